/*
 * Holds one required ImageViewerData navigation argument under the key "data" and converts it
 * between a Bundle, a SavedStateHandle and this typed object. fromBundle and fromSavedStateHandle
 * check that the key is present and non-null, then fill the private map. toBundle and
 * toSavedStateHandle write the value back out, choosing Parcelable or Serializable storage from
 * the class's runtime interfaces. Builder seeds or copies the same map and build passes it to the
 * map constructor, so every instance made through these paths carries a non-null "data" entry.
 */
package com.d2d.app.ui.imageviewer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.model.ImageViewerData;

import java.io.Serializable;
import java.util.HashMap;

public class ImageViewerFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; getData, equals, hashCode and both converters read the
   * "data" key from it, so that key string must match everywhere.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ImageViewerFragmentArgs() {
  }

  /**
   * Used by Builder.build; putAll copies the entries, so later changes to the builder's map do not
   * reach the built instance.
   */
  @SuppressWarnings("unchecked")
  private ImageViewerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ImageViewerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ImageViewerFragmentArgs __result = new ImageViewerFragmentArgs();
    // Sets the app's class loader so the bundle can unmarshal the app's own ImageViewerData class
    // when it is read below.
    bundle.setClassLoader(ImageViewerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("data")) {
      // Checked at runtime against the class: if ImageViewerData implements neither interface, the
      // value cannot travel in a Bundle, so reading fails with UnsupportedOperationException
      // instead of a later cast error.
      if (Parcelable.class.isAssignableFrom(ImageViewerData.class) || Serializable.class.isAssignableFrom(ImageViewerData.class)) {
        ImageViewerData data = (ImageViewerData) bundle.get("data");
        // @NonNull is not enforced at runtime, so a key that is present but mapped to null is
        // rejected explicitly here.
        if (data == null) {
          throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("data", data);
      } else {
        throw new UnsupportedOperationException(ImageViewerData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default value, so a missing key is an error rather than a null entry.
      throw new IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ImageViewerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ImageViewerFragmentArgs __result = new ImageViewerFragmentArgs();
    // Unlike fromBundle there is no Parcelable/Serializable check; a value of another type fails
    // at the cast with ClassCastException.
    if (savedStateHandle.contains("data")) {
      ImageViewerData data = (ImageViewerData) savedStateHandle.get("data");
      if (data == null) {
        throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("data", data);
    } else {
      throw new IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ImageViewerData getData() {
    return (ImageViewerData) arguments.get("data");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The factories and Builder always set "data", so this guard only matters for a map without
    // the key, where an empty Bundle is returned.
    if (arguments.containsKey("data")) {
      ImageViewerData data = (ImageViewerData) arguments.get("data");
      // Parcelable storage wins when the class supports both; a null value also takes this branch,
      // since casting null to Parcelable always succeeds.
      if (Parcelable.class.isAssignableFrom(ImageViewerData.class) || data == null) {
        __result.putParcelable("data", (Parcelable) Parcelable.class.cast(data));
      } else if (Serializable.class.isAssignableFrom(ImageViewerData.class)) {
        __result.putSerializable("data", (Serializable) Serializable.class.cast(data));
      } else {
        throw new UnsupportedOperationException(ImageViewerData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("data")) {
      ImageViewerData data = (ImageViewerData) arguments.get("data");
      // Same branch order as toBundle, so the value is stored in the same form in both containers.
      if (Parcelable.class.isAssignableFrom(ImageViewerData.class) || data == null) {
        __result.set("data", (Parcelable) Parcelable.class.cast(data));
      } else if (Serializable.class.isAssignableFrom(ImageViewerData.class)) {
        __result.set("data", (Serializable) Serializable.class.cast(data));
      } else {
        throw new UnsupportedOperationException(ImageViewerData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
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
    ImageViewerFragmentArgs that = (ImageViewerFragmentArgs) object;
    // Key presence is compared before the values, so an instance mapping "data" to null differs
    // from one lacking the key, although getData returns null for both.
    if (arguments.containsKey("data") != that.arguments.containsKey("data")) {
      return false;
    }
    if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the value is hashed and key presence is ignored; for example, null data gives 31 * 1 +
    // 0 = 31.
    result = 31 * result + (getData() != null ? getData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ImageViewerFragmentArgs{"
        + "data=" + getData()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of original, so setData on this builder leaves original unchanged, though
     * both share the same ImageViewerData object.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull ImageViewerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ImageViewerData data) {
      // The explicit check enforces the non-null contract that the annotation alone does not.
      if (data == null) {
        throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("data", data);
    }

    @NonNull
    public ImageViewerFragmentArgs build() {
      ImageViewerFragmentArgs result = new ImageViewerFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setData(@NonNull ImageViewerData data) {
      // Rejects null for the same reason as the constructor, keeping every built instance's "data"
      // non-null.
      if (data == null) {
        throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("data", data);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ImageViewerData getData() {
      return (ImageViewerData) arguments.get("data");
    }
  }
}
