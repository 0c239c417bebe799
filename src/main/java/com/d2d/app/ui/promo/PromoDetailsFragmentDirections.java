/*
 * Gives the promotion details screen the graph-wide action to PageFragment, delegating to
 * NavGraphDirections.actionGlobalToPageFragment.
 */
package com.d2d.app.ui.promo;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class PromoDetailsFragmentDirections {
  private PromoDetailsFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
