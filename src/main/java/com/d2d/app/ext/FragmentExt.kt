/*
 * Helpers that a Fragment calls to hide the keyboard, show toasts and SimpleDialog popups, finish
 * its host activity with a result, launch dial, share and map intents, and build map marker icons.
 * Most of them go through requireContext or requireActivity, which throw IllegalStateException
 * when the fragment is not attached. So call them only while it is attached. Every dialog is shown
 * on parentFragmentManager under the same tag, "SimpleDialog".
 */
package com.d2d.app.ext

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.d2d.app.R
import com.d2d.app.dialog.SimpleDialog
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.util.Locale

/**
 * Does nothing when no view in the activity holds focus. The keyboard is hidden through the
 * focused view's window token.
 */
fun Fragment.clearKeyboard() {
    val view = activity?.currentFocus
    view?.let { v ->
        val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }
}

/**
 * The three toast helpers differ only in their text source and duration. The resource id form
 * takes a string resource.
 */
fun Fragment.toast(resId: Int) = Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
fun Fragment.toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
fun Fragment.toastLong(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()

//Shortcut functions
fun Fragment.done(bundle: Bundle? = null, dismissFromBelow: Boolean = true) {
    val activity = requireActivity()
    if (bundle != null) {
        activity.run {
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
        }
    } else
        activity.setResult(Activity.RESULT_OK)
    activity.finish()
    // overridePendingTransition runs after finish() so that it sets the animation for this
    // closing. true slides the screen down, while false plays the horizontal pop animations.
    if (dismissFromBelow)
        (requireContext() as Activity).overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down)
    else
        (requireContext() as Activity).overridePendingTransition(R.anim.pop_enter_horizontal, R.anim.pop_exit_horizontal)
}

fun Fragment.showMessageDialog(
    message: String,
    title: String? = null,
    ok: () -> Unit = {}
) {
    // ok runs when the dialog is confirmed; its default does nothing.
    SimpleDialog.message(
        message = message,
        title = title,
        ok = ok
    ).show(parentFragmentManager, "SimpleDialog")
}

/**
 * Null labels are passed through to SimpleDialog.confirm unchanged. The cancel label is given
 * before the ok label here, but both are passed by name.
 */
fun Fragment.showConfirmDialog(
    message: String,
    title: String? = null,
    cancelLabel: String? = null,
    okLabel: String? = null,
    ok: () -> Unit = {}
) {
    SimpleDialog.confirm(
        message = message,
        title = title,
        okLabel = okLabel,
        cancelLabel = cancelLabel,
        ok = ok
    ).show(parentFragmentManager, "SimpleDialog")
}

/**
 * Same as showMessageDialog, but with fixed title and message text.
 */
fun Fragment.showComingSoonDialog(
    ok: () -> Unit = {},
) {
    SimpleDialog.message(
        message = "We are working as fast as we can to make this feature go live so be prepare.",
        title = "Coming soon!",
        ok = ok
    ).show(parentFragmentManager, "SimpleDialog")
}

/**
 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The number
 * is put into the tel: URI as given.
 */
fun Fragment.gotoCallScreenWithPhoneNumber(phone: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    startActivity(intent)
}

/**
 * Sends the url as plain text through a chooser titled with R.string.share_to.
 */
fun Fragment.onShareUrl(url:String) {
    val sharingIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, url)
        type = "text/plain"
    }

    val intent = Intent.createChooser(sharingIntent, getString(R.string.share_to))
    startActivity(intent)
}

/**
 * Locale.ENGLISH keeps a dot as the decimal separator, so the URI does not depend on the device
 * locale. %f gives six decimals: latitude 1.5 and longitude 2.25 become
 * geo:1.500000,2.250000?q=1.500000,2.250000, which is a point with a pin at the same spot.
 */
fun Fragment.gotoGoogleMap(latitude: Double, longitude: Double?) {
    val gmmIntentUri =
        Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude))
    val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    startActivity(intent)
}

// A drawable (vector or bitmap) drawn at its own size into a bitmap, as a map marker icon.
fun Fragment.bitmapDescriptorFromVector(@DrawableRes id: Int): BitmapDescriptor {
    // The !! throws if the id resolves to no drawable. A drawable with no intrinsic size reports
    // -1, and createBitmap throws on that.
    val drawable = ContextCompat.getDrawable(requireContext(), id)!!
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, bitmap.width, bitmap.height)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
