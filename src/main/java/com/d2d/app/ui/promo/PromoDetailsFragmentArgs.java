/*
 * Holds the arguments for the promotion details screen: a boolean isPromoScreen that defaults to
 * true, an optional PromotionDto under "promo" and an optional String promoId. The values live in
 * one untyped map filled by fromBundle, fromSavedStateHandle or the nested Builder, and toBundle
 * or toSavedStateHandle write the same three keys back out. The readers and writers fill an absent
 * key with its default, true for isPromoScreen and null for the other two, so none of them throws
 * for a missing key. equals, hashCode and toString read the map through the getters.
 */
package com.d2d.app.ui.promo;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.PromotionDto;

import java.io.Serializable;
import java.util.HashMap;

public class PromoDetailsFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private PromoDetailsFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private PromoDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PromoDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PromoDetailsFragmentArgs __result = new PromoDetailsFragmentArgs();
    // Lets the bundle unparcel the app's PromotionDto class when "promo" is read below.
    bundle.setClassLoader(PromoDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isPromoScreen")) {
      // getBoolean is reached only when the key exists, so its false fallback for a missing key
      // never replaces the true default.
      boolean isPromoScreen = bundle.getBoolean("isPromoScreen");
      __result.arguments.put("isPromoScreen", isPromoScreen);
    } else {
      // An absent flag means true; the writers below apply the same default when the map lacks the
      // key.
      __result.arguments.put("isPromoScreen", true);
    }
    if (bundle.containsKey("promo")) {
      // Tests the declared class rather than the value; a null promo passes through the cast and
      // is stored as null.
      if (Parcelable.class.isAssignableFrom(PromotionDto.class) || Serializable.class.isAssignableFrom(PromotionDto.class)) {
        PromotionDto promo = (PromotionDto) bundle.get("promo");
        __result.arguments.put("promo", promo);
      } else {
        throw new UnsupportedOperationException(PromotionDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("promo", null);
    }
    if (bundle.containsKey("promoId")) {
      // A present but null promoId is stored as null, the same result as an absent key.
      String promoId = bundle.getString("promoId");
      __result.arguments.put("promoId", promoId);
    } else {
      __result.arguments.put("promoId", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PromoDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PromoDetailsFragmentArgs __result = new PromoDetailsFragmentArgs();
    if (savedStateHandle.contains("isPromoScreen")) {
      // The stored value is unboxed into a primitive, so this line expects a Boolean under the
      // key.
      boolean isPromoScreen = savedStateHandle.get("isPromoScreen");
      __result.arguments.put("isPromoScreen", isPromoScreen);
    } else {
      __result.arguments.put("isPromoScreen", true);
    }
    if (savedStateHandle.contains("promo")) {
      PromotionDto promo = (PromotionDto) savedStateHandle.get("promo");
      __result.arguments.put("promo", promo);
    } else {
      __result.arguments.put("promo", null);
    }
    if (savedStateHandle.contains("promoId")) {
      String promoId = (String) savedStateHandle.get("promoId");
      __result.arguments.put("promoId", promoId);
    } else {
      __result.arguments.put("promoId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsPromoScreen() {
    // Unboxes the map entry; instances made by either reader always hold this key.
    return (boolean) arguments.get("isPromoScreen");
  }

  @Nullable
  public PromotionDto getPromo() {
    return (PromotionDto) arguments.get("promo");
  }

  @Nullable
  public String getPromoId() {
    return (String) arguments.get("promoId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isPromoScreen")) {
      boolean isPromoScreen = (boolean) arguments.get("isPromoScreen");
      __result.putBoolean("isPromoScreen", isPromoScreen);
    } else {
      __result.putBoolean("isPromoScreen", true);
    }
    if (arguments.containsKey("promo")) {
      PromotionDto promo = (PromotionDto) arguments.get("promo");
      if (Parcelable.class.isAssignableFrom(PromotionDto.class) || promo == null) {
        // A null promo goes through putParcelable, because Class.cast(null) returns null, so the
        // Serializable branch handles only a non-null value of a class that is not Parcelable.
        __result.putParcelable("promo", Parcelable.class.cast(promo));
      } else if (Serializable.class.isAssignableFrom(PromotionDto.class)) {
        __result.putSerializable("promo", Serializable.class.cast(promo));
      } else {
        throw new UnsupportedOperationException(PromotionDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Writes the key with null so the reader finds it present and stores null, matching the
      // result for an absent key.
      __result.putSerializable("promo", null);
    }
    if (arguments.containsKey("promoId")) {
      String promoId = (String) arguments.get("promoId");
      __result.putString("promoId", promoId);
    } else {
      __result.putString("promoId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same defaults and branches as toBundle, written into a new SavedStateHandle for
    // fromSavedStateHandle to read back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isPromoScreen")) {
      boolean isPromoScreen = (boolean) arguments.get("isPromoScreen");
      __result.set("isPromoScreen", isPromoScreen);
    } else {
      __result.set("isPromoScreen", true);
    }
    if (arguments.containsKey("promo")) {
      PromotionDto promo = (PromotionDto) arguments.get("promo");
      if (Parcelable.class.isAssignableFrom(PromotionDto.class) || promo == null) {
        __result.set("promo", Parcelable.class.cast(promo));
      } else if (Serializable.class.isAssignableFrom(PromotionDto.class)) {
        __result.set("promo", Serializable.class.cast(promo));
      } else {
        throw new UnsupportedOperationException(PromotionDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("promo", null);
    }
    if (arguments.containsKey("promoId")) {
      String promoId = (String) arguments.get("promoId");
      __result.set("promoId", promoId);
    } else {
      __result.set("promoId", null);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PromoDetailsFragmentArgs that = (PromoDetailsFragmentArgs) object;
    // Presence of each key is compared before its value, so an instance lacking a key never equals
    // one that holds it, even when both getters would return the same null.
    if (arguments.containsKey("isPromoScreen") != that.arguments.containsKey("isPromoScreen")) {
      return false;
    }
    if (getIsPromoScreen() != that.getIsPromoScreen()) {
      return false;
    }
    if (arguments.containsKey("promo") != that.arguments.containsKey("promo")) {
      return false;
    }
    if (getPromo() != null ? !getPromo().equals(that.getPromo()) : that.getPromo() != null) {
      return false;
    }
    if (arguments.containsKey("promoId") != that.arguments.containsKey("promoId")) {
      return false;
    }
    if (getPromoId() != null ? !getPromoId().equals(that.getPromoId()) : that.getPromoId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Booleans count as 1 or 0: with isPromoScreen true and both other values null, 1 becomes
    // 31+1=32, then 31*32=992, then 31*992=30752.
    result = 31 * result + (getIsPromoScreen() ? 1 : 0);
    result = 31 * result + (getPromo() != null ? getPromo().hashCode() : 0);
    result = 31 * result + (getPromoId() != null ? getPromoId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PromoDetailsFragmentArgs{"
        + "isPromoScreen=" + getIsPromoScreen()
        + ", promo=" + getPromo()
        + ", promoId=" + getPromoId()
        + "}";
  }

  /**
   * Starts empty or from a copy of an existing instance's entries; no argument is required, and
   * keys never set stay out of the map, so toBundle and toSavedStateHandle later write their
   * defaults for them.
   */
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    public Builder(PromoDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public PromoDetailsFragmentArgs build() {
      PromoDetailsFragmentArgs result = new PromoDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsPromoScreen(boolean isPromoScreen) {
      // The boolean is boxed on insertion and unboxed again by getIsPromoScreen.
      this.arguments.put("isPromoScreen", isPromoScreen);
      return this;
    }

    @NonNull
    public Builder setPromo(@Nullable PromotionDto promo) {
      this.arguments.put("promo", promo);
      return this;
    }

    @NonNull
    public Builder setPromoId(@Nullable String promoId) {
      this.arguments.put("promoId", promoId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPromoScreen() {
      // Reads only what was set or copied in; the default of true is applied by the readers and
      // writers, not here.
      return (boolean) arguments.get("isPromoScreen");
    }

    @Nullable
    public PromotionDto getPromo() {
      return (PromotionDto) arguments.get("promo");
    }

    @Nullable
    public String getPromoId() {
      return (String) arguments.get("promoId");
    }
  }
}
