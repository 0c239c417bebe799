/*
 * Returns the graph-wide action to the page fragment from the welcome screen through
 * NavGraphDirections.
 */
package com.d2d.app.ui.welcome;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class WelcomeFragmentDirections {
  private WelcomeFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
