/*
 * Carries one optional argument, a store, under the key "store" in an untyped map. fromBundle and
 * fromSavedStateHandle fill the map and write null when the key is missing, so the key is present
 * afterwards. toBundle and toSavedStateHandle write it back, choosing Parcelable or Serializable
 * storage from ShopDto's declared type, and the Builder assembles new instances from its own map.
 */
package com.d2d.app.ui.product;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.ShopDto;

import java.io.Serializable;
import java.util.HashMap;

public class SearchProductFragmentArgs implements NavArgs {
  /**
   * A present key with a null value differs from an absent key; equals compares presence as well
   * as value.
   */
  private final HashMap arguments = new HashMap();

  private SearchProductFragmentArgs() {
  }

  private SearchProductFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchProductFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchProductFragmentArgs __result = new SearchProductFragmentArgs();
    // The class loader is set first so that a parcelled ShopDto can be rebuilt from the app's
    // classes.
    bundle.setClassLoader(SearchProductFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("store")) {
      // This tests the ShopDto class itself, so the result never changes between calls; only a
      // class that is neither Parcelable nor Serializable would reach the throw.
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || Serializable.class.isAssignableFrom(ShopDto.class)) {
        ShopDto store = (ShopDto) bundle.get("store");
        __result.arguments.put("store", store);
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is stored as null, so getStore returns null and the key counts as present.
      __result.arguments.put("store", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchProductFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchProductFragmentArgs __result = new SearchProductFragmentArgs();
    // No type check here; a value of another type fails at the cast with ClassCastException.
    if (savedStateHandle.contains("store")) {
      ShopDto store = (ShopDto) savedStateHandle.get("store");
      __result.arguments.put("store", store);
    } else {
      __result.arguments.put("store", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ShopDto getStore() {
    return (ShopDto) arguments.get("store");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      // A null store goes through putParcelable regardless of class, since null needs no encoding.
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.putParcelable("store", (Parcelable) Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.putSerializable("store", (Serializable) Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A Builder that never called setStore still yields a bundle holding "store" as null.
      __result.putSerializable("store", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.set("store", (Parcelable) Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.set("store", (Serializable) Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("store", null);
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
    SearchProductFragmentArgs that = (SearchProductFragmentArgs) object;
    // An instance whose key is absent and one whose key holds null both return null from getStore,
    // but this presence check tells them apart.
    if (arguments.containsKey("store") != that.arguments.containsKey("store")) {
      return false;
    }
    if (getStore() != null ? !getStore().equals(that.getStore()) : that.getStore() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Presence is ignored in the hash; with a null store the result is 31 * 1 + 0 = 31.
    result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchProductFragmentArgs{"
        + "store=" + getStore()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * The entries are copied, so setters here leave original unchanged while the ShopDto object is
     * shared.
     */
    public Builder(@NonNull SearchProductFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchProductFragmentArgs build() {
      // The constructor copies the map, so changes made to the builder after build do not reach
      // the result.
      SearchProductFragmentArgs result = new SearchProductFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStore(@Nullable ShopDto store) {
      // Setting null still marks the key as present for equals.
      this.arguments.put("store", store);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ShopDto getStore() {
      return (ShopDto) arguments.get("store");
    }
  }
}
