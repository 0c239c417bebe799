/*
 * Carries the one optional store id argument for the cart screen between a Bundle, a
 * SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle read the "storeId" key
 * into a private map, and getStoreId reads it back. toBundle and toSavedStateHandle write the same
 * key out again. The Builder fills its own map, and build copies that map into a new instance, so
 * later builder changes leave built objects as they were.
 */
package com.d2d.app.ui.cart;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CartFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; a key that is present with a null value still counts as set for
   * equals, toBundle and toSavedStateHandle.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private CartFragmentArgs() {
  }

  private CartFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CartFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CartFragmentArgs __result = new CartFragmentArgs();
    // The class loader is set before any read so that values stored by this app's classes can be
    // unmarshalled from the bundle.
    bundle.setClassLoader(CartFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("storeId")) {
      String storeId;
      storeId = bundle.getString("storeId");
      __result.arguments.put("storeId", storeId);
    } else {
      // A missing key is stored as null rather than left out, so an empty Bundle yields an
      // instance whose map contains "storeId" and whose getStoreId returns null.
      __result.arguments.put("storeId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CartFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CartFragmentArgs __result = new CartFragmentArgs();
    if (savedStateHandle.contains("storeId")) {
      String storeId;
      storeId = savedStateHandle.get("storeId");
      __result.arguments.put("storeId", storeId);
    } else {
      __result.arguments.put("storeId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getStoreId() {
    return (String) arguments.get("storeId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch runs for an instance from a Builder that never called setStoreId; the bundle
    // then still gets an explicit null under "storeId".
    if (arguments.containsKey("storeId")) {
      String storeId = (String) arguments.get("storeId");
      __result.putString("storeId", storeId);
    } else {
      __result.putString("storeId", null);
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
    } else {
      __result.set("storeId", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CartFragmentArgs that = (CartFragmentArgs) object;
    // Presence is compared before value, so an instance holding storeId=null is not equal to one
    // with no key at all, even though both getters return null.
    if (arguments.containsKey("storeId") != that.arguments.containsKey("storeId")) {
      return false;
    }
    if (getStoreId() != null ? !getStoreId().equals(that.getStoreId()) : that.getStoreId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hash uses the multiplier 31 over the one value; with storeId null the result is 31*1+0 = 31.
    result = 31 * result + (getStoreId() != null ? getStoreId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CartFragmentArgs{"
        + "storeId=" + getStoreId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so edits to this builder leave the original args unchanged.
     */
    @SuppressWarnings("unchecked")
    public Builder(CartFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public CartFragmentArgs build() {
      // The private constructor copies the builder's map, so reusing the builder afterwards does
      // not alter the returned args.
      CartFragmentArgs result = new CartFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setStoreId(@Nullable String storeId) {
      this.arguments.put("storeId", storeId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStoreId() {
      return (String) arguments.get("storeId");
    }
  }
}
