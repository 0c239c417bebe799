// Stand-in for EasyImage's ChooserType (not served here); the stand-in's chooser offers the gallery pick.
package pl.aprilapps.easyphotopicker;

/**
 * One value only; the real enum has several.
 */
public enum ChooserType {
    CAMERA_AND_GALLERY
}
