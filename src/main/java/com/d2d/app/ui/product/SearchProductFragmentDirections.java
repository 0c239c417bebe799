/*
 * Exposes the navigation graph's global action to the page fragment from the product search
 * screen, delegating to NavGraphDirections.
 */
package com.d2d.app.ui.product;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class SearchProductFragmentDirections {
  private SearchProductFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
