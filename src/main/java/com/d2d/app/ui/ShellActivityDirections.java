/*
 * Exposes the app-wide page action to the shell screen by delegating to NavGraphDirections.
 */
package com.d2d.app.ui;

import com.d2d.app.NavGraphDirections;

public class ShellActivityDirections {
  private ShellActivityDirections() {
  }

  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
