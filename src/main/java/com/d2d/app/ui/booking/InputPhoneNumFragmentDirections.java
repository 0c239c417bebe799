package com.d2d.app.ui.booking;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

/**
 * Navigation entry points from the phone number screen; only the global page action is exposed.
 */
public class InputPhoneNumFragmentDirections {
  private InputPhoneNumFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
