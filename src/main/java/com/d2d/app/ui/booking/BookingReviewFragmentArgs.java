/*
 * Carries the single required checkout argument of the review screen, and converts it to and from
 * a Bundle and a SavedStateHandle. Both from methods, the Builder constructor and setCheckout
 * reject a missing or null checkout with IllegalArgumentException. A copying Builder takes its
 * value from an existing instance. So every instance holds a non-null CheckoutDto, which
 * getCheckout returns without a check.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class BookingReviewFragmentArgs implements NavArgs {
  /**
   * Holds only the "checkout" key, always mapped to a non-null CheckoutDto.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private BookingReviewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private BookingReviewFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BookingReviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BookingReviewFragmentArgs __result = new BookingReviewFragmentArgs();
    // Sets the class loader first, so that a Parcelable CheckoutDto can be unmarshalled from the
    // bundle.
    bundle.setClassLoader(BookingReviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("checkout")) {
      // The check depends only on the class. If CheckoutDto were neither Parcelable nor
      // Serializable, every call would end in UnsupportedOperationException, even with the key
      // present.
      if (Parcelable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class) || Serializable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class)) {
        com.d2d.app.swagger.models.CheckoutDto checkout = (com.d2d.app.swagger.models.CheckoutDto) bundle.get("checkout");
        // A key that is present but mapped to null is rejected here, unlike an optional argument,
        // which would store the null.
        if (checkout == null) {
          throw new IllegalArgumentException("Argument \"checkout\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("checkout", checkout);
      } else {
        throw new UnsupportedOperationException(com.d2d.app.swagger.models.CheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"checkout\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BookingReviewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BookingReviewFragmentArgs __result = new BookingReviewFragmentArgs();
    if (savedStateHandle.contains("checkout")) {
      com.d2d.app.swagger.models.CheckoutDto checkout;
      // The get is an unchecked generic call, so a value of another type under "checkout" fails
      // with ClassCastException at this assignment, before the null check.
      checkout = savedStateHandle.get("checkout");
      if (checkout == null) {
        throw new IllegalArgumentException("Argument \"checkout\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("checkout", checkout);
    } else {
      throw new IllegalArgumentException("Required argument \"checkout\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.d2d.app.swagger.models.CheckoutDto getCheckout() {
    return (com.d2d.app.swagger.models.CheckoutDto) arguments.get("checkout");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is present in every instance, so the bundle always carries a non-null checkout, and
    // fromBundle on it succeeds.
    if (arguments.containsKey("checkout")) {
      com.d2d.app.swagger.models.CheckoutDto checkout = (com.d2d.app.swagger.models.CheckoutDto) arguments.get("checkout");
      // For an instance the null test is never true, so the class alone picks the branch:
      // Parcelable first, then Serializable.
      if (Parcelable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class) || checkout == null) {
        __result.putParcelable("checkout", (Parcelable) Parcelable.class.cast(checkout));
      } else if (Serializable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class)) {
        __result.putSerializable("checkout", (Serializable) Serializable.class.cast(checkout));
      } else {
        throw new UnsupportedOperationException(com.d2d.app.swagger.models.CheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, setting the same key on a fresh SavedStateHandle.
    if (arguments.containsKey("checkout")) {
      com.d2d.app.swagger.models.CheckoutDto checkout = (com.d2d.app.swagger.models.CheckoutDto) arguments.get("checkout");
      if (Parcelable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class) || checkout == null) {
        __result.set("checkout", (Parcelable) Parcelable.class.cast(checkout));
      } else if (Serializable.class.isAssignableFrom(com.d2d.app.swagger.models.CheckoutDto.class)) {
        __result.set("checkout", (Serializable) Serializable.class.cast(checkout));
      } else {
        throw new UnsupportedOperationException(com.d2d.app.swagger.models.CheckoutDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BookingReviewFragmentArgs that = (BookingReviewFragmentArgs) object;
    // Both sides always contain the key, so in practice the result rests on CheckoutDto.equals.
    if (arguments.containsKey("checkout") != that.arguments.containsKey("checkout")) {
      return false;
    }
    if (getCheckout() != null ? !getCheckout().equals(that.getCheckout()) : that.getCheckout() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the hash is 31 + checkout.hashCode(). For a checkout hashing to 5 that gives
    // 36.
    result = 31 * result + (getCheckout() != null ? getCheckout().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BookingReviewFragmentArgs{"
        + "checkout=" + getCheckout()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull com.d2d.app.swagger.models.CheckoutDto checkout) {
      // Rejecting null here means build never yields an instance without a checkout.
      if (checkout == null) {
        throw new IllegalArgumentException("Argument \"checkout\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkout", checkout);
    }

    public Builder(BookingReviewFragmentArgs original) {
      // The original already holds a non-null checkout, so the copy keeps the invariant.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public BookingReviewFragmentArgs build() {
      // Copies the builder's map, so later setCheckout calls leave the built instance unchanged.
      BookingReviewFragmentArgs result = new BookingReviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCheckout(@NonNull com.d2d.app.swagger.models.CheckoutDto checkout) {
      if (checkout == null) {
        throw new IllegalArgumentException("Argument \"checkout\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("checkout", checkout);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public com.d2d.app.swagger.models.CheckoutDto getCheckout() {
      return (com.d2d.app.swagger.models.CheckoutDto) arguments.get("checkout");
    }
  }
}
