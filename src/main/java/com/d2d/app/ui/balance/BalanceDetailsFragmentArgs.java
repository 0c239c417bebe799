/*
 * Holds the one required argument of a navigation destination, a TxnDto under the key "txn", in a
 * private HashMap that every method reads or writes. Values come in through fromBundle or
 * fromSavedStateHandle, which throw IllegalArgumentException when the key is absent or maps to
 * null. They also come in through Builder, whose build() copies its own map into a new instance.
 * toBundle and toSavedStateHandle write the value back out, as a Parcelable when TxnDto allows it
 * and otherwise as a Serializable. equals, hashCode and toString depend only on the stored txn.
 */
package com.d2d.app.ui.balance;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.TxnDto;

import java.io.Serializable;
import java.util.HashMap;

public class BalanceDetailsFragmentArgs implements NavArgs {
  /**
   * Raw-typed map keyed by argument name that only ever holds "txn"; it is private, so only this
   * class and its Builder write it.
   */
  private final HashMap arguments = new HashMap();

  private BalanceDetailsFragmentArgs() {
  }

  /**
   * Called only from Builder.build(). putAll copies the entries, so later setTxn calls on that
   * Builder do not change an instance already built.
   */
  private BalanceDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static BalanceDetailsFragmentArgs fromBundle(Bundle bundle) {
    BalanceDetailsFragmentArgs __result = new BalanceDetailsFragmentArgs();
    // Set before any read so the bundle can resolve the TxnDto class through this app's class
    // loader when it unmarshals the stored value.
    bundle.setClassLoader(BalanceDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("txn")) {
      // Checks the class, not the value: if TxnDto implements neither interface,
      // UnsupportedOperationException is thrown even though the key is present.
      if (Parcelable.class.isAssignableFrom(TxnDto.class) || Serializable.class.isAssignableFrom(TxnDto.class)) {
        // bundle.get returns whatever object is stored, so a value of another type fails here with
        // ClassCastException.
        TxnDto txn = (TxnDto) bundle.get("txn");
        // A key that is present but mapped to null is rejected the same way as an absent key
        // below.
        if (txn == null) {
          throw new IllegalArgumentException("Argument \"txn\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("txn", txn);
      } else {
        throw new UnsupportedOperationException(TxnDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"txn\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static BalanceDetailsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    BalanceDetailsFragmentArgs __result = new BalanceDetailsFragmentArgs();
    // Unlike fromBundle, there is no class loader setup and no Parcelable/Serializable check; the
    // stored object is cast directly.
    if (savedStateHandle.contains("txn")) {
      TxnDto txn = (TxnDto) savedStateHandle.get("txn");
      if (txn == null) {
        throw new IllegalArgumentException("Argument \"txn\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("txn", txn);
    } else {
      throw new IllegalArgumentException("Required argument \"txn\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public TxnDto getTxn() {
    // Non-null for instances made by the factories or the Builder, since each either stores a
    // non-null txn or throws.
    return (TxnDto) arguments.get("txn");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // With no "txn" entry an empty Bundle is returned, which fromBundle would reject as missing
    // the required argument.
    if (arguments.containsKey("txn")) {
      TxnDto txn = (TxnDto) arguments.get("txn");
      // Parcelable wins when TxnDto implements both interfaces; a null txn also takes this branch
      // because casting null needs no type check.
      if (Parcelable.class.isAssignableFrom(TxnDto.class) || txn == null) {
        __result.putParcelable("txn", (Parcelable) Parcelable.class.cast(txn));
      } else if (Serializable.class.isAssignableFrom(TxnDto.class)) {
        __result.putSerializable("txn", (Serializable) Serializable.class.cast(txn));
      } else {
        throw new UnsupportedOperationException(TxnDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("txn")) {
      TxnDto txn = (TxnDto) arguments.get("txn");
      // Same choice as toBundle: the value goes to SavedStateHandle.set typed as Parcelable when
      // possible, otherwise as Serializable.
      if (Parcelable.class.isAssignableFrom(TxnDto.class) || txn == null) {
        __result.set("txn", (Parcelable) Parcelable.class.cast(txn));
      } else if (Serializable.class.isAssignableFrom(TxnDto.class)) {
        __result.set("txn", (Serializable) Serializable.class.cast(txn));
      } else {
        throw new UnsupportedOperationException(TxnDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BalanceDetailsFragmentArgs that = (BalanceDetailsFragmentArgs) object;
    // Key presence is compared first, so an instance holding "txn" never equals one without it,
    // even though getTxn returns null for both a missing key and a null value.
    if (arguments.containsKey("txn") != that.arguments.containsKey("txn")) {
      return false;
    }
    // Null-safe comparison that delegates to TxnDto.equals; two null values count as equal.
    if (getTxn() != null ? !getTxn().equals(that.getTxn()) : that.getTxn() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null txn gives 31*1+0 = 31, and a txn whose hashCode is 5 gives 36; it matches equals
    // because both read getTxn.
    result = 31 * result + (getTxn() != null ? getTxn().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BalanceDetailsFragmentArgs{"
        + "txn=" + getTxn()
        + "}";
  }

  /**
   * Mutable staging map; because build() copies rather than shares it, one Builder can produce
   * several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's entries, so setTxn can replace the value without
     * touching the original.
     */
    public Builder(BalanceDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull TxnDto txn) {
      // @NonNull is not enforced at run time, so this check throws IllegalArgumentException before
      // a null can reach the map.
      if (txn == null) {
        throw new IllegalArgumentException("Argument \"txn\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("txn", txn);
    }

    @NonNull
    public BalanceDetailsFragmentArgs build() {
      BalanceDetailsFragmentArgs result = new BalanceDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTxn(@NonNull TxnDto txn) {
      if (txn == null) {
        throw new IllegalArgumentException("Argument \"txn\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier txn and returns this, so calls can be chained before build().
      this.arguments.put("txn", txn);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TxnDto getTxn() {
      // Returns the staged value, which build() will copy into the new instance.
      return (TxnDto) arguments.get("txn");
    }
  }
}
