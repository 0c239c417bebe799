/*
 * Holds the arguments for the product detail screen: a required ProductDto under the key "product"
 * and an optional ShopDto under "store", both kept in one untyped map. Instances come from
 * fromBundle, fromSavedStateHandle or the nested Builder, and toBundle or toSavedStateHandle write
 * them back out under the same keys. Both readers reject a missing or null product with
 * IllegalArgumentException and store an absent store as an explicit null, so after either reader
 * both keys are present. equals, hashCode and toString read the same map through the getters.
 */
package com.d2d.app.ui.productdetail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.ProductDto;
import com.d2d.app.swagger.models.ShopDto;

import java.io.Serializable;
import java.util.HashMap;

public class ProductDetailFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private ProductDetailFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private ProductDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this instance's own map, so later setter calls on that
    // builder do not change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductDetailFragmentArgs __result = new ProductDetailFragmentArgs();
    // Lets the bundle unparcel the app's own model classes when the DTOs are read below.
    bundle.setClassLoader(ProductDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("product")) {
      // Tests the declared class, not the value, so the UnsupportedOperationException branch is
      // reached only if ProductDto implements neither interface.
      if (Parcelable.class.isAssignableFrom(ProductDto.class) || Serializable.class.isAssignableFrom(ProductDto.class)) {
        ProductDto product = (ProductDto) bundle.get("product");
        // A key that is present but mapped to null is rejected just like an absent key; both throw
        // IllegalArgumentException, with different messages.
        if (product == null) {
          throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("product", product);
      } else {
        throw new UnsupportedOperationException(ProductDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("store")) {
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || Serializable.class.isAssignableFrom(ShopDto.class)) {
        ShopDto store = (ShopDto) bundle.get("store");
        __result.arguments.put("store", store);
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Store has no required value, so an absent key becomes an explicit null entry; getStore
      // then returns null and toBundle writes the key with a null value.
      __result.arguments.put("store", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProductDetailFragmentArgs __result = new ProductDetailFragmentArgs();
    // Unlike fromBundle, no class loader is set and no Parcelable or Serializable check is made;
    // the stored value is cast straight to ProductDto.
    if (savedStateHandle.contains("product")) {
      ProductDto product = (ProductDto) savedStateHandle.get("product");
      if (product == null) {
        throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("product", product);
    } else {
      throw new IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("store")) {
      ShopDto store = (ShopDto) savedStateHandle.get("store");
      __result.arguments.put("store", store);
    } else {
      __result.arguments.put("store", null);
    }
    return __result;
  }

  @NonNull
  public ProductDto getProduct() {
    // Not null for instances made by fromBundle, fromSavedStateHandle or the product Builder
    // constructor, since each of those rejects a null product.
    return (ProductDto) arguments.get("product");
  }

  @Nullable
  public ShopDto getStore() {
    return (ShopDto) arguments.get("store");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("product")) {
      ProductDto product = (ProductDto) arguments.get("product");
      // A null product takes the Parcelable branch, because Class.cast(null) returns null and
      // putParcelable accepts it, so the Serializable branch handles only a non-null value of a
      // class that is not Parcelable.
      if (Parcelable.class.isAssignableFrom(ProductDto.class) || product == null) {
        __result.putParcelable("product", Parcelable.class.cast(product));
      } else if (Serializable.class.isAssignableFrom(ProductDto.class)) {
        __result.putSerializable("product", Serializable.class.cast(product));
      } else {
        throw new UnsupportedOperationException(ProductDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.putParcelable("store", Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.putSerializable("store", Serializable.class.cast(store));
      } else {
        throw new UnsupportedOperationException(ShopDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Keeps the store key present even when the map lacks it, so fromBundle on the other side
      // finds the key and stores null.
      __result.putSerializable("store", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key for key but writes into a new SavedStateHandle, so fromSavedStateHandle
    // can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("product")) {
      ProductDto product = (ProductDto) arguments.get("product");
      if (Parcelable.class.isAssignableFrom(ProductDto.class) || product == null) {
        __result.set("product", Parcelable.class.cast(product));
      } else if (Serializable.class.isAssignableFrom(ProductDto.class)) {
        __result.set("product", Serializable.class.cast(product));
      } else {
        throw new UnsupportedOperationException(ProductDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("store")) {
      ShopDto store = (ShopDto) arguments.get("store");
      if (Parcelable.class.isAssignableFrom(ShopDto.class) || store == null) {
        __result.set("store", Parcelable.class.cast(store));
      } else if (Serializable.class.isAssignableFrom(ShopDto.class)) {
        __result.set("store", Serializable.class.cast(store));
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
    ProductDetailFragmentArgs that = (ProductDetailFragmentArgs) object;
    // Key presence is compared before the values, so an instance holding an explicit null store
    // equals another only if that one also holds the store key.
    if (arguments.containsKey("product") != that.arguments.containsKey("product")) {
      return false;
    }
    if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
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
    // Uses values only, with the usual 31 multiplier: for a product hashing to 5 and a null store,
    // 1 becomes 31*1+5=36, then 31*36+0=1116.
    result = 31 * result + (getProduct() != null ? getProduct().hashCode() : 0);
    result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductDetailFragmentArgs{"
        + "product=" + getProduct()
        + ", store=" + getStore()
        + "}";
  }

  /**
   * Builds arguments in code before navigating; the product constructor guarantees the required
   * key, while the copy constructor starts from another instance's entries.
   */
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    public Builder(ProductDetailFragmentArgs original) {
      // Copies the entries, so changing keys on this builder leaves the original instance's map
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ProductDto product) {
      if (product == null) {
        throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("product", product);
    }

    @NonNull
    public ProductDetailFragmentArgs build() {
      // The private constructor copies the map, so one builder can produce several independent
      // instances.
      ProductDetailFragmentArgs result = new ProductDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProduct(@NonNull ProductDto product) {
      if (product == null) {
        throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("product", product);
      return this;
    }

    @NonNull
    public Builder setStore(@Nullable ShopDto store) {
      // A null store is kept as an entry rather than removed, which matches what the readers store
      // when the key is absent.
      this.arguments.put("store", store);
      return this;
    }

    @NonNull
    public ProductDto getProduct() {
      return (ProductDto) arguments.get("product");
    }

    @Nullable
    public ShopDto getStore() {
      return (ShopDto) arguments.get("store");
    }
  }
}
