/*
 * Carries the required serviceId string for the service checkout screen between a Bundle, a
 * SavedStateHandle and a typed object. Both readers throw IllegalArgumentException when
 * "serviceId" is missing or null. The Builder makes the same check in its constructor and in
 * setServiceId, so built instances hold a non-null id. toBundle and toSavedStateHandle write the
 * key back only when it is present in the map.
 */
package com.d2d.app.ui.checkout.service;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ServiceCheckoutFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ServiceCheckoutFragmentArgs() {
  }

  private ServiceCheckoutFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServiceCheckoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceCheckoutFragmentArgs __result = new ServiceCheckoutFragmentArgs();
    // The class loader is set before reading so the bundle can unmarshal its contents with this
    // app's classes.
    bundle.setClassLoader(ServiceCheckoutFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("serviceId")) {
      String serviceId;
      // getString returns null both for a stored null and for a value that is not a String, so
      // either case fails the check below.
      serviceId = bundle.getString("serviceId");
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceId", serviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServiceCheckoutFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceCheckoutFragmentArgs __result = new ServiceCheckoutFragmentArgs();
    if (savedStateHandle.contains("serviceId")) {
      String serviceId;
      // SavedStateHandle.get does no type check, so a non-String value fails with
      // ClassCastException at this assignment instead of reaching the null check.
      serviceId = savedStateHandle.get("serviceId");
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceId", serviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceId() {
    return (String) arguments.get("serviceId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Nothing is written when the key is absent, so the output bundle then has no "serviceId"
    // entry at all.
    if (arguments.containsKey("serviceId")) {
      String serviceId = (String) arguments.get("serviceId");
      __result.putString("serviceId", serviceId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("serviceId")) {
      String serviceId = (String) arguments.get("serviceId");
      __result.set("serviceId", serviceId);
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
    ServiceCheckoutFragmentArgs that = (ServiceCheckoutFragmentArgs) object;
    // Presence is compared before value, so a map lacking the key never equals one holding it.
    if (arguments.containsKey("serviceId") != that.arguments.containsKey("serviceId")) {
      return false;
    }
    if (getServiceId() != null ? !getServiceId().equals(that.getServiceId()) : that.getServiceId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With serviceId "abc" the result is 31 + "abc".hashCode(); with null it would be 31.
    result = 31 * result + (getServiceId() != null ? getServiceId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ServiceCheckoutFragmentArgs{"
        + "serviceId=" + getServiceId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ServiceCheckoutFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The id is checked before it is stored, so this constructor cannot produce a builder without
     * a non-null serviceId.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String serviceId) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
    }

    @NonNull
    public ServiceCheckoutFragmentArgs build() {
      // The private constructor copies the builder's map, so reusing the builder afterwards does
      // not alter the returned args.
      ServiceCheckoutFragmentArgs result = new ServiceCheckoutFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setServiceId(@NonNull String serviceId) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceId() {
      return (String) arguments.get("serviceId");
    }
  }
}
