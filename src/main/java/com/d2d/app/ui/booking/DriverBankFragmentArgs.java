/*
 * Moves three navigation arguments between a Bundle or SavedStateHandle and typed getters: a
 * String bookingNum, a BankInfoDto and a FileDto named transferFee. Every key must be present when
 * read. bookingNum and bankInfo must also be non-null, while transferFee may hold null. The DTOs
 * are written as Parcelable when their class implements it and as Serializable otherwise, and the
 * class is checked for one of the two on reading from a Bundle. Builder assembles new instances,
 * and build copies its map into the private constructor.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.BankInfoDto;
import com.d2d.app.swagger.models.FileDto;

import java.io.Serializable;
import java.util.HashMap;

public class DriverBankFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its value. transferFee may be mapped to null, but the key itself is
   * present in every instance built here.
   */
  private final HashMap arguments = new HashMap();

  private DriverBankFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DriverBankFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DriverBankFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DriverBankFragmentArgs __result = new DriverBankFragmentArgs();
    // Needed before the get calls below, because unparcelling BankInfoDto and FileDto must find
    // these app classes.
    bundle.setClassLoader(DriverBankFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bookingNum")) {
      String bookingNum;
      bookingNum = bundle.getString("bookingNum");
      // A key that is present but holds null is rejected here. This is a separate error from the
      // missing-key one in the else branch.
      if (bookingNum == null) {
        throw new IllegalArgumentException("Argument \"bookingNum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingNum", bookingNum);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingNum\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("bankInfo")) {
      BankInfoDto bankInfo;
      // Tests the class, not the value, so the outcome is the same on every call. bundle.get
      // returns whichever form toBundle stored, Parcelable or Serializable.
      if (Parcelable.class.isAssignableFrom(BankInfoDto.class) || Serializable.class.isAssignableFrom(BankInfoDto.class)) {
        bankInfo = (BankInfoDto) bundle.get("bankInfo");
      } else {
        throw new UnsupportedOperationException(BankInfoDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (bankInfo == null) {
        throw new IllegalArgumentException("Argument \"bankInfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bankInfo", bankInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"bankInfo\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("transferFee")) {
      FileDto transferFee;
      if (Parcelable.class.isAssignableFrom(FileDto.class) || Serializable.class.isAssignableFrom(FileDto.class)) {
        transferFee = (FileDto) bundle.get("transferFee");
      } else {
        throw new UnsupportedOperationException(FileDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // transferFee gets no null check because it is nullable. A key holding null is accepted, but
      // the key itself must still be there.
      __result.arguments.put("transferFee", transferFee);
    } else {
      throw new IllegalArgumentException("Required argument \"transferFee\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DriverBankFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DriverBankFragmentArgs __result = new DriverBankFragmentArgs();
    if (savedStateHandle.contains("bookingNum")) {
      String bookingNum;
      bookingNum = savedStateHandle.get("bookingNum");
      if (bookingNum == null) {
        throw new IllegalArgumentException("Argument \"bookingNum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookingNum", bookingNum);
    } else {
      throw new IllegalArgumentException("Required argument \"bookingNum\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("bankInfo")) {
      BankInfoDto bankInfo;
      // The generic get is resolved by the assignment, so a stored value of another type would
      // throw ClassCastException at this line. No Parcelable test is needed, because the handle
      // holds the object directly.
      bankInfo = savedStateHandle.get("bankInfo");
      if (bankInfo == null) {
        throw new IllegalArgumentException("Argument \"bankInfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bankInfo", bankInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"bankInfo\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("transferFee")) {
      FileDto transferFee;
      transferFee = savedStateHandle.get("transferFee");
      __result.arguments.put("transferFee", transferFee);
    } else {
      throw new IllegalArgumentException("Required argument \"transferFee\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getBookingNum() {
    // Non-null, because both read paths and the Builder reject null for this key before storing.
    return (String) arguments.get("bookingNum");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BankInfoDto getBankInfo() {
    return (BankInfoDto) arguments.get("bankInfo");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public FileDto getTransferFee() {
    // Returns null when null was stored, which both read paths and the Builder allow for this key.
    return (FileDto) arguments.get("transferFee");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("bookingNum")) {
      String bookingNum = (String) arguments.get("bookingNum");
      __outBundle.putString("bookingNum", bookingNum);
    }
    if (arguments.containsKey("bankInfo")) {
      BankInfoDto bankInfo = (BankInfoDto) arguments.get("bankInfo");
      // The class test picks Parcelable first, even when a class implements both interfaces. A
      // null value takes the putParcelable branch whatever its class, since a cast of null always
      // succeeds.
      if (Parcelable.class.isAssignableFrom(BankInfoDto.class) || bankInfo == null) {
        __outBundle.putParcelable("bankInfo", (Parcelable) Parcelable.class.cast(bankInfo));
      } else if (Serializable.class.isAssignableFrom(BankInfoDto.class)) {
        __outBundle.putSerializable("bankInfo", (Serializable) Serializable.class.cast(bankInfo));
      } else {
        // Reached only for a non-null value whose class implements neither interface. The class
        // test then fails the same way for every such value.
        throw new UnsupportedOperationException(BankInfoDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("transferFee")) {
      FileDto transferFee = (FileDto) arguments.get("transferFee");
      // A Builder given a null transferFee lands here. The Bundle then holds the key with null,
      // and fromBundle accepts that.
      if (Parcelable.class.isAssignableFrom(FileDto.class) || transferFee == null) {
        __outBundle.putParcelable("transferFee", (Parcelable) Parcelable.class.cast(transferFee));
      } else if (Serializable.class.isAssignableFrom(FileDto.class)) {
        __outBundle.putSerializable("transferFee", (Serializable) Serializable.class.cast(transferFee));
      } else {
        throw new UnsupportedOperationException(FileDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("bookingNum")) {
      String bookingNum = (String) arguments.get("bookingNum");
      __outSavedStateHandle.set("bookingNum", bookingNum);
    }
    if (arguments.containsKey("bankInfo")) {
      BankInfoDto bankInfo = (BankInfoDto) arguments.get("bankInfo");
      // Makes the same Parcelable-first choice as toBundle. The casts change only the static type,
      // so the handle stores the same object.
      if (Parcelable.class.isAssignableFrom(BankInfoDto.class) || bankInfo == null) {
        __outSavedStateHandle.set("bankInfo", (Parcelable) Parcelable.class.cast(bankInfo));
      } else if (Serializable.class.isAssignableFrom(BankInfoDto.class)) {
        __outSavedStateHandle.set("bankInfo", (Serializable) Serializable.class.cast(bankInfo));
      } else {
        throw new UnsupportedOperationException(BankInfoDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("transferFee")) {
      FileDto transferFee = (FileDto) arguments.get("transferFee");
      if (Parcelable.class.isAssignableFrom(FileDto.class) || transferFee == null) {
        __outSavedStateHandle.set("transferFee", (Parcelable) Parcelable.class.cast(transferFee));
      } else if (Serializable.class.isAssignableFrom(FileDto.class)) {
        __outSavedStateHandle.set("transferFee", (Serializable) Serializable.class.cast(transferFee));
      } else {
        throw new UnsupportedOperationException(FileDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    DriverBankFragmentArgs that = (DriverBankFragmentArgs) object;
    // For each key in turn, checks presence first and then compares values null-safely, returning
    // on the first mismatch.
    if (arguments.containsKey("bookingNum") != that.arguments.containsKey("bookingNum")) {
      return false;
    }
    if (getBookingNum() != null ? !getBookingNum().equals(that.getBookingNum()) : that.getBookingNum() != null) {
      return false;
    }
    if (arguments.containsKey("bankInfo") != that.arguments.containsKey("bankInfo")) {
      return false;
    }
    // Relies on BankInfoDto's own equals. If that is not overridden, two args are equal only when
    // they share the same DTO object.
    if (getBankInfo() != null ? !getBankInfo().equals(that.getBankInfo()) : that.getBankInfo() != null) {
      return false;
    }
    if (arguments.containsKey("transferFee") != that.arguments.containsKey("transferFee")) {
      return false;
    }
    if (getTransferFee() != null ? !getTransferFee().equals(that.getTransferFee()) : that.getTransferFee() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null-safe per field, with null adding 0. With transferFee null, the result is 31 times the
    // sum of 31 times (31 + bookingNum hash) and the bankInfo hash.
    result = 31 * result + (getBookingNum() != null ? getBookingNum().hashCode() : 0);
    result = 31 * result + (getBankInfo() != null ? getBankInfo().hashCode() : 0);
    result = 31 * result + (getTransferFee() != null ? getTransferFee().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DriverBankFragmentArgs{"
        + "bookingNum=" + getBookingNum()
        + ", bankInfo=" + getBankInfo()
        + ", transferFee=" + getTransferFee()
        + "}";
  }

  /**
   * Staging map for building new instances. build copies it, so later setter calls leave earlier
   * results unchanged.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DriverBankFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String bookingNum, @NonNull BankInfoDto bankInfo,
        @Nullable FileDto transferFee) {
      // Checked at runtime because @NonNull is only an annotation, and Java callers can still pass
      // null.
      if (bookingNum == null) {
        throw new IllegalArgumentException("Argument \"bookingNum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNum", bookingNum);
      if (bankInfo == null) {
        throw new IllegalArgumentException("Argument \"bankInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bankInfo", bankInfo);
      // Stored even when null, so the key is always present. toBundle then writes it, which
      // fromBundle requires.
      this.arguments.put("transferFee", transferFee);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public DriverBankFragmentArgs build() {
      DriverBankFragmentArgs result = new DriverBankFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setBookingNum(@NonNull String bookingNum) {
      if (bookingNum == null) {
        throw new IllegalArgumentException("Argument \"bookingNum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookingNum", bookingNum);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setBankInfo(@NonNull BankInfoDto bankInfo) {
      if (bankInfo == null) {
        throw new IllegalArgumentException("Argument \"bankInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bankInfo", bankInfo);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTransferFee(@Nullable FileDto transferFee) {
      // Passing null keeps the key but clears its value, matching what the read paths accept.
      this.arguments.put("transferFee", transferFee);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getBookingNum() {
      // Reads the staged value without building, so callers can inspect the current state.
      return (String) arguments.get("bookingNum");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public BankInfoDto getBankInfo() {
      return (BankInfoDto) arguments.get("bankInfo");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public FileDto getTransferFee() {
      return (FileDto) arguments.get("transferFee");
    }
  }
}
