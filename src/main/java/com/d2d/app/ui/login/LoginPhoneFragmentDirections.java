/*
 * A static-only class with a private constructor whose single method forwards to
 * NavGraphDirections for the global action that opens the page fragment.
 */
package com.d2d.app.ui.login;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class LoginPhoneFragmentDirections {
  private LoginPhoneFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
