/*
 * Gives the new-booking screen the global action to the page fragment through NavGraphDirections;
 * it only has a private constructor.
 */
package com.d2d.app.ui.booking;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class BookingNewFragmentDirections {
  private BookingNewFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
