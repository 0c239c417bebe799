/*
 * Carries one optional AddressDto navigation argument and converts it between a Bundle, a
 * SavedStateHandle and a typed object. Both readers fill a private map under the key "address" and
 * store null when the key is absent, so after reading, the key is present even when no address was
 * passed. toBundle and toSavedStateHandle write that same key back out. Builder collects values in
 * its own map, which build copies into a new instance.
 */
package com.d2d.app.ui.address;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.AddressDto;

import java.io.Serializable;
import java.util.HashMap;

public class AddressEditFragmentArgs implements NavArgs {
  /**
   * Values are keyed by argument name; the map is a raw type, so every getter casts what it reads.
   */
  private final HashMap arguments = new HashMap();

  private AddressEditFragmentArgs() {
  }

  /**
   * Copies the entries so that later Builder calls do not reach an instance that is already built.
   */
  private AddressEditFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressEditFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddressEditFragmentArgs __result = new AddressEditFragmentArgs();
    // Lets the bundle find app classes such as AddressDto when it unparcels the stored value.
    bundle.setClassLoader(AddressEditFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("address")) {
      AddressDto address;
      // The check looks at the declared class, not at the stored value, so it gives the same
      // answer on every call; if it fails, any bundle that holds the key throws.
      if (Parcelable.class.isAssignableFrom(AddressDto.class) || Serializable.class.isAssignableFrom(AddressDto.class)) {
        address = (AddressDto) bundle.get("address");
      } else {
        throw new UnsupportedOperationException(AddressDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("address", address);
    } else {
      // An absent key is stored as an explicit null, so equals sees the key as present, just as it
      // would for a bundle that held "address" mapped to null.
      __result.arguments.put("address", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressEditFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddressEditFragmentArgs __result = new AddressEditFragmentArgs();
    if (savedStateHandle.contains("address")) {
      AddressDto address;
      // No type check happens here; a stored value of another type fails with ClassCastException
      // at the cast.
      address = (AddressDto) savedStateHandle.get("address");
      __result.arguments.put("address", address);
    } else {
      __result.arguments.put("address", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public AddressDto getAddress() {
    return (AddressDto) arguments.get("address");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("address")) {
      AddressDto address = (AddressDto) arguments.get("address");
      // A null address always takes this branch, because Parcelable.class.cast(null) returns null
      // and lets a null entry be written whatever AddressDto implements.
      if (Parcelable.class.isAssignableFrom(AddressDto.class) || address == null) {
        __result.putParcelable("address", (Parcelable) Parcelable.class.cast(address));
      } else if (Serializable.class.isAssignableFrom(AddressDto.class)) {
        __result.putSerializable("address", (Serializable) Serializable.class.cast(address));
      } else {
        throw new UnsupportedOperationException(AddressDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The key is missing only when a Builder never set it; the bundle still gets "address"
      // mapped to null, so the reader finds the key.
      __result.putSerializable("address", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("address")) {
      AddressDto address = (AddressDto) arguments.get("address");
      if (Parcelable.class.isAssignableFrom(AddressDto.class) || address == null) {
        __result.set("address", (Parcelable) Parcelable.class.cast(address));
      } else if (Serializable.class.isAssignableFrom(AddressDto.class)) {
        __result.set("address", (Serializable) Serializable.class.cast(address));
      } else {
        throw new UnsupportedOperationException(AddressDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("address", null);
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
    AddressEditFragmentArgs that = (AddressEditFragmentArgs) object;
    // Two instances differ when only one holds the key, even if both getAddress calls return null.
    if (arguments.containsKey("address") != that.arguments.containsKey("address")) {
      return false;
    }
    if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null address this gives 31 * 1 + 0 = 31.
    result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddressEditFragmentArgs{"
        + "address=" + getAddress()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull AddressEditFragmentArgs original) {
      // Copies map entries only, so the AddressDto objects are shared with the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public AddressEditFragmentArgs build() {
      AddressEditFragmentArgs result = new AddressEditFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAddress(@Nullable AddressDto address) {
      this.arguments.put("address", address);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public AddressDto getAddress() {
      return (AddressDto) arguments.get("address");
    }
  }
}
