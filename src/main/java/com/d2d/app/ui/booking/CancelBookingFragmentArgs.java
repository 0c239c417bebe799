/*
 * Carries the required bookingNumber string of the cancel-booking screen, and converts it to and
 * from a Bundle and a SavedStateHandle. Every path that supplies the value rejects a missing or
 * null string with IllegalArgumentException: fromBundle, fromSavedStateHandle, the Builder
 * constructor and setBookingNumber. So every instance holds a non-null bookingNumber. Builders
 * edit their own map, and build copies it into a new instance.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CancelBookingFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private CancelBookingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CancelBookingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CancelBookingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CancelBookingFragmentArgs __result = new CancelBookingFragmentArgs();
    bundle.setClassLoader(CancelBookingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bookingNumber")) {
      String bookingNumber;
      bookingNumber = bundle.getString("bookingNumber");
      // Bundle.getString also returns null when the key holds a value of another type, so a
      // non-string bookingNumber is rejected here too.
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingNumber", bookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CancelBookingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CancelBookingFragmentArgs __result = new CancelBookingFragmentArgs();
    if (savedStateHandle.contains("bookingNumber")) {
      String bookingNumber;
      // Here a non-String value fails with ClassCastException at this assignment instead of
      // reaching the null check.
      bookingNumber = savedStateHandle.get("bookingNumber");
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingNumber", bookingNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getBookingNumber() {
    return (String) arguments.get("bookingNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for an instance, so the bundle carries a non-null bookingNumber that fromBundle
    // accepts.
    if (arguments.containsKey("bookingNumber")) {
      String bookingNumber = (String) arguments.get("bookingNumber");
      __result.putString("bookingNumber", bookingNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("bookingNumber")) {
      String bookingNumber = (String) arguments.get("bookingNumber");
      __result.set("bookingNumber", bookingNumber);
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
    CancelBookingFragmentArgs that = (CancelBookingFragmentArgs) object;
    if (arguments.containsKey("bookingNumber") != that.arguments.containsKey("bookingNumber")) {
      return false;
    }
    // Both sides hold the key, so this comes down to case-sensitive String.equals; "ab12" and
    // "AB12" are different arguments.
    if (getBookingNumber() != null ? !getBookingNumber().equals(that.getBookingNumber()) : that.getBookingNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 + bookingNumber.hashCode(). For "A", whose hash is 65, that gives 96.
    result = 31 * result + (getBookingNumber() != null ? getBookingNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CancelBookingFragmentArgs{"
        + "bookingNumber=" + getBookingNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(CancelBookingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String bookingNumber) {
      // Rejecting null at construction means every built instance has a bookingNumber.
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNumber", bookingNumber);
    }

    @NonNull
    public CancelBookingFragmentArgs build() {
      // The private constructor copies the map, so later changes to this builder do not reach the
      // returned instance.
      CancelBookingFragmentArgs result = new CancelBookingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBookingNumber(@NonNull String bookingNumber) {
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNumber", bookingNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBookingNumber() {
      return (String) arguments.get("bookingNumber");
    }
  }
}
