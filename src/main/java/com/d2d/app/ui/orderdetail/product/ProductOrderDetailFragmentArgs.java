/*
 * Wraps the one required String argument "orderNumber" for this screen, held in a private map from
 * argument name to value. It can be built from navigation arguments through fromBundle, from saved
 * state through fromSavedStateHandle, or from the nested Builder, and each route refuses a missing
 * or null order number with IllegalArgumentException. toBundle and toSavedStateHandle write the
 * value back under the same key for the reverse trip. Equality, hashing and the text form depend
 * only on that single string.
 */
package com.d2d.app.ui.orderdetail.product;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProductOrderDetailFragmentArgs implements NavArgs {
  /**
   * Raw map read back with String casts, so the value stored under "orderNumber" must be a String.
   */
  private final HashMap arguments = new HashMap();

  private ProductOrderDetailFragmentArgs() {
  }

  /**
   * putAll copies the builder's entries, so changing the Builder afterwards leaves this instance
   * untouched.
   */
  private ProductOrderDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ProductOrderDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductOrderDetailFragmentArgs __result = new ProductOrderDetailFragmentArgs();
    // The class loader is assigned before reading so that any parcelled contents of the bundle are
    // resolved with the app's loader.
    bundle.setClassLoader(ProductOrderDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("orderNumber")) {
      String orderNumber;
      // A value of another type under this key also comes back as null from getString and fails
      // the check below.
      orderNumber = bundle.getString("orderNumber");
      if (orderNumber == null) {
        throw new IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("orderNumber", orderNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static ProductOrderDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProductOrderDetailFragmentArgs __result = new ProductOrderDetailFragmentArgs();
    if (savedStateHandle.contains("orderNumber")) {
      String orderNumber;
      // Assigning the generic result to a String inserts a cast, so a stored value of another type
      // throws ClassCastException at this line.
      orderNumber = savedStateHandle.get("orderNumber");
      if (orderNumber == null) {
        throw new IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("orderNumber", orderNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getOrderNumber() {
    return (String) arguments.get("orderNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Since every instance is created with the key set or not created at all, the order number is
    // always written and a later fromBundle on this bundle succeeds.
    if (arguments.containsKey("orderNumber")) {
      String orderNumber = (String) arguments.get("orderNumber");
      __result.putString("orderNumber", orderNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("orderNumber")) {
      String orderNumber = (String) arguments.get("orderNumber");
      __result.set("orderNumber", orderNumber);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Identity short-cut first; then the other object must be exactly this class, so a subclass
    // instance never compares equal.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProductOrderDetailFragmentArgs that = (ProductOrderDetailFragmentArgs) object;
    if (arguments.containsKey("orderNumber") != that.arguments.containsKey("orderNumber")) {
      return false;
    }
    // Compares the strings with String.equals, so "B7" and "B7" match while "B7" and "B7 " do not.
    if (getOrderNumber() != null ? !getOrderNumber().equals(that.getOrderNumber()) : that.getOrderNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For an order number "A", whose hashCode is 65, this gives 31 * 1 + 65 = 96; equal numbers
    // always hash alike.
    result = 31 * result + (getOrderNumber() != null ? getOrderNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Yields, for example, ProductOrderDetailFragmentArgs{orderNumber=B7}.
    return "ProductOrderDetailFragmentArgs{"
        + "orderNumber=" + getOrderNumber()
        + "}";
  }

  /**
   * Collects the order number before building; both constructors set the key, so build() never
   * lacks it.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ProductOrderDetailFragmentArgs original) {
      // Copies the source instance's map, so edits made through this builder do not reach the
      // original.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String orderNumber) {
      if (orderNumber == null) {
        throw new IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderNumber", orderNumber);
    }

    @NonNull
    public ProductOrderDetailFragmentArgs build() {
      // Each call produces a fresh instance with its own copy of the current entries, so repeated
      // builds are independent.
      ProductOrderDetailFragmentArgs result = new ProductOrderDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOrderNumber(@NonNull String orderNumber) {
      if (orderNumber == null) {
        throw new IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderNumber", orderNumber);
      return this;
    }

    @NonNull
    public String getOrderNumber() {
      return (String) arguments.get("orderNumber");
    }
  }
}
