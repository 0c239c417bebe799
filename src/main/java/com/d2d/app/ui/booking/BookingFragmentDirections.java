/*
 * Forwards to NavGraphDirections.actionGlobalToPageFragment() and returns its action object
 * unchanged; the private constructor prevents instantiation of this holder.
 */
package com.d2d.app.ui.booking;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class BookingFragmentDirections {
  private BookingFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
