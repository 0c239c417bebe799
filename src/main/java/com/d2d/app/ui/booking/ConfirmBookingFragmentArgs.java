/*
 * Carries the required bookingFlowId string of the confirm-booking screen, and converts it to and
 * from a Bundle and a SavedStateHandle. A missing or null value is rejected with
 * IllegalArgumentException in both from methods, the Builder constructor and setBookingFlowId. As
 * a result, every instance holds a non-null bookingFlowId and getBookingFlowId returns it without
 * a check. build copies the builder's map, so built instances do not change afterwards.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConfirmBookingFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ConfirmBookingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ConfirmBookingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ConfirmBookingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmBookingFragmentArgs __result = new ConfirmBookingFragmentArgs();
    bundle.setClassLoader(ConfirmBookingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bookingFlowId")) {
      String bookingFlowId;
      bookingFlowId = bundle.getString("bookingFlowId");
      // Bundle.getString also yields null when the key holds a non-string value, so that case ends
      // up here as well.
      if (bookingFlowId == null) {
        throw new IllegalArgumentException("Argument \"bookingFlowId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingFlowId", bookingFlowId);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingFlowId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ConfirmBookingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConfirmBookingFragmentArgs __result = new ConfirmBookingFragmentArgs();
    if (savedStateHandle.contains("bookingFlowId")) {
      String bookingFlowId;
      // A value of another type fails with ClassCastException on this assignment, before the null
      // check can run.
      bookingFlowId = savedStateHandle.get("bookingFlowId");
      if (bookingFlowId == null) {
        throw new IllegalArgumentException("Argument \"bookingFlowId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingFlowId", bookingFlowId);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingFlowId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getBookingFlowId() {
    return (String) arguments.get("bookingFlowId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance has the key, so the written bundle always passes fromBundle's required and
    // non-null checks.
    if (arguments.containsKey("bookingFlowId")) {
      String bookingFlowId = (String) arguments.get("bookingFlowId");
      __result.putString("bookingFlowId", bookingFlowId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("bookingFlowId")) {
      String bookingFlowId = (String) arguments.get("bookingFlowId");
      __result.set("bookingFlowId", bookingFlowId);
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
    ConfirmBookingFragmentArgs that = (ConfirmBookingFragmentArgs) object;
    if (arguments.containsKey("bookingFlowId") != that.arguments.containsKey("bookingFlowId")) {
      return false;
    }
    // Both sides hold the key, so equality is exact String.equals on the two ids.
    if (getBookingFlowId() != null ? !getBookingFlowId().equals(that.getBookingFlowId()) : that.getBookingFlowId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 + bookingFlowId.hashCode(). For "B", whose hash is 66, that gives 97.
    result = 31 * result + (getBookingFlowId() != null ? getBookingFlowId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmBookingFragmentArgs{"
        + "bookingFlowId=" + getBookingFlowId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ConfirmBookingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String bookingFlowId) {
      // Rejecting null here keeps the invariant that every built instance has a bookingFlowId.
      if (bookingFlowId == null) {
        throw new IllegalArgumentException("Argument \"bookingFlowId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingFlowId", bookingFlowId);
    }

    @NonNull
    public ConfirmBookingFragmentArgs build() {
      // Copies the map into the new instance, so calling setBookingFlowId later does not alter it.
      ConfirmBookingFragmentArgs result = new ConfirmBookingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBookingFlowId(@NonNull String bookingFlowId) {
      if (bookingFlowId == null) {
        throw new IllegalArgumentException("Argument \"bookingFlowId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingFlowId", bookingFlowId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBookingFlowId() {
      return (String) arguments.get("bookingFlowId");
    }
  }
}
