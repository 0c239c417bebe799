/*
 * Gives the image viewer the graph's global action to the page screen by returning
 * NavGraphDirections' action unchanged.
 */
package com.d2d.app.ui.imageviewer;

import androidx.annotation.NonNull;

import com.d2d.app.NavGraphDirections;

public class ImageViewerFragmentDirections {
  private ImageViewerFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return NavGraphDirections.actionGlobalToPageFragment();
  }
}
