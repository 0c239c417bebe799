/*
 * Exposes the navigation graph's global action to the page fragment from the points screen by
 * delegating to NavGraphDirections.
 */
package com.d2d.app.ui.points;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class PointsFragmentDirections {
  private PointsFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
