/*
 * Reads the search store screen's arguments from a Bundle into a private map: the required menu
 * under "menu" and an optional LatLng under "currentLatLng". fromBundle is the only way to get an
 * instance. It throws IllegalArgumentException for a missing or null menu and stores a missing
 * location as null, so both getters can be called on any instance. There is no builder here and no
 * way to write the arguments back to a bundle.
 */
package com.d2d.app.ui.shop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.MenuDto;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the required "menu" whose stores are searched and the optional "currentLatLng" the search is made from;
 * a missing location reads as null.
 */
public class SearchStoreFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SearchStoreFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchStoreFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchStoreFragmentArgs __result = new SearchStoreFragmentArgs();
    // Lets the bundle resolve MenuDto and LatLng while it unparcels them.
    bundle.setClassLoader(SearchStoreFragmentArgs.class.getClassLoader());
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
    // Unlike the menu, a present location is stored without a null check, so a passed null is kept
    // as null.
    if (bundle.containsKey("currentLatLng")) {
      if (Parcelable.class.isAssignableFrom(LatLng.class) || Serializable.class.isAssignableFrom(LatLng.class)) {
        __result.arguments.put("currentLatLng", (LatLng) bundle.get("currentLatLng"));
      } else {
        throw new UnsupportedOperationException(LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key and a passed null end up the same, so callers cannot tell them apart.
      __result.arguments.put("currentLatLng", null);
    }
    return __result;
  }

  @NonNull
  public MenuDto getMenu() {
    return (MenuDto) arguments.get("menu");
  }

  @Nullable
  public LatLng getCurrentLatLng() {
    // Null when no location was passed or a null one was; callers must handle both cases.
    return (LatLng) arguments.get("currentLatLng");
  }
}
