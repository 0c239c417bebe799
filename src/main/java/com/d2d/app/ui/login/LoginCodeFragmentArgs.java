/*
 * Carries the code screen's single navigation argument in a name-keyed map and converts it to and
 * from a Bundle or a SavedStateHandle. Every way in (fromBundle, fromSavedStateHandle or the
 * Builder) demands a non-null phone. A built instance therefore always holds one, and getPhone
 * only casts it back. equals, hashCode and toString depend on that phone alone.
 */
package com.d2d.app.ui.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the required, non-null phone number the code is sent to.
 */
public class LoginCodeFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; reads cast the value back to String.
   */
  private final HashMap arguments = new HashMap();

  private LoginCodeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LoginCodeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginCodeFragmentArgs __result = new LoginCodeFragmentArgs();
    // The class loader is set before reading, as Bundle needs it to unmarshal app classes.
    bundle.setClassLoader(LoginCodeFragmentArgs.class.getClassLoader());
    // A present key holding null is rejected, the same as a missing key.
    if (bundle.containsKey("phone")) {
      String phone;
      phone = bundle.getString("phone");
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone", phone);
    } else {
      throw new IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LoginCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LoginCodeFragmentArgs __result = new LoginCodeFragmentArgs();
    // Same rules as fromBundle: a missing key and a key holding null both throw.
    if (savedStateHandle.contains("phone")) {
      String phone;
      phone = savedStateHandle.get("phone");
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone", phone);
    } else {
      throw new IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPhone() {
    return (String) arguments.get("phone");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances built by this class, since every creation path requires the phone.
    if (arguments.containsKey("phone")) {
      String phone = (String) arguments.get("phone");
      // Written under the same "phone" key that fromBundle reads, so the two round-trip.
      __result.putString("phone", phone);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("phone")) {
      String phone = (String) arguments.get("phone");
      // Uses the same key that fromSavedStateHandle reads, so the handle round-trips too.
      __result.set("phone", phone);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Compares with getClass rather than instanceof, so an instance of a subclass never equals
    // this one.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LoginCodeFragmentArgs that = (LoginCodeFragmentArgs) object;
    // The presence check cannot fail for instances built by this class, as phone is always set.
    if (arguments.containsKey("phone") != that.arguments.containsKey("phone")) {
      return false;
    }
    if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // The hash is 31 plus the phone's hash, so equal phones hash alike, as equals needs.
    result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "LoginCodeFragmentArgs{"
        + "phone=" + getPhone()
        + "}";
  }

  /**
   * Builds args from a phone or from existing args, and lets the phone be replaced before build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull LoginCodeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String phone) {
      // @NonNull is not enforced at runtime, so a null passed from Java is rejected here.
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
    }

    @NonNull
    public LoginCodeFragmentArgs build() {
      // build does not check again; both constructors already guarantee the phone.
      LoginCodeFragmentArgs result = new LoginCodeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPhone(@NonNull String phone) {
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPhone() {
      return (String) arguments.get("phone");
    }
  }
}
