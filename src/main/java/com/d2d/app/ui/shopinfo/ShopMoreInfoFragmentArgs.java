/*
 * Carries the one required ShopDto argument, store, in a raw HashMap, in the same shape as the
 * string-argument class. Reading from or writing to a Bundle branches on whether ShopDto
 * implements Parcelable or Serializable. It uses putParcelable, or else putSerializable, and
 * throws UnsupportedOperationException when it is neither. Missing or null values throw
 * IllegalArgumentException. The Builder seeds or copies the map, and build() copies it into a new
 * instance. Equality and hashing defer to ShopDto's own equals and hashCode.
 */
package com.d2d.app.ui.shopinfo;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.ShopDto;

import java.io.Serializable;
import java.util.HashMap;

public class ShopMoreInfoFragmentArgs implements NavArgs {
  /**
   * Holds at most one entry, under "store". The no-argument constructor leaves it empty until a
   * factory method fills it.
   */
  private final HashMap arguments = new HashMap();

  private ShopMoreInfoFragmentArgs() {
  }

  private ShopMoreInfoFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShopMoreInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShopMoreInfoFragmentArgs __result = new ShopMoreInfoFragmentArgs();
    // Sets the class loader before reading, so the bundle can unparcel a ShopDto from the
    // application's classes.
    bundle.setClassLoader(ShopMoreInfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("store")) {
      ShopDto store;
      // The test is on the ShopDto class, not the value, so every call takes the same branch.
      // bundle.get returns Object and the cast narrows it.
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || Serializable.class.isAssignableFrom(ShopDto.class)) {
        store = (ShopDto) bundle.get("store");
      } else {
        // Reached only when ShopDto implements neither interface. In that case no bundle can ever
        // yield an instance.
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Covers a key that is present but mapped to null. An absent key throws further down.
      if (store == null) {
        throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("store", store);
    } else {
      throw new IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShopMoreInfoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ShopMoreInfoFragmentArgs __result = new ShopMoreInfoFragmentArgs();
    if (savedStateHandle.contains("store")) {
      ShopDto store;
      // Unlike fromBundle, no interface check is made here. The generic get is cast at this
      // assignment, so a stored value of another type throws ClassCastException.
      store = savedStateHandle.get("store");
      if (store == null) {
        throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("store", store);
    } else {
      throw new IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public ShopDto getStore() {
    // Each factory and builder path stores a non-null ShopDto, so this returns non-null.
    return (ShopDto) arguments.get("store");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      // Parcelable is preferred over Serializable when ShopDto is both. A null value also takes
      // this branch because Class.cast accepts null.
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.putParcelable("store", (Parcelable) Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        // Used only when ShopDto is Serializable but not Parcelable.
        __result.putSerializable("store", (Serializable) Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      // Same branch order as toBundle, so both outputs store the value in the same form.
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.set("store", (Parcelable) Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.set("store", (Serializable) Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ShopMoreInfoFragmentArgs that = (ShopMoreInfoFragmentArgs) object;
    if (arguments.containsKey("store") != that.arguments.containsKey("store")) {
      return false;
    }
    // Relies on ShopDto.equals, so whether two instances are equal depends on how ShopDto defines
    // equality.
    if (getStore() != null ? !getStore().equals(that.getStore()) : that.getStore() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses ShopDto.hashCode, which keeps it consistent with equals above. Null maps to 0, giving
    // 31.
    result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShopMoreInfoFragmentArgs{"
        + "store=" + getStore()
        + "}";
  }

  /**
   * Mutable builder that starts from a required ShopDto or from a copy of an existing instance's
   * map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ShopDto store) {
      if (store == null) {
        throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("store", store);
    }

    public Builder(@NonNull ShopMoreInfoFragmentArgs original) {
      // Copies the entries, not the ShopDto, so both the builder and the original refer to the
      // same store object.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ShopMoreInfoFragmentArgs build() {
      // The constructor copies the map, so the builder stays reusable after build().
      ShopMoreInfoFragmentArgs result = new ShopMoreInfoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStore(@NonNull ShopDto store) {
      if (store == null) {
        throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("store", store);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ShopDto getStore() {
      return (ShopDto) arguments.get("store");
    }
  }
}
