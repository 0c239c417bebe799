// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served here): openChooser starts a system chooser for an
// image (gallery pick) for a result; handleActivityResult copies the picked content into a file of the app's cache
// and hands it to the callback. A test hands the result in with the started intent.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public static final int REQUEST_CODE = 34961;
    private final String chooserTitle;

    private EasyImage(String chooserTitle) {
        this.chooserTitle = chooserTitle;
    }

    public void openChooser(Fragment fragment) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQUEST_CODE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQUEST_CODE) return;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbacks.onCanceled(MediaSource.CHOOSER);
            return;
        }
        Uri uri = data.getData();
        try {
            File file = File.createTempFile("EasyImage_", ".jpg", activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(uri, file)}, MediaSource.GALLERY);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY);
        }
    }

    public static class Builder {
        private String chooserTitle = "";

        /**
         * The context is not used.
         */
        public Builder(Context context) {
        }

        public Builder setChooserTitle(String title) {
            chooserTitle = title;
            return this;
        }

        /**
         * The type is ignored, so the chooser never offers the camera, as the real
         * CAMERA_AND_GALLERY does.
         */
        public Builder setChooserType(ChooserType type) {
            return this;
        }

        public EasyImage build() {
            return new EasyImage(chooserTitle);
        }
    }
}
