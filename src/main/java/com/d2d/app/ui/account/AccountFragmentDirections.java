/*
 * Exposes this screen's navigation actions; its one action forwards to the global
 * ActionGlobalToPageFragment action defined in NavGraphDirections.
 */
package com.d2d.app.ui.account;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class AccountFragmentDirections {
  private AccountFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
