/*
 * Carries two optional navigation arguments, a LatLng under "locations" and a String under "line",
 * and converts them between a Bundle, a SavedStateHandle and a typed object. Each key is handled
 * on its own: the readers store null for an absent key, and the writers emit null for a key
 * missing from the map. As a result, both keys are present after any round trip. equals and
 * hashCode combine the two keys in a fixed order, locations then line. Builder collects values in
 * a map that build copies into a new instance.
 */
package com.d2d.app.ui.address;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;

public class AddressMapFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private AddressMapFragmentArgs() {
  }

  private AddressMapFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressMapFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddressMapFragmentArgs __result = new AddressMapFragmentArgs();
    // Lets the bundle find the LatLng class when it unparcels "locations".
    bundle.setClassLoader(AddressMapFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("locations")) {
      LatLng locations;
      // The check runs against the declared class, so every call takes the same branch; if that
      // branch throws, it throws for any bundle that holds the key.
      if (Parcelable.class.isAssignableFrom(LatLng.class) || Serializable.class.isAssignableFrom(LatLng.class)) {
        locations = (LatLng) bundle.get("locations");
      } else {
        throw new UnsupportedOperationException(LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("locations", locations);
    } else {
      // An absent location becomes an explicit null, so the key counts as present in equals.
      __result.arguments.put("locations", null);
    }
    if (bundle.containsKey("line")) {
      String line;
      // Bundle.getString returns null when the stored value is not a String, so a mistyped entry
      // reads as no line instead of throwing.
      line = bundle.getString("line");
      __result.arguments.put("line", line);
    } else {
      __result.arguments.put("line", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddressMapFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddressMapFragmentArgs __result = new AddressMapFragmentArgs();
    if (savedStateHandle.contains("locations")) {
      LatLng locations;
      // Unlike the bundle path, a stored value of the wrong type fails here with
      // ClassCastException.
      locations = (LatLng) savedStateHandle.get("locations");
      __result.arguments.put("locations", locations);
    } else {
      __result.arguments.put("locations", null);
    }
    if (savedStateHandle.contains("line")) {
      String line;
      // The same cast rule applies: a non-String value throws, and a missing value has already
      // been handled by the contains check.
      line = (String) savedStateHandle.get("line");
      __result.arguments.put("line", line);
    } else {
      __result.arguments.put("line", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public LatLng getLocations() {
    return (LatLng) arguments.get("locations");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLine() {
    return (String) arguments.get("line");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("locations")) {
      LatLng locations = (LatLng) arguments.get("locations");
      // A null location always takes this branch, because casting null succeeds and writes a null
      // entry.
      if (Parcelable.class.isAssignableFrom(LatLng.class) || locations == null) {
        __result.putParcelable("locations", (Parcelable) Parcelable.class.cast(locations));
      } else if (Serializable.class.isAssignableFrom(LatLng.class)) {
        __result.putSerializable("locations", (Serializable) Serializable.class.cast(locations));
      } else {
        throw new UnsupportedOperationException(LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The key is missing only when a Builder never set it; the output still holds "locations"
      // mapped to null, so the reader finds the key.
      __result.putSerializable("locations", null);
    }
    if (arguments.containsKey("line")) {
      String line = (String) arguments.get("line");
      __result.putString("line", line);
    } else {
      // This writes "line" mapped to null even when the Builder never set it, which keeps the key
      // present in the bundle.
      __result.putString("line", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("locations")) {
      LatLng locations = (LatLng) arguments.get("locations");
      if (Parcelable.class.isAssignableFrom(LatLng.class) || locations == null) {
        __result.set("locations", (Parcelable) Parcelable.class.cast(locations));
      } else if (Serializable.class.isAssignableFrom(LatLng.class)) {
        __result.set("locations", (Serializable) Serializable.class.cast(locations));
      } else {
        throw new UnsupportedOperationException(LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("locations", null);
    }
    if (arguments.containsKey("line")) {
      String line = (String) arguments.get("line");
      // SavedStateHandle.set takes the String as is; a null here stores a null entry under "line".
      __result.set("line", line);
    } else {
      __result.set("line", null);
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
    AddressMapFragmentArgs that = (AddressMapFragmentArgs) object;
    // Key presence is checked before the value, so one side with the key and one without differ
    // even when both values are null.
    if (arguments.containsKey("locations") != that.arguments.containsKey("locations")) {
      return false;
    }
    // Values are compared with LatLng.equals, so two separate objects that hold the same
    // coordinates count as equal.
    if (getLocations() != null ? !getLocations().equals(that.getLocations()) : that.getLocations() != null) {
      return false;
    }
    if (arguments.containsKey("line") != that.arguments.containsKey("line")) {
      return false;
    }
    // Null-safe comparison: two null lines are equal, and a null line never equals a non-null one.
    if (getLine() != null ? !getLine().equals(that.getLine()) : that.getLine() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getLocations() != null ? getLocations().hashCode() : 0);
    // With both values null: result is 31 * 1 + 0 = 31 after locations, then 31 * 31 + 0 = 961
    // after line.
    result = 31 * result + (getLine() != null ? getLine().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddressMapFragmentArgs{"
        + "locations=" + getLocations()
        + ", line=" + getLine()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull AddressMapFragmentArgs original) {
      // Copies references only; the LatLng and String values are shared with the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public AddressMapFragmentArgs build() {
      // The constructor copies the builder's map, so calling setters after build does not change
      // the returned instance.
      AddressMapFragmentArgs result = new AddressMapFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLocations(@Nullable LatLng locations) {
      // Storing null still marks the key as present, which matters to equals.
      this.arguments.put("locations", locations);
      return this;
    }

    @NonNull
    public Builder setLine(@Nullable String line) {
      this.arguments.put("line", line);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public LatLng getLocations() {
      return (LatLng) arguments.get("locations");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getLine() {
      return (String) arguments.get("line");
    }
  }
}
