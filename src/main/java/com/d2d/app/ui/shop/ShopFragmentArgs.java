/*
 * Reads the shop screen's single required argument, a MenuDto under "menu", from a Bundle;
 * fromBundle is the only factory. It throws IllegalArgumentException when the key is missing or
 * holds null, and UnsupportedOperationException when MenuDto is neither parcelable nor
 * serializable. As a result, getMenu on any instance returns a non-null menu.
 */
package com.d2d.app.ui.shop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.MenuDto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the required non-null "menu" argument, the product menu whose stores and products the shop screen shows.
 */
public class ShopFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ShopFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShopFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShopFragmentArgs __result = new ShopFragmentArgs();
    // Set first so that the MenuDto class can be found while the bundle unparcels it.
    bundle.setClassLoader(ShopFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("menu")) {
      MenuDto menu;
      if (Parcelable.class.isAssignableFrom(MenuDto.class) || Serializable.class.isAssignableFrom(MenuDto.class)) {
        menu = (MenuDto) bundle.get("menu");
      } else {
        throw new UnsupportedOperationException(MenuDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (menu == null) {
        throw new IllegalArgumentException("Argument \"menu\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("menu", menu);
    } else {
      throw new IllegalArgumentException("Required argument \"menu\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public MenuDto getMenu() {
    return (MenuDto) arguments.get("menu");
  }
}
