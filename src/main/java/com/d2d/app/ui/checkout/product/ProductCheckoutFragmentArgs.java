/*
 * Carries the required checkoutItems argument for the product checkout screen between a Bundle, a
 * SavedStateHandle and a typed object. Both readers throw IllegalArgumentException when the key is
 * missing or holds null, so an instance they return holds a non-null CheckoutItems. The writers
 * choose putParcelable or putSerializable by checking at run time which interface the
 * CheckoutItems class implements. The Builder demands the value in its constructor and copies its
 * map into each built instance.
 */
package com.d2d.app.ui.checkout.product;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.CheckoutItems;

import java.io.Serializable;
import java.util.HashMap;

public class ProductCheckoutFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ProductCheckoutFragmentArgs() {
  }

  private ProductCheckoutFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProductCheckoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductCheckoutFragmentArgs __result = new ProductCheckoutFragmentArgs();
    bundle.setClassLoader(ProductCheckoutFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("checkoutItems")) {
      CheckoutItems checkoutItems;
      // The test is on the class, not the stored object, so it gives the same result on every
      // call; if CheckoutItems implements neither interface every read fails with
      // UnsupportedOperationException before the key's value is fetched.
      if (Parcelable.class.isAssignableFrom(CheckoutItems.class) || Serializable.class.isAssignableFrom(CheckoutItems.class)) {
        // bundle.get returns whatever object is stored under the key; the cast throws
        // ClassCastException if it is not a CheckoutItems.
        checkoutItems = (CheckoutItems) bundle.get("checkoutItems");
      } else {
        throw new UnsupportedOperationException(CheckoutItems.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but null is rejected just as a missing key is below, keeping the
      // non-null promise of getCheckoutItems.
      if (checkoutItems == null) {
        throw new IllegalArgumentException("Argument \"checkoutItems\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("checkoutItems", checkoutItems);
    } else {
      throw new IllegalArgumentException("Required argument \"checkoutItems\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProductCheckoutFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProductCheckoutFragmentArgs __result = new ProductCheckoutFragmentArgs();
    if (savedStateHandle.contains("checkoutItems")) {
      CheckoutItems checkoutItems;
      // SavedStateHandle.get is untyped, so the value is cast to CheckoutItems at this assignment
      // without the Parcelable/Serializable class test that fromBundle makes.
      checkoutItems = savedStateHandle.get("checkoutItems");
      if (checkoutItems == null) {
        throw new IllegalArgumentException("Argument \"checkoutItems\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("checkoutItems", checkoutItems);
    } else {
      throw new IllegalArgumentException("Required argument \"checkoutItems\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CheckoutItems getCheckoutItems() {
    return (CheckoutItems) arguments.get("checkoutItems");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("checkoutItems")) {
      CheckoutItems checkoutItems = (CheckoutItems) arguments.get("checkoutItems");
      // Parcelable is tested first, so a class implementing both interfaces is written with
      // putParcelable; a null value also takes this branch, since Class.cast passes null through.
      if (Parcelable.class.isAssignableFrom(CheckoutItems.class) || checkoutItems == null) {
        __result.putParcelable("checkoutItems", (Parcelable) Parcelable.class.cast(checkoutItems));
      } else if (Serializable.class.isAssignableFrom(CheckoutItems.class)) {
        __result.putSerializable("checkoutItems", (Serializable) Serializable.class.cast(checkoutItems));
      } else {
        throw new UnsupportedOperationException(CheckoutItems.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("checkoutItems")) {
      CheckoutItems checkoutItems = (CheckoutItems) arguments.get("checkoutItems");
      // Uses the same type choice as toBundle, so both outputs store the value under the same key
      // and with the same kind.
      if (Parcelable.class.isAssignableFrom(CheckoutItems.class) || checkoutItems == null) {
        __result.set("checkoutItems", (Parcelable) Parcelable.class.cast(checkoutItems));
      } else if (Serializable.class.isAssignableFrom(CheckoutItems.class)) {
        __result.set("checkoutItems", (Serializable) Serializable.class.cast(checkoutItems));
      } else {
        throw new UnsupportedOperationException(CheckoutItems.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ProductCheckoutFragmentArgs that = (ProductCheckoutFragmentArgs) object;
    // Presence is compared before value, so a map lacking the key never equals one holding it.
    if (arguments.containsKey("checkoutItems") != that.arguments.containsKey("checkoutItems")) {
      return false;
    }
    if (getCheckoutItems() != null ? !getCheckoutItems().equals(that.getCheckoutItems()) : that.getCheckoutItems() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a non-null value the hash is 31 + checkoutItems.hashCode(); with null it is 31.
    result = 31 * result + (getCheckoutItems() != null ? getCheckoutItems().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductCheckoutFragmentArgs{"
        + "checkoutItems=" + getCheckoutItems()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ProductCheckoutFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The value is checked before it is stored, so no builder made here exists without a non-null
     * checkoutItems.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckoutItems checkoutItems) {
      if (checkoutItems == null) {
        throw new IllegalArgumentException("Argument \"checkoutItems\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkoutItems", checkoutItems);
    }

    @NonNull
    public ProductCheckoutFragmentArgs build() {
      ProductCheckoutFragmentArgs result = new ProductCheckoutFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCheckoutItems(@NonNull CheckoutItems checkoutItems) {
      // Rejects null with the same message as the readers, so every path into the map keeps the
      // non-null rule.
      if (checkoutItems == null) {
        throw new IllegalArgumentException("Argument \"checkoutItems\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkoutItems", checkoutItems);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CheckoutItems getCheckoutItems() {
      return (CheckoutItems) arguments.get("checkoutItems");
    }
  }
}
