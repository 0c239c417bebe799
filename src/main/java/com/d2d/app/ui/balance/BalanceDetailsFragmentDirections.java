/*
 * Gives this screen the global action object, returned as is from
 * NavGraphDirections.actionGlobalToPageFragment(); the private constructor keeps the class
 * static-only.
 */
package com.d2d.app.ui.balance;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class BalanceDetailsFragmentDirections {
  private BalanceDetailsFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
