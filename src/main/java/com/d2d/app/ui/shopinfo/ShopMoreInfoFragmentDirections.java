/*
 * Returns the graph-wide action to the page fragment from this screen by delegating to
 * NavGraphDirections.
 */
package com.d2d.app.ui.shopinfo;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class ShopMoreInfoFragmentDirections {
  private ShopMoreInfoFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
