/*
 * Carries one String argument, phoneNum, between a Bundle or SavedStateHandle and a typed getter.
 * Both from methods throw when the key is absent and otherwise keep whatever value is stored under
 * it. Both to methods write the key back only when the map holds it. Builder collects the value
 * and hands a copy of its map to the private constructor at build.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class InputPhoneNumFragmentArgs implements NavArgs {
  /**
   * Holds the single argument under the key phoneNum. Every read and write path uses this exact
   * string.
   */
  private final HashMap arguments = new HashMap();

  private InputPhoneNumFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private InputPhoneNumFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InputPhoneNumFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InputPhoneNumFragmentArgs __result = new InputPhoneNumFragmentArgs();
    // Sets the class loader before reading, as every read from a Bundle in these argument classes
    // does.
    bundle.setClassLoader(InputPhoneNumFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("phoneNum")) {
      String phoneNum;
      phoneNum = bundle.getString("phoneNum");
      __result.arguments.put("phoneNum", phoneNum);
    } else {
      // Absence is an error, because this argument is required and has no default.
      throw new IllegalArgumentException("Required argument \"phoneNum\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InputPhoneNumFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    InputPhoneNumFragmentArgs __result = new InputPhoneNumFragmentArgs();
    if (savedStateHandle.contains("phoneNum")) {
      String phoneNum;
      phoneNum = savedStateHandle.get("phoneNum");
      __result.arguments.put("phoneNum", phoneNum);
    } else {
      throw new IllegalArgumentException("Required argument \"phoneNum\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPhoneNum() {
    // Every construction path puts this key, so the lookup always finds an entry to cast.
    return (String) arguments.get("phoneNum");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // The guard mirrors the read side. In practice the key is always present, so it is always
    // written.
    if (arguments.containsKey("phoneNum")) {
      String phoneNum = (String) arguments.get("phoneNum");
      __outBundle.putString("phoneNum", phoneNum);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("phoneNum")) {
      String phoneNum = (String) arguments.get("phoneNum");
      __outSavedStateHandle.set("phoneNum", phoneNum);
    }
    return __outSavedStateHandle;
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
    InputPhoneNumFragmentArgs that = (InputPhoneNumFragmentArgs) object;
    // Presence must match before the values are compared.
    if (arguments.containsKey("phoneNum") != that.arguments.containsKey("phoneNum")) {
      return false;
    }
    // Null-safe: two null values count as equal, and String.equals compares the content otherwise.
    if (getPhoneNum() != null ? !getPhoneNum().equals(that.getPhoneNum()) : that.getPhoneNum() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the value's hash, or 0 for null, into the usual 31-multiplier form. For example, null
    // gives 31.
    result = 31 * result + (getPhoneNum() != null ? getPhoneNum().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputPhoneNumFragmentArgs{"
        + "phoneNum=" + getPhoneNum()
        + "}";
  }

  /**
   * Mutable staging area. build copies the map, so one Builder can be reused.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull InputPhoneNumFragmentArgs original) {
      // Copies the source's entries, so edits here do not reach the instance it came from.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String phoneNum) {
      this.arguments.put("phoneNum", phoneNum);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public InputPhoneNumFragmentArgs build() {
      InputPhoneNumFragmentArgs result = new InputPhoneNumFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPhoneNum(@NonNull String phoneNum) {
      // Returns this so calls can be chained before build.
      this.arguments.put("phoneNum", phoneNum);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getPhoneNum() {
      return (String) arguments.get("phoneNum");
    }
  }
}
