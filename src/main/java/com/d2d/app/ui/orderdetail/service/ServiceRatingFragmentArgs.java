/*
 * Carries the two required navigation arguments for the service rating screen, a ServiceDto and a
 * booking number string, in one raw HashMap keyed by argument name. A destination reads them with
 * fromBundle or fromSavedStateHandle, and a caller prepares them with Builder. toBundle and
 * toSavedStateHandle write the same keys back out. Both readers and every Builder path reject a
 * missing key or a null value, so an instance they produce always holds both entries. equals,
 * hashCode and toString all read through the getters and reflect only the map contents.
 */
package com.d2d.app.ui.orderdetail.service;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.ServiceDto;

import java.io.Serializable;
import java.util.HashMap;

public class ServiceRatingFragmentArgs implements NavArgs {
  /**
   * Maps "service" to a ServiceDto and "serviceBookingNumber" to a String. The getters cast on
   * read, so a value of any other type put under these keys fails only when it is read.
   */
  private final HashMap arguments = new HashMap();

  private ServiceRatingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ServiceRatingFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to the Builder's map do
    // not reach an instance that is already built; the values themselves are shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ServiceRatingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceRatingFragmentArgs __result = new ServiceRatingFragmentArgs();
    // Sets the app's class loader on the bundle before reading, which lets the bundle rebuild a
    // ServiceDto stored as a Parcelable or Serializable.
    bundle.setClassLoader(ServiceRatingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("service")) {
      // Checks at runtime which serialization the class supports. bundle.get returns the stored
      // object either way, and the cast on the next line throws ClassCastException if the key
      // holds another type.
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || Serializable.class.isAssignableFrom(ServiceDto.class)) {
        com.d2d.app.swagger.models.ServiceDto service = (com.d2d.app.swagger.models.ServiceDto) bundle.get("service");
        if (service == null) {
          throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("service", service);
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The checks run in order, so a bundle lacking both keys reports "service" and never reaches
      // the booking number.
      throw new IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("serviceBookingNumber")) {
      // A key stored with a null value passes containsKey but is rejected just below.
      String serviceBookingNumber = bundle.getString("serviceBookingNumber");
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceBookingNumber", serviceBookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceBookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServiceRatingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceRatingFragmentArgs __result = new ServiceRatingFragmentArgs();
    // Unlike fromBundle, this needs no class loader or type check because SavedStateHandle returns
    // the stored object directly; a value of the wrong type throws ClassCastException at this
    // assignment.
    if (savedStateHandle.contains("service")) {
      com.d2d.app.swagger.models.ServiceDto service = savedStateHandle.get("service");
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("service", service);
    } else {
      throw new IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("serviceBookingNumber")) {
      String serviceBookingNumber = savedStateHandle.get("serviceBookingNumber");
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceBookingNumber", serviceBookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceBookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.d2d.app.swagger.models.ServiceDto getService() {
    // Returns null only if the map lacks the key, and no instance made by the readers or by
    // Builder lacks it.
    return (com.d2d.app.swagger.models.ServiceDto) arguments.get("service");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceBookingNumber() {
    return (String) arguments.get("serviceBookingNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only the keys present in the map. Parcelable is tried before Serializable, so a type
    // implementing both is stored with putParcelable, and fromBundle reads it back through
    // bundle.get.
    if (arguments.containsKey("service")) {
      com.d2d.app.swagger.models.ServiceDto service = (com.d2d.app.swagger.models.ServiceDto) arguments.get("service");
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || service == null) {
        __result.putParcelable("service", (Parcelable) Parcelable.class.cast(service));
      } else if (Serializable.class.isAssignableFrom(ServiceDto.class)) {
        __result.putSerializable("service", (Serializable) Serializable.class.cast(service));
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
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
    // Takes the same Parcelable-first branch as toBundle, so the stored value has the type
    // toBundle would write.
    if (arguments.containsKey("service")) {
      com.d2d.app.swagger.models.ServiceDto service = (com.d2d.app.swagger.models.ServiceDto) arguments.get("service");
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || service == null) {
        __result.set("service", (Parcelable) Parcelable.class.cast(service));
      } else if (Serializable.class.isAssignableFrom(ServiceDto.class)) {
        __result.set("service", (Serializable) Serializable.class.cast(service));
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("serviceBookingNumber")) {
      String serviceBookingNumber = (String) arguments.get("serviceBookingNumber");
      __result.set("serviceBookingNumber", serviceBookingNumber);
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
    ServiceRatingFragmentArgs that = (ServiceRatingFragmentArgs) object;
    // Key presence is compared before the values, so an absent key and a key mapped to null never
    // match; for the values, two nulls match and otherwise ServiceDto.equals decides.
    if (arguments.containsKey("service") != that.arguments.containsKey("service")) {
      return false;
    }
    if (getService() != null ? !getService().equals(that.getService()) : that.getService() != null) {
      return false;
    }
    if (arguments.containsKey("serviceBookingNumber") != that.arguments.containsKey("serviceBookingNumber")) {
      return false;
    }
    if (getServiceBookingNumber() != null ? !getServiceBookingNumber().equals(that.getServiceBookingNumber()) : that.getServiceBookingNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds each field with multiplier 31, giving 961 + 31·h(service) +
    // h(number), where a null field counts as 0. For example, a service hash of 0 and the number
    // "1" (hash 49) give 961 + 0 + 49 = 1010. Overflow wraps as in plain int arithmetic.
    result = 31 * result + (getService() != null ? getService().hashCode() : 0);
    result = 31 * result + (getServiceBookingNumber() != null ? getServiceBookingNumber().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ServiceRatingFragmentArgs{"
        + "service=" + getService()
        + ", serviceBookingNumber=" + getServiceBookingNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ServiceRatingFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, so a setter can change one argument
      // and keep the other.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ServiceDto service, @NonNull String serviceBookingNumber) {
      // The null checks still run for callers that ignore the @NonNull annotations, and each
      // throws before its own argument is stored.
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("service", service);
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceBookingNumber", serviceBookingNumber);
    }

    @NonNull
    public ServiceRatingFragmentArgs build() {
      // Each build hands out an independent copy, so one Builder can produce several instances and
      // still be changed afterwards.
      ServiceRatingFragmentArgs result = new ServiceRatingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setService(@NonNull ServiceDto service) {
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("service", service);
      // Returns this so calls can be chained, e.g. new
      // Builder(args).setServiceBookingNumber(n).build().
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setServiceBookingNumber(@NonNull String serviceBookingNumber) {
      if (serviceBookingNumber == null) {
        throw new IllegalArgumentException("Argument \"serviceBookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceBookingNumber", serviceBookingNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public com.d2d.app.swagger.models.ServiceDto getService() {
      // Reads the Builder's current value, which both constructors ensure is set and non-null.
      return (com.d2d.app.swagger.models.ServiceDto) arguments.get("service");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceBookingNumber() {
      return (String) arguments.get("serviceBookingNumber");
    }
  }
}
