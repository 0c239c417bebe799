/*
 * A static-only class that lets the service cancel screen reach the global page action by
 * returning NavGraphDirections.actionGlobalToPageFragment's result.
 */
package com.d2d.app.ui.orderdetail.service;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class ServiceOrderCancelFragmentDirections {
  private ServiceOrderCancelFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
