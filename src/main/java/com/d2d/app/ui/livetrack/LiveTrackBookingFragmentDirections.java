/*
 * Gives the live-track booking screen the graph's global action to the page screen by returning
 * NavGraphDirections' action unchanged.
 */
package com.d2d.app.ui.livetrack;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class LiveTrackBookingFragmentDirections {
  private LiveTrackBookingFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
