/*
 * Holds one required String navigation argument, "slug", for a page screen. fromBundle,
 * fromSavedStateHandle and both Builder constructors reject a missing key or a null value, so each
 * instance they produce returns a non-null slug. toBundle and toSavedStateHandle write the slug
 * back under the same key.
 */
package com.d2d.app.ui.page;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SlugPageFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SlugPageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SlugPageFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SlugPageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SlugPageFragmentArgs __result = new SlugPageFragmentArgs();
    bundle.setClassLoader(SlugPageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("slug")) {
      String slug;
      // getString returns null for a stored null and for a non-String value, and the next check
      // rejects both with the same message.
      slug = bundle.getString("slug");
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("slug", slug);
    } else {
      // No default exists, so a bundle without the key always fails here.
      throw new IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SlugPageFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SlugPageFragmentArgs __result = new SlugPageFragmentArgs();
    if (savedStateHandle.contains("slug")) {
      String slug;
      // A non-String value here throws ClassCastException at the assignment, whereas fromBundle
      // reports it as a null value.
      slug = savedStateHandle.get("slug");
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("slug", slug);
    } else {
      throw new IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSlug() {
    return (String) arguments.get("slug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("slug")) {
      String slug = (String) arguments.get("slug");
      // Writes the key only if present, and each instance from the readers or Builder has it.
      __result.putString("slug", slug);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("slug")) {
      String slug = (String) arguments.get("slug");
      __result.set("slug", slug);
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
    SlugPageFragmentArgs that = (SlugPageFragmentArgs) object;
    // Presence is checked before the value; after that String.equals decides, with two nulls
    // counted as equal.
    if (arguments.containsKey("slug") != that.arguments.containsKey("slug")) {
      return false;
    }
    if (getSlug() != null ? !getSlug().equals(that.getSlug()) : that.getSlug() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Yields 31 plus the slug's hash, or 31 for null; for example, slug "a" (hash 97) gives 128.
    result = 31 * result + (getSlug() != null ? getSlug().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "SlugPageFragmentArgs{"
        + "slug=" + getSlug()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SlugPageFragmentArgs original) {
      // Copies the original's slug so setSlug can replace it before build.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String slug) {
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("slug", slug);
    }

    @NonNull
    public SlugPageFragmentArgs build() {
      // The private constructor copies the map, so this Builder can change after build without
      // affecting the result.
      SlugPageFragmentArgs result = new SlugPageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSlug(@NonNull String slug) {
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("slug", slug);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSlug() {
      return (String) arguments.get("slug");
    }
  }
}
