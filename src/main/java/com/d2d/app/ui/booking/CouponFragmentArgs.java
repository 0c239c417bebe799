/*
 * Carries two navigation arguments, a float deliveryFee and a String type, between a Bundle or
 * SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle fill a private map and
 * throw when either key is absent. toBundle and toSavedStateHandle write back only the keys the
 * map holds. Callers assemble a new instance with Builder, whose map is copied into the private
 * constructor at build time. equals, hashCode and toString all read through the same getters.
 */
package com.d2d.app.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CouponFragmentArgs implements NavArgs {
  /**
   * Holds each argument under its string key, and every read and write path uses the same keys. If
   * a key were renamed on one side only, fromBundle would throw on a Bundle produced by toBundle.
   */
  private final HashMap arguments = new HashMap();

  private CouponFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CouponFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CouponFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CouponFragmentArgs __result = new CouponFragmentArgs();
    // Sets the class loader before any value is read, so anything the Bundle unparcels resolves
    // against this app's classes.
    bundle.setClassLoader(CouponFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("deliveryFee")) {
      float deliveryFee;
      // getFloat alone would return 0.0 for a missing key. The containsKey check above is what
      // turns absence into an error instead.
      deliveryFee = bundle.getFloat("deliveryFee");
      __result.arguments.put("deliveryFee", deliveryFee);
    } else {
      throw new IllegalArgumentException("Required argument \"deliveryFee\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("type")) {
      String type;
      type = bundle.getString("type");
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CouponFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CouponFragmentArgs __result = new CouponFragmentArgs();
    if (savedStateHandle.contains("deliveryFee")) {
      float deliveryFee;
      // get returns the stored boxed Float, which is unboxed into the local and boxed again when
      // put into the map.
      deliveryFee = savedStateHandle.get("deliveryFee");
      __result.arguments.put("deliveryFee", deliveryFee);
    } else {
      throw new IllegalArgumentException("Required argument \"deliveryFee\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("type")) {
      String type;
      type = savedStateHandle.get("type");
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public float getDeliveryFee() {
    // Casts and unboxes the stored Float. Every construction path puts this key: fromBundle,
    // fromSavedStateHandle and both Builder constructors.
    return (float) arguments.get("deliveryFee");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getType() {
    return (String) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // The presence guards mirror the read side. Since every construction path sets both keys, both
    // are written in practice.
    if (arguments.containsKey("deliveryFee")) {
      float deliveryFee = (float) arguments.get("deliveryFee");
      __outBundle.putFloat("deliveryFee", deliveryFee);
    }
    if (arguments.containsKey("type")) {
      String type = (String) arguments.get("type");
      __outBundle.putString("type", type);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("deliveryFee")) {
      float deliveryFee = (float) arguments.get("deliveryFee");
      __outSavedStateHandle.set("deliveryFee", deliveryFee);
    }
    if (arguments.containsKey("type")) {
      String type = (String) arguments.get("type");
      __outSavedStateHandle.set("type", type);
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
    CouponFragmentArgs that = (CouponFragmentArgs) object;
    // Both instances must agree on whether each key is present before their values are compared.
    if (arguments.containsKey("deliveryFee") != that.arguments.containsKey("deliveryFee")) {
      return false;
    }
    // Uses Float.compare rather than ==, so two NaN fees count as equal while 0.0 and -0.0 differ.
    // This matches the floatToIntBits hashing below.
    if (Float.compare(that.getDeliveryFee(), getDeliveryFee()) != 0) {
      return false;
    }
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // floatToIntBits keeps the hash consistent with the Float.compare test in equals. For example,
    // with 0.0 and -0.0 the bits differ and so do the hashes.
    result = 31 * result + Float.floatToIntBits(getDeliveryFee());
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CouponFragmentArgs{"
        + "deliveryFee=" + getDeliveryFee()
        + ", type=" + getType()
        + "}";
  }

  /**
   * A mutable staging area. build copies the map, so one Builder can be changed and built again
   * without touching earlier results.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CouponFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes both values up front, because the read paths treat both keys as required.
     */
    public Builder(float deliveryFee, @NonNull String type) {
      this.arguments.put("deliveryFee", deliveryFee);
      this.arguments.put("type", type);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CouponFragmentArgs build() {
      CouponFragmentArgs result = new CouponFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDeliveryFee(float deliveryFee) {
      this.arguments.put("deliveryFee", deliveryFee);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setType(@NonNull String type) {
      this.arguments.put("type", type);
      return this;
    }

    /**
     * Reads the staged value, so callers can inspect what build would produce.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public float getDeliveryFee() {
      return (float) arguments.get("deliveryFee");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getType() {
      return (String) arguments.get("type");
    }
  }
}
