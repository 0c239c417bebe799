/*
 * Carries the services screen's navigation argument, a single required MenuDto kept under the
 * "menu" key of a private map. Arguments are read with fromBundle or fromSavedStateHandle and
 * created with the Builder. toBundle and toSavedStateHandle write the menu back under the same
 * key, so their output can be read again by the matching factory. Every creation path throws
 * IllegalArgumentException for a missing or null menu, so getMenu on any instance returns the menu
 * it was given. equals and hashCode depend on the menu alone.
 */
package com.d2d.app.ui.services;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.d2d.app.swagger.models.MenuDto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the required, non-null service menu whose services are listed.
 */
public class ServicesFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; only "menu" is ever stored, so the map holds at most one entry.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts empty; only the static factories use it, and they fill the map before returning the
   * instance.
   */
  private ServicesFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ServicesFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so a later setMenu on that builder leaves an already built
    // instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ServicesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServicesFragmentArgs __result = new ServicesFragmentArgs();
    // Set before any read so that the bundle can find the app's MenuDto class when it unparcels
    // the value.
    bundle.setClassLoader(ServicesFragmentArgs.class.getClassLoader());
    // A present key holding null is rejected, the same as a missing key.
    if (bundle.containsKey("menu")) {
      MenuDto menu;
      // Both checks look at the class, not the value, so every call takes the same branch; the
      // else branch is reached only if MenuDto implements neither interface.
      if (Parcelable.class.isAssignableFrom(MenuDto.class) || Serializable.class.isAssignableFrom(MenuDto.class)) {
        // bundle.get returns the value in whichever form it was stored, parcelable or
        // serializable; a value of another type fails the cast with ClassCastException.
        menu = (MenuDto) bundle.get("menu");
      } else {
        throw new UnsupportedOperationException(MenuDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (menu == null) {
        throw new IllegalArgumentException("Argument \"menu\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("menu", menu);
    } else {
      throw new IllegalArgumentException("Required argument \"menu\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ServicesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServicesFragmentArgs __result = new ServicesFragmentArgs();
    if (savedStateHandle.contains("menu")) {
      MenuDto menu;
      // No class loader or type check here; the generic get is cast to MenuDto on assignment, so a
      // stored value of another type throws ClassCastException.
      menu = savedStateHandle.get("menu");
      if (menu == null) {
        throw new IllegalArgumentException("Argument \"menu\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("menu", menu);
    } else {
      throw new IllegalArgumentException("Required argument \"menu\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MenuDto getMenu() {
    // Cannot be null for instances made here, since every creation path stores a non-null menu.
    return (MenuDto) arguments.get("menu");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances built by this class, since every creation path requires the menu.
    if (arguments.containsKey("menu")) {
      MenuDto menu = (MenuDto) arguments.get("menu");
      // The branch is chosen from MenuDto's class, so a parcelable menu is written with
      // putParcelable and a serializable one with putSerializable; fromBundle's bundle.get reads
      // either form.
      if (Parcelable.class.isAssignableFrom(MenuDto.class) || menu == null) {
        __result.putParcelable("menu", (Parcelable) Parcelable.class.cast(menu));
      } else if (Serializable.class.isAssignableFrom(MenuDto.class)) {
        __result.putSerializable("menu", (Serializable) Serializable.class.cast(menu));
      } else {
        throw new UnsupportedOperationException(MenuDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Fills a new SavedStateHandle under the same "menu" key that fromSavedStateHandle reads.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("menu")) {
      MenuDto menu = (MenuDto) arguments.get("menu");
      if (Parcelable.class.isAssignableFrom(MenuDto.class) || menu == null) {
        __result.set("menu", (Parcelable) Parcelable.class.cast(menu));
      } else if (Serializable.class.isAssignableFrom(MenuDto.class)) {
        __result.set("menu", (Serializable) Serializable.class.cast(menu));
      } else {
        throw new UnsupportedOperationException(MenuDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ServicesFragmentArgs that = (ServicesFragmentArgs) object;
    // The presence check cannot fail for instances built by this class, as menu is always set.
    if (arguments.containsKey("menu") != that.arguments.containsKey("menu")) {
      return false;
    }
    // Two instances are equal when their menus are equal by MenuDto.equals; the null checks keep
    // the comparison from throwing if either menu were null.
    if (getMenu() != null ? !getMenu().equals(that.getMenu()) : that.getMenu() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Only the menu contributes, so equal arguments give equal hash codes; e.g. a menu hash of 7
    // gives 31 * 1 + 7 = 38.
    result = 31 * result + (getMenu() != null ? getMenu().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ServicesFragmentArgs{"
        + "menu=" + getMenu()
        + "}";
  }

  /**
   * Starts from a menu or from existing arguments, optionally replaces the menu with setMenu, and
   * then build copies the result into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ServicesFragmentArgs original) {
      // Copies the entries, so setMenu on this builder leaves original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MenuDto menu) {
      // @NonNull is not enforced at run time, so a null passed from Java is rejected here.
      if (menu == null) {
        throw new IllegalArgumentException("Argument \"menu\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("menu", menu);
    }

    @NonNull
    public ServicesFragmentArgs build() {
      ServicesFragmentArgs result = new ServicesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMenu(@NonNull MenuDto menu) {
      if (menu == null) {
        throw new IllegalArgumentException("Argument \"menu\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("menu", menu);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MenuDto getMenu() {
      return (MenuDto) arguments.get("menu");
    }
  }
}
