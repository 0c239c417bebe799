/*
 * Holds one required String argument, "serviceBookingNumber", in a private map from argument name
 * to value. Reading goes through fromBundle for navigation arguments or fromSavedStateHandle for
 * saved state; both throw IllegalArgumentException when the key is absent or maps to null, so no
 * instance exists without a value. Writing goes through toBundle or toSavedStateHandle, which put
 * the value back under the same key so the matching factory can restore it. The nested Builder
 * enforces the same rule and hands each built instance its own copy of the map. equals, hashCode
 * and toString look at that single string only.
 */
package com.d2d.app.ui.orderdetail.service;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ServiceOrderDetailFragmentArgs implements NavArgs {
  /**
   * Raw HashMap whose one entry is read back with a String cast, so the value under
   * "serviceBookingNumber" must be a String.
   */
  private final HashMap arguments = new HashMap();

  private ServiceOrderDetailFragmentArgs() {
  }

  /**
   * Used by Builder.build(); copying entries here means the built instance does not share the
   * builder's map.
   */
  private ServiceOrderDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ServiceOrderDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceOrderDetailFragmentArgs __result = new ServiceOrderDetailFragmentArgs();
    // The class loader is set first, so that unparcelling any stored values uses the app's loader
    // rather than a default one.
    bundle.setClassLoader(ServiceOrderDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("serviceBookingNumber")) {
      String serviceBookingNumber;
      // getString returns null for a missing value and also for a value of another type, and both
      // cases end in the exception just below.
      serviceBookingNumber = bundle.getString("serviceBookingNumber");
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceBookingNumber", serviceBookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceBookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static ServiceOrderDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceOrderDetailFragmentArgs __result = new ServiceOrderDetailFragmentArgs();
    if (savedStateHandle.contains("serviceBookingNumber")) {
      String serviceBookingNumber;
      // The untyped result is cast to String at this assignment, so a non-String entry throws
      // ClassCastException here rather than reaching the null check.
      serviceBookingNumber = savedStateHandle.get("serviceBookingNumber");
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceBookingNumber", serviceBookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceBookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getServiceBookingNumber() {
    return (String) arguments.get("serviceBookingNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Instances are only created with the key present, so this branch always runs and the bundle
    // always holds the booking number.
    if (arguments.containsKey("serviceBookingNumber")) {
      String serviceBookingNumber = (String) arguments.get("serviceBookingNumber");
      __result.putString("serviceBookingNumber", serviceBookingNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Uses the same key name as fromSavedStateHandle, so reading this handle back yields an equal
    // instance.
    if (arguments.containsKey("serviceBookingNumber")) {
      String serviceBookingNumber = (String) arguments.get("serviceBookingNumber");
      __result.set("serviceBookingNumber", serviceBookingNumber);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Reference equality short-circuits; otherwise the other object must be exactly this class and
    // hold an equal booking number string.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ServiceOrderDetailFragmentArgs that = (ServiceOrderDetailFragmentArgs) object;
    if (arguments.containsKey("serviceBookingNumber") != that.arguments.containsKey("serviceBookingNumber")) {
      return false;
    }
    // Null-aware comparison: equal when both strings match by String.equals, e.g. "SB-9" equals
    // "SB-9" but not "sb-9".
    if (getServiceBookingNumber() != null ? !getServiceBookingNumber().equals(that.getServiceBookingNumber()) : that.getServiceBookingNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a booking number "A", whose hashCode is 65, the result is 31 * 1 + 65 = 96; equal
    // booking numbers always give equal hashes, as equals requires.
    result = 31 * result + (getServiceBookingNumber() != null ? getServiceBookingNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Gives text such as ServiceOrderDetailFragmentArgs{serviceBookingNumber=SB-9}, calling the
    // getter so the current value is shown.
    return "ServiceOrderDetailFragmentArgs{"
        + "serviceBookingNumber=" + getServiceBookingNumber()
        + "}";
  }

  /**
   * Mutable builder; each constructor sets the key, so build() always returns an instance holding
   * a booking number.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ServiceOrderDetailFragmentArgs original) {
      // Copies the existing instance's entries, so changes made through this builder leave that
      // instance as it was.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String serviceBookingNumber) {
      // Refuses null up front, matching the factories, so the non-null rule holds for every
      // instance this builder makes.
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceBookingNumber", serviceBookingNumber);
    }

    @NonNull
    public ServiceOrderDetailFragmentArgs build() {
      // Builds from the map's current contents; the copy taken in the private constructor means
      // later setter calls change only future builds.
      ServiceOrderDetailFragmentArgs result = new ServiceOrderDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setServiceBookingNumber(@NonNull String serviceBookingNumber) {
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceBookingNumber", serviceBookingNumber);
      return this;
    }

    @NonNull
    public String getServiceBookingNumber() {
      return (String) arguments.get("serviceBookingNumber");
    }
  }
}
