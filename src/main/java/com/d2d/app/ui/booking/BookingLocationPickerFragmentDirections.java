/*
 * Gives the location picker screen the global action to the page fragment by returning
 * NavGraphDirections.actionGlobalToPageFragment; the class cannot be instantiated.
 */
package com.d2d.app.ui.booking;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class BookingLocationPickerFragmentDirections {
  private BookingLocationPickerFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
