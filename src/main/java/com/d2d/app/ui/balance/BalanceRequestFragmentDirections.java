/*
 * Forwards to NavGraphDirections.actionGlobalToPageFragment() and returns its action object
 * unchanged; the private constructor prevents any instance from being created.
 */
package com.d2d.app.ui.balance;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class BalanceRequestFragmentDirections {
  private BalanceRequestFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
