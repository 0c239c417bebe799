/*
 * Carries one boolean navigation argument, isChooseAddress, which defaults to false, and converts
 * it between a Bundle, a SavedStateHandle and a typed object. Both readers and both writers fall
 * back to false when the key is absent, so the flag is always stored after a round trip. Builder
 * fills its own map, which build copies into a new instance.
 */
package com.d2d.app.ui.address;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddressFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private AddressFragmentArgs() {
  }

  private AddressFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddressFragmentArgs __result = new AddressFragmentArgs();
    bundle.setClassLoader(AddressFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isChooseAddress")) {
      boolean isChooseAddress;
      // Runs only when the key exists, so this read returns the stored value rather than the false
      // that getBoolean gives for a missing key.
      isChooseAddress = bundle.getBoolean("isChooseAddress");
      __result.arguments.put("isChooseAddress", isChooseAddress);
    } else {
      // A missing key means false, the same default that both writers use.
      __result.arguments.put("isChooseAddress", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddressFragmentArgs __result = new AddressFragmentArgs();
    if (savedStateHandle.contains("isChooseAddress")) {
      boolean isChooseAddress;
      // The result is unboxed into a primitive, so a stored null throws NullPointerException and a
      // non-Boolean value throws ClassCastException.
      isChooseAddress = savedStateHandle.get("isChooseAddress");
      __result.arguments.put("isChooseAddress", isChooseAddress);
    } else {
      __result.arguments.put("isChooseAddress", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsChooseAddress() {
    // The cast unboxes the map value, so the entry must exist and be non-null. Both readers
    // guarantee this, but an instance built from a Builder that never called setIsChooseAddress
    // throws NullPointerException here.
    return (boolean) arguments.get("isChooseAddress");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isChooseAddress")) {
      boolean isChooseAddress = (boolean) arguments.get("isChooseAddress");
      __result.putBoolean("isChooseAddress", isChooseAddress);
    } else {
      // Writing false keeps the key present, so fromBundle on the result takes the same path as
      // for an explicit false.
      __result.putBoolean("isChooseAddress", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isChooseAddress")) {
      boolean isChooseAddress = (boolean) arguments.get("isChooseAddress");
      __result.set("isChooseAddress", isChooseAddress);
    } else {
      __result.set("isChooseAddress", false);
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
    AddressFragmentArgs that = (AddressFragmentArgs) object;
    // Key presence is compared first; after either reader the key is always present on both sides.
    if (arguments.containsKey("isChooseAddress") != that.arguments.containsKey("isChooseAddress")) {
      return false;
    }
    if (getIsChooseAddress() != that.getIsChooseAddress()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true gives 31 * 1 + 1 = 32, and false gives 31.
    result = 31 * result + (getIsChooseAddress() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddressFragmentArgs{"
        + "isChooseAddress=" + getIsChooseAddress()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull AddressFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public AddressFragmentArgs build() {
      AddressFragmentArgs result = new AddressFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsChooseAddress(boolean isChooseAddress) {
      this.arguments.put("isChooseAddress", isChooseAddress);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChooseAddress() {
      // Needs setIsChooseAddress to have run first; otherwise the map entry is null and unboxing
      // it throws NullPointerException.
      return (boolean) arguments.get("isChooseAddress");
    }
  }
}
