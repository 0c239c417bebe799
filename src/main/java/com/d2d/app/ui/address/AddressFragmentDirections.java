package com.d2d.app.ui.address;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

/**
 * Navigation helper for the list screen; forwards to the graph-wide action.
 */
public class AddressFragmentDirections {
  private AddressFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
