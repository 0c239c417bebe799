/*
 * Exposes the one navigation action reachable from the service review checkout screen by
 * delegating to NavGraphDirections, which builds the shared global action object.
 */
package com.d2d.app.ui.checkout.service;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class ServiceReviewCheckoutFragmentDirections {
  private ServiceReviewCheckoutFragmentDirections() {
  }

  @NonNull
  @CheckResult
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
