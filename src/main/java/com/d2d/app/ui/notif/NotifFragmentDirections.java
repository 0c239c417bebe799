/*
 * A static-only class that gives the notification screen the shared global page action by
 * delegating straight to NavGraphDirections.actionGlobalToPageFragment.
 */
package com.d2d.app.ui.notif;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class NotifFragmentDirections {
  private NotifFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
