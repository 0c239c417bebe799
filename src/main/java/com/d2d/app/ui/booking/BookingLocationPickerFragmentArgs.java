/*
 * Holds the four navigation arguments of the location picker screen in one untyped map, and
 * converts them to and from a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle
 * fill the map with defaults: null for locations and line, true for directSearchScreen. Both throw
 * when isDropOff is absent. toBundle and toSavedStateHandle write the keys back, so a round trip
 * gives the same values. Both constructors are private, so instances come only from the two from
 * methods or from the nested Builder, whose build copies its own map into a new instance.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class BookingLocationPickerFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, with LatLng, String or boxed Boolean values. Every instance holds
   * "isDropOff" as a non-null Boolean, because each creation path either requires it or copies it
   * from an instance that has it. This lets getIsDropOff unbox it without a default.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private BookingLocationPickerFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private BookingLocationPickerFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so a Builder that keeps changing its own map after build does not change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BookingLocationPickerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BookingLocationPickerFragmentArgs __result = new BookingLocationPickerFragmentArgs();
    // Sets the class loader before any read, so that a Parcelable value such as the LatLng under
    // "locations" can be unmarshalled.
    bundle.setClassLoader(BookingLocationPickerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("locations")) {
      // The check depends only on the class, so every call takes the same branch. The exception
      // below is reached only if LatLng is neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class) || Serializable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class)) {
        com.google.android.gms.maps.model.LatLng locations = (com.google.android.gms.maps.model.LatLng) bundle.get("locations");
        __result.arguments.put("locations", locations);
      } else {
        throw new UnsupportedOperationException(com.google.android.gms.maps.model.LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is stored as an explicit null rather than left out. equals therefore treats
      // a bundle without "locations" the same as one holding null under it.
      __result.arguments.put("locations", null);
    }
    if (bundle.containsKey("line")) {
      String line;
      line = bundle.getString("line");
      __result.arguments.put("line", line);
    } else {
      __result.arguments.put("line", null);
    }
    if (bundle.containsKey("isDropOff")) {
      boolean isDropOff;
      isDropOff = bundle.getBoolean("isDropOff");
      __result.arguments.put("isDropOff", isDropOff);
    } else {
      // isDropOff has no default. A bundle without it fails here with IllegalArgumentException
      // instead of producing an instance.
      throw new IllegalArgumentException("Required argument \"isDropOff\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("directSearchScreen")) {
      boolean directSearchScreen;
      directSearchScreen = bundle.getBoolean("directSearchScreen");
      __result.arguments.put("directSearchScreen", directSearchScreen);
    } else {
      // A missing directSearchScreen becomes true, the same fallback getDirectSearchScreen and
      // toBundle use.
      __result.arguments.put("directSearchScreen", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BookingLocationPickerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Uses the same defaults and the same failure for a missing isDropOff as fromBundle. No class
    // loader is set and no Parcelable check is made here.
    BookingLocationPickerFragmentArgs __result = new BookingLocationPickerFragmentArgs();
    if (savedStateHandle.contains("locations")) {
      com.google.android.gms.maps.model.LatLng locations;
      locations = savedStateHandle.get("locations");
      __result.arguments.put("locations", locations);
    } else {
      __result.arguments.put("locations", null);
    }
    if (savedStateHandle.contains("line")) {
      String line;
      line = savedStateHandle.get("line");
      __result.arguments.put("line", line);
    } else {
      __result.arguments.put("line", null);
    }
    if (savedStateHandle.contains("isDropOff")) {
      boolean isDropOff;
      // The stored value must be a non-null Boolean, because it is unboxed into a primitive and
      // then boxed again into the map.
      isDropOff = savedStateHandle.get("isDropOff");
      __result.arguments.put("isDropOff", isDropOff);
    } else {
      throw new IllegalArgumentException("Required argument \"isDropOff\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("directSearchScreen")) {
      boolean directSearchScreen;
      directSearchScreen = savedStateHandle.get("directSearchScreen");
      __result.arguments.put("directSearchScreen", directSearchScreen);
    } else {
      __result.arguments.put("directSearchScreen", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public com.google.android.gms.maps.model.LatLng getLocations() {
    return (com.google.android.gms.maps.model.LatLng) arguments.get("locations");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLine() {
    return (String) arguments.get("line");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public boolean getIsDropOff() {
    return (boolean) arguments.get("isDropOff");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public boolean getDirectSearchScreen() {
    // The key is absent only when the instance came from a Builder that never received a
    // directSearchScreen value, either set directly or copied. That case reads as true, the same
    // default the from methods apply.
    if (!arguments.containsKey("directSearchScreen")) {
      return true;
    }
    return (boolean) arguments.get("directSearchScreen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // All three optional keys are always written, and isDropOff is present in every instance. So
    // fromBundle on the result never takes a missing-key branch, and never throws for isDropOff.
    Bundle __result = new Bundle();
    if (arguments.containsKey("locations")) {
      com.google.android.gms.maps.model.LatLng locations = (com.google.android.gms.maps.model.LatLng) arguments.get("locations");
      // A null location takes this branch whatever the class is, since Parcelable.class.cast(null)
      // returns null and putParcelable stores the null.
      if (Parcelable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class) || locations == null) {
        __result.putParcelable("locations", (Parcelable) Parcelable.class.cast(locations));
      } else if (Serializable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class)) {
        __result.putSerializable("locations", (Serializable) Serializable.class.cast(locations));
      } else {
        throw new UnsupportedOperationException(com.google.android.gms.maps.model.LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("locations", null);
    }
    if (arguments.containsKey("line")) {
      String line = (String) arguments.get("line");
      __result.putString("line", line);
    } else {
      __result.putString("line", null);
    }
    if (arguments.containsKey("isDropOff")) {
      boolean isDropOff = (boolean) arguments.get("isDropOff");
      __result.putBoolean("isDropOff", isDropOff);
    }
    if (arguments.containsKey("directSearchScreen")) {
      boolean directSearchScreen = (boolean) arguments.get("directSearchScreen");
      __result.putBoolean("directSearchScreen", directSearchScreen);
    } else {
      // Writes the default true when the key is absent, so the bundle carries the same value
      // getDirectSearchScreen reports.
      __result.putBoolean("directSearchScreen", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows toBundle key by key with the same defaults, but sets the values on a fresh
    // SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("locations")) {
      com.google.android.gms.maps.model.LatLng locations = (com.google.android.gms.maps.model.LatLng) arguments.get("locations");
      if (Parcelable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class) || locations == null) {
        __result.set("locations", (Parcelable) Parcelable.class.cast(locations));
      } else if (Serializable.class.isAssignableFrom(com.google.android.gms.maps.model.LatLng.class)) {
        __result.set("locations", (Serializable) Serializable.class.cast(locations));
      } else {
        throw new UnsupportedOperationException(com.google.android.gms.maps.model.LatLng.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("locations", null);
    }
    if (arguments.containsKey("line")) {
      String line = (String) arguments.get("line");
      __result.set("line", line);
    } else {
      __result.set("line", null);
    }
    if (arguments.containsKey("isDropOff")) {
      boolean isDropOff = (boolean) arguments.get("isDropOff");
      __result.set("isDropOff", isDropOff);
    }
    if (arguments.containsKey("directSearchScreen")) {
      boolean directSearchScreen = (boolean) arguments.get("directSearchScreen");
      __result.set("directSearchScreen", directSearchScreen);
    } else {
      __result.set("directSearchScreen", true);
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
    BookingLocationPickerFragmentArgs that = (BookingLocationPickerFragmentArgs) object;
    // Compares key presence before values. An instance built without directSearchScreen therefore
    // differs from one holding true, even though both getters return true.
    if (arguments.containsKey("locations") != that.arguments.containsKey("locations")) {
      return false;
    }
    if (getLocations() != null ? !getLocations().equals(that.getLocations()) : that.getLocations() != null) {
      return false;
    }
    if (arguments.containsKey("line") != that.arguments.containsKey("line")) {
      return false;
    }
    if (getLine() != null ? !getLine().equals(that.getLine()) : that.getLine() != null) {
      return false;
    }
    if (arguments.containsKey("isDropOff") != that.arguments.containsKey("isDropOff")) {
      return false;
    }
    if (getIsDropOff() != that.getIsDropOff()) {
      return false;
    }
    if (arguments.containsKey("directSearchScreen") != that.arguments.containsKey("directSearchScreen")) {
      return false;
    }
    if (getDirectSearchScreen() != that.getDirectSearchScreen()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the four values with the multiplier 31. With no location, no line, isDropOff false and
    // directSearchScreen true, the steps give 31, 961, 29791 and then 29791*31+1 = 923522.
    // hashCode reads through the defaulting getter, so two instances that equals separates only by
    // key presence can share a hash; equal instances still always hash alike.
    int result = 1;
    result = 31 * result + (getLocations() != null ? getLocations().hashCode() : 0);
    result = 31 * result + (getLine() != null ? getLine().hashCode() : 0);
    result = 31 * result + (getIsDropOff() ? 1 : 0);
    result = 31 * result + (getDirectSearchScreen() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so a missing directSearchScreen prints as true.
    return "BookingLocationPickerFragmentArgs{"
        + "locations=" + getLocations()
        + ", line=" + getLine()
        + ", isDropOff=" + getIsDropOff()
        + ", directSearchScreen=" + getDirectSearchScreen()
        + "}";
  }

  /**
   * Mutable counterpart of the outer class. Either constructor seeds isDropOff, directly or by
   * copying an instance. Each setter overwrites one key and returns this for chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(BookingLocationPickerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(boolean isDropOff) {
      this.arguments.put("isDropOff", isDropOff);
    }

    @NonNull
    public BookingLocationPickerFragmentArgs build() {
      // The private constructor copies the map, so the builder can be changed or reused afterwards
      // without touching the returned instance.
      BookingLocationPickerFragmentArgs result = new BookingLocationPickerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLocations(@Nullable com.google.android.gms.maps.model.LatLng locations) {
      this.arguments.put("locations", locations);
      return this;
    }

    @NonNull
    public Builder setLine(@Nullable String line) {
      this.arguments.put("line", line);
      return this;
    }

    @NonNull
    public Builder setIsDropOff(boolean isDropOff) {
      this.arguments.put("isDropOff", isDropOff);
      return this;
    }

    @NonNull
    public Builder setDirectSearchScreen(boolean directSearchScreen) {
      this.arguments.put("directSearchScreen", directSearchScreen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public com.google.android.gms.maps.model.LatLng getLocations() {
      return (com.google.android.gms.maps.model.LatLng) arguments.get("locations");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLine() {
      return (String) arguments.get("line");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public boolean getIsDropOff() {
      return (boolean) arguments.get("isDropOff");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public boolean getDirectSearchScreen() {
      // Unlike the outer getter, this one has no default. If directSearchScreen was never set or
      // copied, get returns null and unboxing it throws NullPointerException.
      return (boolean) arguments.get("directSearchScreen");
    }
  }
}
