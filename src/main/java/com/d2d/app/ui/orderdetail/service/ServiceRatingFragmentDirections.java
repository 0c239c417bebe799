/*
 * Gives the service rating screen a static entry to the app-wide action toward the page screen by
 * delegating to NavGraphDirections.
 */
package com.d2d.app.ui.orderdetail.service;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class ServiceRatingFragmentDirections {
  private ServiceRatingFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
