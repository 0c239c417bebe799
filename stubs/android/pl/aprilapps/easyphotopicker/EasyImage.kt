// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served here): openChooser asks the system for an image
// (a chooser over ACTION_GET_CONTENT), and handleActivityResult copies the returned file or content Uri into the
// cache folder and hands it to the callback. A test hands in its own file as the chooser's result (data = its Uri).
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

enum class ChooserType { CAMERA_AND_GALLERY }

enum class MediaSource { GALLERY }

class MediaFile(val uri: Uri, val file: File)

abstract class DefaultCallback {
    abstract fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
}

class EasyImage private constructor(private val chooserTitle: String) {
    fun openChooser(fragment: Fragment) = fragment.startActivityForResult(
        Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), chooserTitle), CHOOSER_REQUEST
    )

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: DefaultCallback) {
        val uri = data?.data
        if (requestCode != CHOOSER_REQUEST || resultCode != Activity.RESULT_OK || uri == null) return
        val file = File(activity.cacheDir, "EasyImage_${System.currentTimeMillis()}_${uri.lastPathSegment ?: "image"}")
        activity.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        callbacks.onMediaFilesPicked(arrayOf(MediaFile(uri, file)), MediaSource.GALLERY)
    }

    class Builder(context: Context) {
        private var chooserTitle = ""

        fun setChooserTitle(title: String) = apply { chooserTitle = title }
        // Camera and gallery both come through the one system chooser here.
        fun setChooserType(type: ChooserType) = this
        fun build() = EasyImage(chooserTitle)
    }

    companion object {
        private const val CHOOSER_REQUEST = 34961
    }
}
