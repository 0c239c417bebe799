/*
 * Carries the required String argument "serviceNumber", kept in a private map from argument name
 * to value. Instances come from fromBundle when reading navigation arguments, from
 * fromSavedStateHandle when reading saved state, or from the nested Builder; each source throws
 * IllegalArgumentException if the key is missing or maps to null. toBundle and toSavedStateHandle
 * store the value under the same key, so either form can be fed back into the matching factory.
 * equals, hashCode and toString use only this one value, which keeps them consistent with each
 * other.
 */
package com.d2d.app.ui.orderdetail.service;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ServiceOrderCancelFragmentArgs implements NavArgs {
  /**
   * Untyped storage; getServiceNumber and the writers cast the entry to String, so nothing else
   * may be placed under "serviceNumber".
   */
  private final HashMap arguments = new HashMap();

  private ServiceOrderCancelFragmentArgs() {
  }

  /**
   * Takes a copy of the given map, keeping each built instance separate from the Builder that made
   * it.
   */
  private ServiceOrderCancelFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ServiceOrderCancelFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceOrderCancelFragmentArgs __result = new ServiceOrderCancelFragmentArgs();
    // Assigning this class's loader before reading lets the bundle unparcel any stored objects
    // with the app's classes.
    bundle.setClassLoader(ServiceOrderCancelFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("serviceNumber")) {
      String serviceNumber;
      // A value stored under this key that is not a String also comes back null here, so it fails
      // the check below.
      serviceNumber = bundle.getString("serviceNumber");
      if (serviceNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceNumber", serviceNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static ServiceOrderCancelFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceOrderCancelFragmentArgs __result = new ServiceOrderCancelFragmentArgs();
    if (savedStateHandle.contains("serviceNumber")) {
      String serviceNumber;
      // The generic value is cast to String as it is assigned, so a wrong-typed entry fails with
      // ClassCastException before the null check.
      serviceNumber = savedStateHandle.get("serviceNumber");
      if (serviceNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceNumber", serviceNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getServiceNumber() {
    return (String) arguments.get("serviceNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every creation path stores the key or throws, so the service number is always copied into
    // the bundle.
    if (arguments.containsKey("serviceNumber")) {
      String serviceNumber = (String) arguments.get("serviceNumber");
      __result.putString("serviceNumber", serviceNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Writes the same key that fromSavedStateHandle reads, so the handle produced here restores an
    // equal instance.
    if (arguments.containsKey("serviceNumber")) {
      String serviceNumber = (String) arguments.get("serviceNumber");
      __result.set("serviceNumber", serviceNumber);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Two instances are equal only if they are the same class and their service numbers are equal
    // strings, e.g. "S100" equals "S100" but not "s100".
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ServiceOrderCancelFragmentArgs that = (ServiceOrderCancelFragmentArgs) object;
    if (arguments.containsKey("serviceNumber") != that.arguments.containsKey("serviceNumber")) {
      return false;
    }
    if (getServiceNumber() != null ? !getServiceNumber().equals(that.getServiceNumber()) : that.getServiceNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a service number "A" (hashCode 65) the result is 31 * 1 + 65 = 96; a null value would
    // contribute 0, giving 31.
    result = 31 * result + (getServiceNumber() != null ? getServiceNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints, for example, ServiceOrderCancelFragmentArgs{serviceNumber=S100}.
    return "ServiceOrderCancelFragmentArgs{"
        + "serviceNumber=" + getServiceNumber()
        + "}";
  }

  /**
   * Builder with its own map; both constructors put the key, so any instance it builds carries a
   * service number.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ServiceOrderCancelFragmentArgs original) {
      // Seeds the builder from an existing instance by copying its entries; the original stays
      // unchanged by later setters.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String serviceNumber) {
      if (serviceNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceNumber", serviceNumber);
    }

    @NonNull
    public ServiceOrderCancelFragmentArgs build() {
      // The new instance copies the builder's current map, so later setter calls do not affect it.
      ServiceOrderCancelFragmentArgs result = new ServiceOrderCancelFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setServiceNumber(@NonNull String serviceNumber) {
      if (serviceNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceNumber", serviceNumber);
      return this;
    }

    @NonNull
    public String getServiceNumber() {
      return (String) arguments.get("serviceNumber");
    }
  }
}
