/*
 * Exposes the navigation graph's global action to the page fragment from the product screen by
 * delegating to NavGraphDirections.
 */
package com.d2d.app.ui.product;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class ProductFragmentDirections {
  private ProductFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
