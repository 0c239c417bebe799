/*
 * Gives the profile screen the graph-wide action to PageFragment, passing through
 * NavGraphDirections.actionGlobalToPageFragment without changes.
 */
package com.d2d.app.ui.profile;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
