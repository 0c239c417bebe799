/*
 * Holds the single required String argument "bookingNumber" for a navigation destination in a
 * private HashMap that every method reads or writes. fromBundle and fromSavedStateHandle fill it
 * from saved navigation data and throw IllegalArgumentException when the key is absent or maps to
 * null. Builder fills it from a value the caller supplies, and build() copies that map into a new
 * instance. toBundle and toSavedStateHandle put the string back under the same key, and equals,
 * hashCode and toString depend only on that string.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BookingDetailsFragmentArgs implements NavArgs {
  /**
   * Raw HashMap keyed by argument name, only ever holding "bookingNumber"; it is private, so only
   * this class and its Builder touch it.
   */
  private final HashMap arguments = new HashMap();

  private BookingDetailsFragmentArgs() {
  }

  /**
   * Called only from Builder.build(); putAll copies the entries, so the Builder can keep changing
   * its own map afterward.
   */
  private BookingDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static BookingDetailsFragmentArgs fromBundle(Bundle bundle) {
    BookingDetailsFragmentArgs __result = new BookingDetailsFragmentArgs();
    // Points the bundle at this app's class loader before any value is read from it.
    bundle.setClassLoader(BookingDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bookingNumber")) {
      String bookingNumber;
      // getString returns null both for a stored null and for a stored value that is not a String,
      // and the check below rejects either case.
      bookingNumber = bundle.getString("bookingNumber");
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
  public static BookingDetailsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    BookingDetailsFragmentArgs __result = new BookingDetailsFragmentArgs();
    if (savedStateHandle.contains("bookingNumber")) {
      String bookingNumber;
      // The generic get is inferred as String from the assignment, so a stored value of another
      // type fails with ClassCastException rather than becoming null.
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
  public String getBookingNumber() {
    // Non-null for every instance built by the factories or the Builder, since each of them
    // rejects a null bookingNumber.
    return (String) arguments.get("bookingNumber");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An instance without the key yields an empty Bundle, which fromBundle would reject as missing
    // the required argument.
    if (arguments.containsKey("bookingNumber")) {
      String bookingNumber = (String) arguments.get("bookingNumber");
      // Written with putString, so the getString in fromBundle reads the same value back.
      __result.putString("bookingNumber", bookingNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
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
    BookingDetailsFragmentArgs that = (BookingDetailsFragmentArgs) object;
    // Key presence is compared before the values, so a missing key and a key mapped to null are
    // not treated as the same.
    if (arguments.containsKey("bookingNumber") != that.arguments.containsKey("bookingNumber")) {
      return false;
    }
    // Uses String.equals, so two distinct String objects with the same characters, such as "B1"
    // and "B1", are equal.
    if (getBookingNumber() != null ? !getBookingNumber().equals(that.getBookingNumber()) : that.getBookingNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With bookingNumber "AB", String.hashCode is 65*31+66 = 2081, so the result is 31*1+2081 =
    // 2112; a null value gives 31.
    result = 31 * result + (getBookingNumber() != null ? getBookingNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BookingDetailsFragmentArgs{"
        + "bookingNumber=" + getBookingNumber()
        + "}";
  }

  /**
   * Collects the argument before an instance exists; setBookingNumber can be called repeatedly,
   * and only the last value is kept.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Seeds the map with a copy of an existing instance's entries, so later setters leave that
     * instance unchanged.
     */
    public Builder(BookingDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String bookingNumber) {
      // Annotations alone do not stop a null at run time, so this check throws
      // IllegalArgumentException before the value reaches the map.
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNumber", bookingNumber);
    }

    @NonNull
    public BookingDetailsFragmentArgs build() {
      BookingDetailsFragmentArgs result = new BookingDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBookingNumber(@NonNull String bookingNumber) {
      // Same null rule as the constructor; returning this allows chaining into build().
      if (bookingNumber == null) {
        throw new IllegalArgumentException("Argument \"bookingNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNumber", bookingNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBookingNumber() {
      // Returns the currently staged value, which is what build() will copy.
      return (String) arguments.get("bookingNumber");
    }
  }
}
