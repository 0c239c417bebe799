/*
 * Holds the launch arguments of the shell screen: a required fragment id, a graph id defaulting to
 * 0, a nested Bundle defaulting to null, and a showBottomNav flag defaulting to false. All of them
 * live in one map keyed by argument name. fromBundle and fromSavedStateHandle fill that map and
 * supply the defaults, while toBundle and toSavedStateHandle write it back out. Builder creates or
 * copies a set for callers. The int and boolean getters unbox straight from the map, so each of
 * them needs its key to be present.
 */
package com.d2d.app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class ShellActivityArgs implements NavArgs {
  /**
   * Backing store for every reader and writer below. Instances from fromBundle or
   * fromSavedStateHandle always hold all four keys, because each branch either puts a value or
   * throws.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ShellActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  private ShellActivityArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder setters cannot change an instance that is already
    // built; the nested Bundle itself is shared by reference.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ShellActivityArgs fromBundle(Bundle bundle) {
    ShellActivityArgs __result = new ShellActivityArgs();
    // Sets the loader used to unparcel values held in this bundle, so the nested mBundle can be
    // read. A null bundle fails here with a NullPointerException.
    bundle.setClassLoader(ShellActivityArgs.class.getClassLoader());
    // fragment has no default. A bundle holding only graph=3, for example, fails the whole read
    // with an IllegalArgumentException.
    if (bundle.containsKey("fragment")) {
      int fragment = bundle.getInt("fragment");
      __result.arguments.put("fragment", fragment);
    } else {
      throw new IllegalArgumentException("Required argument \"fragment\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("graph")) {
      int graph = bundle.getInt("graph");
      __result.arguments.put("graph", graph);
    } else {
      // Missing optional keys are stored explicitly as their defaults, so the getters always find
      // them.
      __result.arguments.put("graph", 0);
    }
    if (bundle.containsKey("mBundle")) {
      // Bundle implements Parcelable, so this test holds and the stored value is kept as-is,
      // including null.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
        Bundle mBundle = (Bundle) bundle.get("mBundle");
        __result.arguments.put("mBundle", mBundle);
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("mBundle", null);
    }
    if (bundle.containsKey("showBottomNav")) {
      boolean showBottomNav = bundle.getBoolean("showBottomNav");
      __result.arguments.put("showBottomNav", showBottomNav);
    } else {
      __result.arguments.put("showBottomNav", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static ShellActivityArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    ShellActivityArgs __result = new ShellActivityArgs();
    // Applies the same required key and defaults as fromBundle but reads from saved state, so both
    // sources give the same arguments.
    if (savedStateHandle.contains("fragment")) {
      int fragment = savedStateHandle.get("fragment");
      __result.arguments.put("fragment", fragment);
    } else {
      throw new IllegalArgumentException("Required argument \"fragment\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("graph")) {
      int graph = savedStateHandle.get("graph");
      __result.arguments.put("graph", graph);
    } else {
      __result.arguments.put("graph", 0);
    }
    if (savedStateHandle.contains("mBundle")) {
      Bundle mBundle = savedStateHandle.get("mBundle");
      __result.arguments.put("mBundle", mBundle);
    } else {
      __result.arguments.put("mBundle", null);
    }
    if (savedStateHandle.contains("showBottomNav")) {
      boolean showBottomNav = savedStateHandle.get("showBottomNav");
      __result.arguments.put("showBottomNav", showBottomNav);
    } else {
      __result.arguments.put("showBottomNav", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getFragment() {
    return (int) arguments.get("fragment");
  }

  @SuppressWarnings("unchecked")
  public int getGraph() {
    return (int) arguments.get("graph");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Bundle getMBundle() {
    return (Bundle) arguments.get("mBundle");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowBottomNav() {
    return (boolean) arguments.get("showBottomNav");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // fragment is written only if present, while every optional key is always written, falling
    // back to its default. A round trip through fromBundle therefore returns the same values.
    if (arguments.containsKey("fragment")) {
      int fragment = (int) arguments.get("fragment");
      __result.putInt("fragment", fragment);
    }
    if (arguments.containsKey("graph")) {
      int graph = (int) arguments.get("graph");
      __result.putInt("graph", graph);
    } else {
      __result.putInt("graph", 0);
    }
    if (arguments.containsKey("mBundle")) {
      Bundle mBundle = (Bundle) arguments.get("mBundle");
      if (Parcelable.class.isAssignableFrom(Bundle.class) || mBundle == null) {
        // Parcelable.class.cast(null) returns null, so a null mBundle is written as a null entry
        // rather than skipped, and the key still exists on the reading side.
        __result.putParcelable("mBundle", (Parcelable) Parcelable.class.cast(mBundle));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.putSerializable("mBundle", (Serializable) Serializable.class.cast(mBundle));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent mBundle is also written as a null entry, so fromBundle finds the key and reads
      // null.
      __result.putSerializable("mBundle", null);
    }
    if (arguments.containsKey("showBottomNav")) {
      boolean showBottomNav = (boolean) arguments.get("showBottomNav");
      __result.putBoolean("showBottomNav", showBottomNav);
    } else {
      __result.putBoolean("showBottomNav", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("fragment")) {
      int fragment = (int) arguments.get("fragment");
      __result.set("fragment", fragment);
    }
    if (arguments.containsKey("graph")) {
      int graph = (int) arguments.get("graph");
      __result.set("graph", graph);
    } else {
      __result.set("graph", 0);
    }
    if (arguments.containsKey("mBundle")) {
      Bundle mBundle = (Bundle) arguments.get("mBundle");
      if (Parcelable.class.isAssignableFrom(Bundle.class) || mBundle == null) {
        __result.set("mBundle", (Parcelable) Parcelable.class.cast(mBundle));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.set("mBundle", (Serializable) Serializable.class.cast(mBundle));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("mBundle", null);
    }
    if (arguments.containsKey("showBottomNav")) {
      boolean showBottomNav = (boolean) arguments.get("showBottomNav");
      __result.set("showBottomNav", showBottomNav);
    } else {
      __result.set("showBottomNav", false);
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
    ShellActivityArgs that = (ShellActivityArgs) object;
    // Checks key presence and then the value for each argument in order, and returns false at the
    // first difference.
    if (arguments.containsKey("fragment") != that.arguments.containsKey("fragment")) {
      return false;
    }
    if (getFragment() != that.getFragment()) {
      return false;
    }
    if (arguments.containsKey("graph") != that.arguments.containsKey("graph")) {
      return false;
    }
    if (getGraph() != that.getGraph()) {
      return false;
    }
    if (arguments.containsKey("mBundle") != that.arguments.containsKey("mBundle")) {
      return false;
    }
    if (getMBundle() != null ? !getMBundle().equals(that.getMBundle()) : that.getMBundle() != null) {
      return false;
    }
    if (arguments.containsKey("showBottomNav") != that.arguments.containsKey("showBottomNav")) {
      return false;
    }
    if (getShowBottomNav() != that.getShowBottomNav()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the four values with a multiply-by-31 chain, where a null bundle counts as 0 and
    // true counts as 1. With fragment 5, graph 0, no bundle and showBottomNav true: 1 → 36 → 1116
    // → 34596 → 1072477.
    int result = 1;
    result = 31 * result + getFragment();
    result = 31 * result + getGraph();
    result = 31 * result + (getMBundle() != null ? getMBundle().hashCode() : 0);
    result = 31 * result + (getShowBottomNav() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShellActivityArgs{"
        + "fragment=" + getFragment()
        + ", graph=" + getGraph()
        + ", mBundle=" + getMBundle()
        + ", showBottomNav=" + getShowBottomNav()
        + "}";
  }

  /**
   * Mutable counterpart of the arguments. It starts from existing arguments or from a fragment id,
   * changes values through chained setters, and build() snapshots the map into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ShellActivityArgs original) {
      // Takes every key of original, including the defaults filled in by fromBundle; the nested
      // Bundle reference is shared.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int fragment) {
      // Only fragment is set here. Optional keys stay absent until their setters run, and toBundle
      // then writes their defaults.
      this.arguments.put("fragment", fragment);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ShellActivityArgs build() {
      // The constructor copies the map, so this builder can keep changing and build further
      // independent instances.
      ShellActivityArgs result = new ShellActivityArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setFragment(int fragment) {
      this.arguments.put("fragment", fragment);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setGraph(int graph) {
      this.arguments.put("graph", graph);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMBundle(@Nullable Bundle mBundle) {
      this.arguments.put("mBundle", mBundle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setShowBottomNav(boolean showBottomNav) {
      this.arguments.put("showBottomNav", showBottomNav);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getFragment() {
      return (int) arguments.get("fragment");
    }

    @SuppressWarnings("unchecked")
    public int getGraph() {
      return (int) arguments.get("graph");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Bundle getMBundle() {
      return (Bundle) arguments.get("mBundle");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBottomNav() {
      return (boolean) arguments.get("showBottomNav");
    }
  }
}
