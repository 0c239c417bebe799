// Stand-in for EasyImage's MediaSource (not served here): where a picked file came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /**
     * EasyImage's MediaSource also has DOCUMENTS, CAMERA_IMAGE and CAMERA_VIDEO, but this stub has
     * only these two.
     */
    GALLERY, CHOOSER
}
