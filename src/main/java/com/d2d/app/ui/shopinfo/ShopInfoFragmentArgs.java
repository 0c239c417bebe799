/*
 * Carries the one required string argument, storeId, for a navigation destination in a raw HashMap
 * keyed by argument name. fromBundle and fromSavedStateHandle fill the map and throw
 * IllegalArgumentException when the key is absent or its value is null. toBundle and
 * toSavedStateHandle write it back out. The Builder seeds or copies the same kind of map, and
 * build() copies that map into a new instance. equals and hashCode look only at storeId.
 */
package com.d2d.app.ui.shopinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ShopInfoFragmentArgs implements NavArgs {
  /**
   * Holds at most one entry, under "storeId". The no-argument constructor leaves it empty until a
   * factory method puts the value in.
   */
  private final HashMap arguments = new HashMap();

  private ShopInfoFragmentArgs() {
  }

  private ShopInfoFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries into this instance's own map, so later Builder calls to setStoreId
    // do not change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShopInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShopInfoFragmentArgs __result = new ShopInfoFragmentArgs();
    // Sets the class loader the bundle uses to unparcel its values; it must come before the first
    // read.
    bundle.setClassLoader(ShopInfoFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both throw, with different messages, so no instance
    // is ever built without a storeId.
    if (bundle.containsKey("storeId")) {
      @NonNull String storeId;
      storeId = bundle.getString("storeId");
      if (storeId == null) {
        throw new IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("storeId", storeId);
    } else {
      throw new IllegalArgumentException("Required argument \"storeId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShopInfoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ShopInfoFragmentArgs __result = new ShopInfoFragmentArgs();
    if (savedStateHandle.contains("storeId")) {
      @NonNull String storeId;
      // The generic get is typed by this assignment, so a stored value that is not a String fails
      // here with ClassCastException.
      storeId = savedStateHandle.get("storeId");
      if (storeId == null) {
        throw new IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("storeId", storeId);
    } else {
      throw new IllegalArgumentException("Required argument \"storeId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getStoreId() {
    // Every path that builds an instance stores a non-null value under this key, so the cast
    // returns a non-null String.
    return (String) arguments.get("storeId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key check means an empty map gives an empty Bundle rather than one holding a null
    // string.
    if (arguments.containsKey("storeId")) {
      String storeId = (String) arguments.get("storeId");
      __result.putString("storeId", storeId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("storeId")) {
      String storeId = (String) arguments.get("storeId");
      __result.set("storeId", storeId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ShopInfoFragmentArgs that = (ShopInfoFragmentArgs) object;
    // Key presence is compared first, so an instance holding the key never equals one lacking it.
    if (arguments.containsKey("storeId") != that.arguments.containsKey("storeId")) {
      return false;
    }
    // Null-tolerant string comparison: two instances with storeId "42" are equal even when they
    // are different objects.
    if (getStoreId() != null ? !getStoreId().equals(that.getStoreId()) : that.getStoreId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For storeId "a" (hash 97), this gives 31 * 1 + 97 = 128.
    result = 31 * result + (getStoreId() != null ? getStoreId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShopInfoFragmentArgs{"
        + "storeId=" + getStoreId()
        + "}";
  }

  /**
   * Mutable builder. It either starts from a required storeId or copies an existing instance's
   * map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ShopInfoFragmentArgs original) {
      // Copies the entries, so changing this builder leaves the original instance untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String storeId) {
      if (storeId == null) {
        throw new IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storeId", storeId);
    }

    @NonNull
    public ShopInfoFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and reused after
      // build().
      ShopInfoFragmentArgs result = new ShopInfoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStoreId(@NonNull String storeId) {
      if (storeId == null) {
        throw new IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storeId", storeId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStoreId() {
      return (String) arguments.get("storeId");
    }
  }
}
