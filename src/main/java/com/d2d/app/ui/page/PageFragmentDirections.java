/*
 * Gives the page screen a static entry to the app-wide action toward itself by delegating to
 * NavGraphDirections.
 */
package com.d2d.app.ui.page;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class PageFragmentDirections {
  private PageFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
