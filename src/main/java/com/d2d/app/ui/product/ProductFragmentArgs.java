/*
 * Carries two optional product-screen arguments, a category and a store, in one untyped map keyed
 * by "category" and "store". The static factories fill that map from a Bundle or a
 * SavedStateHandle and write null for any missing key, so both keys are present afterwards.
 * toBundle and toSavedStateHandle write the entries back out and pick Parcelable or Serializable
 * storage from each declared type. The Builder keeps its own map and copies it into a new instance
 * on build, and the getters cast map values back to their types.
 */
package com.d2d.app.ui.product;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.CategoryDto;
import com.d2d.app.swagger.models.ShopDto;

import java.io.Serializable;
import java.util.HashMap;

public class ProductFragmentArgs implements NavArgs {
  /**
   * Holds each argument under its key. A key may map to null, and equals and the writers check
   * whether a key is present separately from its value.
   */
  private final HashMap arguments = new HashMap();

  private ProductFragmentArgs() {
  }

  private ProductFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductFragmentArgs __result = new ProductFragmentArgs();
    // The class loader is set before any read so that parcelled DTO values can be rebuilt from the
    // app's own classes.
    bundle.setClassLoader(ProductFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("category")) {
      // The check is made on the declared class, not on the value, so it gives the same answer
      // every time; if CategoryDto were neither Parcelable nor Serializable, any bundle holding
      // the key would throw here.
      if (Parcelable.class.isAssignableFrom(CategoryDto.class) || Serializable.class.isAssignableFrom(CategoryDto.class)) {
        CategoryDto category = (CategoryDto) bundle.get("category");
        __result.arguments.put("category", category);
      } else {
        throw new UnsupportedOperationException(CategoryDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key becomes an explicit null, so getCategory returns null and the key still
      // counts as present for equals.
      __result.arguments.put("category", null);
    }
    if (bundle.containsKey("store")) {
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || Serializable.class.isAssignableFrom(ShopDto.class)) {
        ShopDto store = (ShopDto) bundle.get("store");
        __result.arguments.put("store", store);
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("store", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProductFragmentArgs __result = new ProductFragmentArgs();
    // Unlike fromBundle, no type check is made here; the stored value is only cast, so a value of
    // another type fails with ClassCastException.
    if (savedStateHandle.contains("category")) {
      CategoryDto category = (CategoryDto) savedStateHandle.get("category");
      __result.arguments.put("category", category);
    } else {
      __result.arguments.put("category", null);
    }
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
  public CategoryDto getCategory() {
    return (CategoryDto) arguments.get("category");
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
    if (arguments.containsKey("category")) {
      CategoryDto category = (CategoryDto) arguments.get("category");
      // A null value takes the putParcelable branch even when the class is only Serializable,
      // because a null needs no encoding. For example, a Builder given setCategory(null) writes a
      // null Parcelable under "category".
      if (Parcelable.class.isAssignableFrom(CategoryDto.class) || category == null) {
        __result.putParcelable("category", (Parcelable) Parcelable.class.cast(category));
      } else if (Serializable.class.isAssignableFrom(CategoryDto.class)) {
        __result.putSerializable("category", (Serializable) Serializable.class.cast(category));
      } else {
        throw new UnsupportedOperationException(CategoryDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A key that was never set, as with a Builder that skipped setCategory, is still written as
      // null, so the bundle holds both keys.
      __result.putSerializable("category", null);
    }
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.putParcelable("store", (Parcelable) Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.putSerializable("store", (Serializable) Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("store", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same branching as toBundle, but stores into a fresh SavedStateHandle; the
    // Parcelable or Serializable cast only picks the static type passed to set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("category")) {
      CategoryDto category = (CategoryDto) arguments.get("category");
      if (Parcelable.class.isAssignableFrom(CategoryDto.class) || category == null) {
        __result.set("category", (Parcelable) Parcelable.class.cast(category));
      } else if (Serializable.class.isAssignableFrom(CategoryDto.class)) {
        __result.set("category", (Serializable) Serializable.class.cast(category));
      } else {
        throw new UnsupportedOperationException(CategoryDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("category", null);
    }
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
    ProductFragmentArgs that = (ProductFragmentArgs) object;
    // Presence is compared before value. An instance built without setCategory and one read from
    // an empty bundle both return null from getCategory, but they differ here because only the
    // second holds the key.
    if (arguments.containsKey("category") != that.arguments.containsKey("category")) {
      return false;
    }
    if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
      return false;
    }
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
    // Only the values feed the hash, not whether each key is present, so instances that differ
    // only in presence still share a hash, which equals allows. With both values null the result
    // is 31 * (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
    result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductFragmentArgs{"
        + "category=" + getCategory()
        + ", store=" + getStore()
        + "}";
  }

  /**
   * Starts either empty, where unset keys stay absent, or from a copy of an existing instance's
   * map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull ProductFragmentArgs original) {
      // Copying the entries means setters on this builder leave original's map unchanged; the DTO
      // objects themselves are shared.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ProductFragmentArgs build() {
      // The constructor copies the map, so using the builder again after build does not alter the
      // returned instance.
      ProductFragmentArgs result = new ProductFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCategory(@Nullable CategoryDto category) {
      // Storing null still marks the key as present, which equals treats differently from never
      // calling this setter.
      this.arguments.put("category", category);
      return this;
    }

    @NonNull
    public Builder setStore(@Nullable ShopDto store) {
      this.arguments.put("store", store);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public CategoryDto getCategory() {
      return (CategoryDto) arguments.get("category");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ShopDto getStore() {
      return (ShopDto) arguments.get("store");
    }
  }
}
