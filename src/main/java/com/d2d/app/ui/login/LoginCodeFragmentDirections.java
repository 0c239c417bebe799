/*
 * A static-only holder whose one method hands back the global page action from NavGraphDirections,
 * so this login code screen navigates through it.
 */
package com.d2d.app.ui.login;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;
import com.d2d.app.NavGraphDirections.ActionGlobalToPageFragment;

public class LoginCodeFragmentDirections {
  private LoginCodeFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
