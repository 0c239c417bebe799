/*
 * Carries two required arguments for the service review checkout screen, a ServiceDto under
 * "service" and a ServiceCheckoutDto under "checkoutData", between a Bundle, a SavedStateHandle
 * and a typed object. Each reader handles "service" fully before "checkoutData" and throws
 * IllegalArgumentException at the first key that is missing or null, so a bundle lacking both
 * reports only "service". The writers pick putParcelable or putSerializable for each argument from
 * the class of its value type. equals and hashCode combine both arguments in the same fixed order,
 * and the Builder needs both values up front.
 */
package com.d2d.app.ui.checkout.service;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.ServiceCheckoutDto;
import com.d2d.app.swagger.models.ServiceDto;

import java.io.Serializable;
import java.util.HashMap;

public class ServiceReviewCheckoutFragmentArgs implements NavArgs {
  /**
   * Holds both arguments keyed by name; each reader and the two-value Builder constructor fill
   * both keys before an instance is returned.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ServiceReviewCheckoutFragmentArgs() {
  }

  private ServiceReviewCheckoutFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServiceReviewCheckoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceReviewCheckoutFragmentArgs __result = new ServiceReviewCheckoutFragmentArgs();
    // The class loader is set once, before either value is read, so both objects can be
    // unmarshalled with this app's classes.
    bundle.setClassLoader(ServiceReviewCheckoutFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("service")) {
      ServiceDto service;
      // The test is on the ServiceDto class itself, so its outcome never changes between calls; if
      // neither interface is implemented every read stops here with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || Serializable.class.isAssignableFrom(ServiceDto.class)) {
        service = (ServiceDto) bundle.get("service");
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key holding null is rejected, matching the non-null promise of getService.
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("service", service);
    } else {
      throw new IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue");
    }
    // Reached only after "service" passed both checks, so a problem with checkoutData is reported
    // only when service is valid.
    if (bundle.containsKey("checkoutData")) {
      ServiceCheckoutDto checkoutData;
      if (Parcelable.class.isAssignableFrom(ServiceCheckoutDto.class) || Serializable.class.isAssignableFrom(ServiceCheckoutDto.class)) {
        checkoutData = (ServiceCheckoutDto) bundle.get("checkoutData");
      } else {
        throw new UnsupportedOperationException(ServiceCheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (checkoutData == null) {
        throw new IllegalArgumentException("Argument \"checkoutData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("checkoutData", checkoutData);
    } else {
      throw new IllegalArgumentException("Required argument \"checkoutData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServiceReviewCheckoutFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceReviewCheckoutFragmentArgs __result = new ServiceReviewCheckoutFragmentArgs();
    if (savedStateHandle.contains("service")) {
      ServiceDto service;
      // SavedStateHandle.get is untyped, so each value is cast at its assignment without the class
      // test that fromBundle makes; a wrong type surfaces as ClassCastException.
      service = savedStateHandle.get("service");
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("service", service);
    } else {
      throw new IllegalArgumentException("Required argument \"service\" is missing and does not have an android:defaultValue");
    }
    // The same service-then-checkoutData order as fromBundle, so both readers report the same
    // first failing key for the same data.
    if (savedStateHandle.contains("checkoutData")) {
      ServiceCheckoutDto checkoutData;
      checkoutData = savedStateHandle.get("checkoutData");
      if (checkoutData == null) {
        throw new IllegalArgumentException("Argument \"checkoutData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("checkoutData", checkoutData);
    } else {
      throw new IllegalArgumentException("Required argument \"checkoutData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ServiceDto getService() {
    return (ServiceDto) arguments.get("service");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ServiceCheckoutDto getCheckoutData() {
    return (ServiceCheckoutDto) arguments.get("checkoutData");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("service")) {
      ServiceDto service = (ServiceDto) arguments.get("service");
      // Parcelable is tested first, so a class implementing both interfaces is written with
      // putParcelable; a null value also lands here because Class.cast passes null through.
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || service == null) {
        __result.putParcelable("service", (Parcelable) Parcelable.class.cast(service));
      } else if (Serializable.class.isAssignableFrom(ServiceDto.class)) {
        __result.putSerializable("service", (Serializable) Serializable.class.cast(service));
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Each argument is written on its own, so a normally built instance produces a bundle with
    // exactly two entries, one per key.
    if (arguments.containsKey("checkoutData")) {
      ServiceCheckoutDto checkoutData = (ServiceCheckoutDto) arguments.get("checkoutData");
      if (Parcelable.class.isAssignableFrom(ServiceCheckoutDto.class) || checkoutData == null) {
        __result.putParcelable("checkoutData", (Parcelable) Parcelable.class.cast(checkoutData));
      } else if (Serializable.class.isAssignableFrom(ServiceCheckoutDto.class)) {
        __result.putSerializable("checkoutData", (Serializable) Serializable.class.cast(checkoutData));
      } else {
        throw new UnsupportedOperationException(ServiceCheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("service")) {
      ServiceDto service = (ServiceDto) arguments.get("service");
      // Uses the same Parcelable-first choice as toBundle, so the two outputs store each value
      // with the same kind.
      if (Parcelable.class.isAssignableFrom(ServiceDto.class) || service == null) {
        __result.set("service", (Parcelable) Parcelable.class.cast(service));
      } else if (Serializable.class.isAssignableFrom(ServiceDto.class)) {
        __result.set("service", (Serializable) Serializable.class.cast(service));
      } else {
        throw new UnsupportedOperationException(ServiceDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("checkoutData")) {
      ServiceCheckoutDto checkoutData = (ServiceCheckoutDto) arguments.get("checkoutData");
      if (Parcelable.class.isAssignableFrom(ServiceCheckoutDto.class) || checkoutData == null) {
        __result.set("checkoutData", (Parcelable) Parcelable.class.cast(checkoutData));
      } else if (Serializable.class.isAssignableFrom(ServiceCheckoutDto.class)) {
        __result.set("checkoutData", (Serializable) Serializable.class.cast(checkoutData));
      } else {
        throw new UnsupportedOperationException(ServiceCheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ServiceReviewCheckoutFragmentArgs that = (ServiceReviewCheckoutFragmentArgs) object;
    // Presence is compared before value; the checkoutData comparison below runs only once the
    // service entries match.
    if (arguments.containsKey("service") != that.arguments.containsKey("service")) {
      return false;
    }
    if (getService() != null ? !getService().equals(that.getService()) : that.getService() != null) {
      return false;
    }
    if (arguments.containsKey("checkoutData") != that.arguments.containsKey("checkoutData")) {
      return false;
    }
    if (getCheckoutData() != null ? !getCheckoutData().equals(that.getCheckoutData()) : that.getCheckoutData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Order matters: the result is 31*(31 + h(service)) + h(checkoutData), so with both values
    // null it is 31*31 + 0 = 961, and swapping two values generally changes the hash.
    result = 31 * result + (getService() != null ? getService().hashCode() : 0);
    result = 31 * result + (getCheckoutData() != null ? getCheckoutData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ServiceReviewCheckoutFragmentArgs{"
        + "service=" + getService()
        + ", checkoutData=" + getCheckoutData()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ServiceReviewCheckoutFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ServiceDto service, @NonNull ServiceCheckoutDto checkoutData) {
      // service is checked and stored before checkoutData is checked; a null checkoutData still
      // throws from the constructor, so no half-filled builder reaches the caller.
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("service", service);
      if (checkoutData == null) {
        throw new IllegalArgumentException("Argument \"checkoutData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkoutData", checkoutData);
    }

    @NonNull
    public ServiceReviewCheckoutFragmentArgs build() {
      // The private constructor copies the builder's map, so reusing the builder afterwards does
      // not alter the returned args.
      ServiceReviewCheckoutFragmentArgs result = new ServiceReviewCheckoutFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setService(@NonNull ServiceDto service) {
      // Rejects null with the same message as the readers, so every path into the map keeps the
      // non-null rule for service.
      if (service == null) {
        throw new IllegalArgumentException("Argument \"service\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("service", service);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCheckoutData(@NonNull ServiceCheckoutDto checkoutData) {
      // Same null rejection as setService, applied to checkoutData before it replaces the stored
      // value.
      if (checkoutData == null) {
        throw new IllegalArgumentException("Argument \"checkoutData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkoutData", checkoutData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ServiceDto getService() {
      return (ServiceDto) arguments.get("service");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ServiceCheckoutDto getCheckoutData() {
      return (ServiceCheckoutDto) arguments.get("checkoutData");
    }
  }
}
