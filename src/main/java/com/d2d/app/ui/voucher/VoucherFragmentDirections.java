/*
 * Returns the graph-wide action to the page fragment from the voucher screen through
 * NavGraphDirections.
 */
package com.d2d.app.ui.voucher;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class VoucherFragmentDirections {
  private VoucherFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
