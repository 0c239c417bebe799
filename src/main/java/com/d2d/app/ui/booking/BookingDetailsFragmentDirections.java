/*
 * Returns, unchanged, the shared action object from
 * NavGraphDirections.actionGlobalToPageFragment() for this screen; the private constructor keeps
 * the class static-only.
 */
package com.d2d.app.ui.booking;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class BookingDetailsFragmentDirections {
  private BookingDetailsFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
