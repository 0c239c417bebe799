/*
 * A static-only class that lets the order screen reach the global page action, returning whatever
 * NavGraphDirections.actionGlobalToPageFragment builds for it.
 */
package com.d2d.app.ui.order;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class OrderFragmentDirections {
  private OrderFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
