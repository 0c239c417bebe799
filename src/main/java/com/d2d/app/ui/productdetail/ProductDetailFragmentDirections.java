/*
 * Gives the product detail screen the graph-wide action to PageFragment by returning
 * NavGraphDirections.actionGlobalToPageFragment unchanged.
 */
package com.d2d.app.ui.productdetail;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class ProductDetailFragmentDirections {
  private ProductDetailFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
