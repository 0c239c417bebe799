/*
 * Gives the home screen the graph's global action to the page screen by returning
 * NavGraphDirections' action unchanged.
 */
package com.d2d.app.ui.home;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
