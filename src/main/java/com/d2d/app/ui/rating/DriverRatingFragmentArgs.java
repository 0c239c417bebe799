/*
 * Reads the optional booking from a navigation Bundle into a name-keyed map; getBooking casts it
 * back and gives null when it was absent or stored as null.
 */
package com.d2d.app.ui.rating;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.BookingDto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for rating a driver: "booking" is optional and nullable; an absent key reads
 * back as null.
 */
public class DriverRatingFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private DriverRatingFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DriverRatingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DriverRatingFragmentArgs __result = new DriverRatingFragmentArgs();
    bundle.setClassLoader(DriverRatingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("booking")) {
      // The check looks at BookingDto's class, not the stored value, so its outcome is the same on
      // every call.
      if (Parcelable.class.isAssignableFrom(BookingDto.class) || Serializable.class.isAssignableFrom(BookingDto.class)) {
        // A present key holding null is kept as null, unlike the required phone of
        // LoginCodeFragmentArgs.
        BookingDto booking = (BookingDto) bundle.get("booking");
        __result.arguments.put("booking", booking);
      } else {
        throw new UnsupportedOperationException(BookingDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key is stored as null, so the map always has the entry.
      __result.arguments.put("booking", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public BookingDto getBooking() {
    return (BookingDto) arguments.get("booking");
  }
}
