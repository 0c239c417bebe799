/*
 * A static-only entry point that returns NavGraphDirections' global page action, making that
 * shared action reachable from this login screen's own directions class.
 */
package com.d2d.app.ui.login;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
