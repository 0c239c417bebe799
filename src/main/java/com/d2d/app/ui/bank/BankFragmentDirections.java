/*
 * Static-only class whose single method returns the global action object produced by
 * NavGraphDirections.actionGlobalToPageFragment(), without changing it.
 */
package com.d2d.app.ui.bank;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class BankFragmentDirections {
  private BankFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
