/*
 * Carries one optional boolean argument, isDropOff, which falls back to false wherever it is
 * absent. Both from methods read the key when present and otherwise store false, so a missing key
 * never causes an error here. Both to methods always write the key, again falling back to false.
 * Builder starts from the same default, so every built instance holds the key.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MapSearchFragmentArgs implements NavArgs {
  /**
   * Holds isDropOff as a boxed Boolean. The key is put on every construction path.
   */
  private final HashMap arguments = new HashMap();

  private MapSearchFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private MapSearchFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MapSearchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MapSearchFragmentArgs __result = new MapSearchFragmentArgs();
    bundle.setClassLoader(MapSearchFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isDropOff")) {
      boolean isDropOff;
      isDropOff = bundle.getBoolean("isDropOff");
      __result.arguments.put("isDropOff", isDropOff);
    } else {
      // The default is applied when reading: a Bundle without the key yields false rather than an
      // exception.
      __result.arguments.put("isDropOff", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MapSearchFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MapSearchFragmentArgs __result = new MapSearchFragmentArgs();
    if (savedStateHandle.contains("isDropOff")) {
      boolean isDropOff;
      // The stored Boolean is unboxed into the local here.
      isDropOff = savedStateHandle.get("isDropOff");
      __result.arguments.put("isDropOff", isDropOff);
    } else {
      __result.arguments.put("isDropOff", false);
    }
    return __result;
  }

  /**
   * Casts and unboxes the stored Boolean. Both from methods put this key, and so do both Builder
   * constructors, the copy constructor by copying an instance that already has it.
   */
  @SuppressWarnings("unchecked")
  public boolean getIsDropOff() {
    // The Builder() no-arg path stores the default for this key, so a build from it does not
    // leave the key unset.
    return (boolean) arguments.get("isDropOff");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("isDropOff")) {
      boolean isDropOff = (boolean) arguments.get("isDropOff");
      __outBundle.putBoolean("isDropOff", isDropOff);
    } else {
      // Writes the default in this branch too, so the output carries the key whether or not the
      // map had it.
      __outBundle.putBoolean("isDropOff", false);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("isDropOff")) {
      boolean isDropOff = (boolean) arguments.get("isDropOff");
      __outSavedStateHandle.set("isDropOff", isDropOff);
    } else {
      __outSavedStateHandle.set("isDropOff", false);
    }
    return __outSavedStateHandle;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MapSearchFragmentArgs that = (MapSearchFragmentArgs) object;
    // Compares presence, then value. For example, fromBundle on an empty Bundle and new
    // Builder().build() both hold false and are therefore equal.
    if (arguments.containsKey("isDropOff") != that.arguments.containsKey("isDropOff")) {
      return false;
    }
    if (getIsDropOff() != that.getIsDropOff()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Maps true to 1 and false to 0, so the hash is 32 for true and 31 for false.
    result = 31 * result + (getIsDropOff() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MapSearchFragmentArgs{"
        + "isDropOff=" + getIsDropOff()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the source's entries, so the new Builder starts with the same isDropOff value.
     */
    public Builder(MapSearchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with isDropOff filled in with its default of false, so getIsDropOff works before
     * setIsDropOff is called.
     */
    @SuppressWarnings("unchecked")
    public Builder() {
      this.arguments.put("isDropOff", false);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public MapSearchFragmentArgs build() {
      MapSearchFragmentArgs result = new MapSearchFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsDropOff(boolean isDropOff) {
      // Overwrites the default or copied value, and returns this for chaining.
      this.arguments.put("isDropOff", isDropOff);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsDropOff() {
      // Cast and unboxing succeed because both constructors leave the key present.
      return (boolean) arguments.get("isDropOff");
    }
  }
}
