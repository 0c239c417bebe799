/*
 * Carries two optional navigation arguments, a BookingDto under "booking" and an order number
 * string under "orderNumber", and converts them between a Bundle, a SavedStateHandle and this
 * typed object. Either value may be null. The readers store an explicit null entry when a key is
 * missing, and the writers emit both keys even when the map lacks them. Builder starts empty or
 * from an existing instance, and build copies its map into a new instance, so a key can be absent
 * only when an empty Builder was built without calling its setters.
 */
package com.d2d.app.ui.livetrack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.BookingDto;

import java.io.Serializable;
import java.util.HashMap;

public class LiveTrackBookingFragmentArgs implements NavArgs {
  /**
   * Map keyed by argument name; the two key strings are repeated in every reader, writer, getter,
   * equals and hashCode and must stay identical.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private LiveTrackBookingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LiveTrackBookingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LiveTrackBookingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LiveTrackBookingFragmentArgs __result = new LiveTrackBookingFragmentArgs();
    // Sets the app's class loader so the bundle can unmarshal the app's own BookingDto class when
    // "booking" is read.
    bundle.setClassLoader(LiveTrackBookingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("booking")) {
      // The type check runs only when the key is present; a missing booking skips it and never
      // throws.
      if (Parcelable.class.isAssignableFrom(BookingDto.class) || Serializable.class.isAssignableFrom(BookingDto.class)) {
        // A present key holding null is accepted, because this argument is nullable.
        BookingDto booking = (BookingDto) bundle.get("booking");
        __result.arguments.put("booking", booking);
      } else {
        throw new UnsupportedOperationException(BookingDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key becomes an explicit null entry, so containsKey is true afterwards, which
      // equals relies on.
      __result.arguments.put("booking", null);
    }
    if (bundle.containsKey("orderNumber")) {
      String orderNumber = bundle.getString("orderNumber");
      __result.arguments.put("orderNumber", orderNumber);
    } else {
      __result.arguments.put("orderNumber", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LiveTrackBookingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LiveTrackBookingFragmentArgs __result = new LiveTrackBookingFragmentArgs();
    // No Parcelable/Serializable check is made here; a stored value of another type fails at the
    // cast with ClassCastException.
    if (savedStateHandle.contains("booking")) {
      BookingDto booking = (BookingDto) savedStateHandle.get("booking");
      __result.arguments.put("booking", booking);
    } else {
      __result.arguments.put("booking", null);
    }
    if (savedStateHandle.contains("orderNumber")) {
      // The String cast throws ClassCastException if a non-string value is stored under this key.
      String orderNumber = (String) savedStateHandle.get("orderNumber");
      __result.arguments.put("orderNumber", orderNumber);
    } else {
      __result.arguments.put("orderNumber", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public BookingDto getBooking() {
    return (BookingDto) arguments.get("booking");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getOrderNumber() {
    return (String) arguments.get("orderNumber");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("booking")) {
      BookingDto booking = (BookingDto) arguments.get("booking");
      // A null booking goes through putParcelable, because casting null always succeeds;
      // Parcelable is preferred when BookingDto supports both.
      if (Parcelable.class.isAssignableFrom(BookingDto.class) || booking == null) {
        __result.putParcelable("booking", (Parcelable) Parcelable.class.cast(booking));
      } else if (Serializable.class.isAssignableFrom(BookingDto.class)) {
        __result.putSerializable("booking", (Serializable) Serializable.class.cast(booking));
      } else {
        throw new UnsupportedOperationException(BookingDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is still written as a null entry, so fromBundle on this result sees
      // "booking" present and stores null.
      __result.putSerializable("booking", null);
    }
    if (arguments.containsKey("orderNumber")) {
      String orderNumber = (String) arguments.get("orderNumber");
      __result.putString("orderNumber", orderNumber);
    } else {
      // Writes the key even when it is absent from the map, matching the booking handling above.
      __result.putString("orderNumber", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("booking")) {
      BookingDto booking = (BookingDto) arguments.get("booking");
      if (Parcelable.class.isAssignableFrom(BookingDto.class) || booking == null) {
        __result.set("booking", (Parcelable) Parcelable.class.cast(booking));
      } else if (Serializable.class.isAssignableFrom(BookingDto.class)) {
        __result.set("booking", (Serializable) Serializable.class.cast(booking));
      } else {
        throw new UnsupportedOperationException(BookingDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // set with null records the key with a null value, matching the Bundle path so both
      // containers list the same keys.
      __result.set("booking", null);
    }
    if (arguments.containsKey("orderNumber")) {
      String orderNumber = (String) arguments.get("orderNumber");
      __result.set("orderNumber", orderNumber);
    } else {
      __result.set("orderNumber", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LiveTrackBookingFragmentArgs that = (LiveTrackBookingFragmentArgs) object;
    // Presence is compared per key before the value: new Builder().build() has neither key, while
    // fromBundle(new Bundle()) has both mapped to null, so the two are unequal even though every
    // getter returns null.
    if (arguments.containsKey("booking") != that.arguments.containsKey("booking")) {
      return false;
    }
    if (getBooking() != null ? !getBooking().equals(that.getBooking()) : that.getBooking() != null) {
      return false;
    }
    if (arguments.containsKey("orderNumber") != that.arguments.containsKey("orderNumber")) {
      return false;
    }
    if (getOrderNumber() != null ? !getOrderNumber().equals(that.getOrderNumber()) : that.getOrderNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Both values are folded in field order and presence is ignored; with both null the result is
    // 31 * (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getBooking() != null ? getBooking().hashCode() : 0);
    result = 31 * result + (getOrderNumber() != null ? getOrderNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LiveTrackBookingFragmentArgs{"
        + "booking=" + getBooking()
        + ", orderNumber=" + getOrderNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of original, so setters on this builder do not alter original; the
     * BookingDto object itself is shared.
     */
    public Builder(@NonNull LiveTrackBookingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no entries; keys left unset are absent from the built args, and toBundle or
     * toSavedStateHandle then writes them as null.
     */
    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public LiveTrackBookingFragmentArgs build() {
      LiveTrackBookingFragmentArgs result = new LiveTrackBookingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBooking(@Nullable BookingDto booking) {
      // Null is allowed and stored as an explicit entry, which makes the key count as present in
      // equals, unlike a key that was never set.
      this.arguments.put("booking", booking);
      return this;
    }

    @NonNull
    public Builder setOrderNumber(@Nullable String orderNumber) {
      this.arguments.put("orderNumber", orderNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public BookingDto getBooking() {
      return (BookingDto) arguments.get("booking");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getOrderNumber() {
      return (String) arguments.get("orderNumber");
    }
  }
}
