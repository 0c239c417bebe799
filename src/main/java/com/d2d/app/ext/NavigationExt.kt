/*
 * Sends screens to ShellActivity as a fragment id plus arguments, either through the nav graph, as
 * a fallback Intent, or through an activity-result launcher. navigateToInternalDeeplink maps links
 * on the app's own host to those screens and opens other links with ACTION_VIEW. Every path uses
 * the same extras keys "fragment", "mBundle" and "navigateFromBelow", so the receiver sees one
 * layout. The fallback and launcher paths cast the context to Activity for the transition, so they
 * need an Activity context.
 */
package com.d2d.app.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.d2d.app.R
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.MenuType
import com.d2d.app.ui.ShellActivity
import java.util.UUID

// Shortcut functions
fun NavController.navigateFragmentUsingActivity(
    context: Context,
    fragmentId: Int,
    bundle: Bundle? = null,
    navigateFromBelow: Boolean = false,
    graphId: Int = 0,
    showBottomNav: Boolean = false
) {
    // The caller's arguments are nested under "mBundle" rather than merged, so their keys cannot
    // clash with the routing keys.
    val mBundle = bundleOf(
        "fragment" to fragmentId,
        "mBundle" to bundle,
        "graph" to graphId,
        "showBottomNav" to showBottomNav,
        "navigateFromBelow" to navigateFromBelow
    )

    // The flag picks between two styles: horizontal push and pop, or slide up on entry and slide
    // down on pop with the screen behind left still.
    val options = if (!navigateFromBelow) {
        NavOptions.Builder()
            .setEnterAnim(R.anim.enter_horizontal)
            .setExitAnim(R.anim.exit_horizontal)
            .setPopEnterAnim(R.anim.pop_enter_horizontal)
            .setPopExitAnim(R.anim.pop_exit_horizontal)
            .build()
    } else {
        NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_up)
            .setExitAnim(R.anim.no_animation)
            .setPopEnterAnim(R.anim.slide_out_down)
            .setPopExitAnim(R.anim.no_animation)
            .build()
    }

    // navigate throws when the current graph cannot reach R.id.shellActivity. The catch then
    // starts ShellActivity directly with the same extras. It plays the matching enter animation,
    // because NavOptions does not apply on this path.
    try {
        navigate(R.id.shellActivity, mBundle, options)
    } catch (e: Exception) {
        val intent = Intent(context, ShellActivity::class.java)
        intent.putExtras(mBundle)
        context.startActivity(intent)
        if (navigateFromBelow)
            (context as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation)
        else
            (context as Activity).overridePendingTransition(R.anim.enter_horizontal, R.anim.exit_horizontal)
    }

}

/**
 * Unlike navigateFragmentUsingActivity, this puts no "graph" or "showBottomNav" entries in the
 * extras.
 */
fun getNavigationIntent(context: Context, fragmentId: Int, bundle: Bundle? = null, navigateFromBelow: Boolean = false): Intent =
    Intent(context, ShellActivity::class.java).apply {
        putExtras(
            bundleOf("fragment" to fragmentId, "mBundle" to bundle, "navigateFromBelow" to navigateFromBelow)
        )
    }

fun ActivityResultLauncher<Intent>.launchFragmentWithActivityLauncher(
    context: Context,
    fragmentId: Int,
    bundle: Bundle? = null,
    navigateFromBelow: Boolean = true
) {
    // The transition is overridden right after launch so that it applies to the activity just
    // started. Here the default is slide-from-below, the opposite of
    // navigateFragmentUsingActivity.
    launch(getNavigationIntent(context, fragmentId, bundle, navigateFromBelow))
    if (navigateFromBelow)
        (context as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation)
    else
        (context as Activity).overridePendingTransition(R.anim.enter_horizontal, R.anim.exit_horizontal)
}

// The same launch with the launcher as the first argument (JvmName: on the JVM the receiver above is one too).
@JvmName("launchFragmentWithLauncher")
fun launchFragmentWithActivityLauncher(
    launcher: ActivityResultLauncher<Intent>, context: Context, fragmentId: Int, bundle: Bundle? = null, navigateFromBelow: Boolean = true
) = launcher.launchFragmentWithActivityLauncher(context, fragmentId, bundle, navigateFromBelow)

fun NavController.navigateToInternalDeeplink(context: Context, url: String?) {
    try {
        // Null or empty input returns at once; the outer catch swallows any later exception,
        // including a failed startActivity.
        if (url.isNullOrEmpty()) return

        val uri = Uri.parse(url)
        val paths = uri.pathSegments
        val host = uri.host

        val baseUrl = context.getString(R.string.base_url).removePrefix("https://")

        Log.i(">> url", url.toString())
        Log.i(">> host", host.toString())
        Log.i(">> baseUrl", baseUrl)
        Log.i(">> paths", paths.toString())

        if (host != baseUrl) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            context.startActivity(intent)
        } else {
            // The first path segment picks the screen and the second is the id. For example,
            // /store/42 opens shopInfoFragment with storeId "42". A missing id is passed as null,
            // and an unknown first segment does nothing.
            val path = paths.getOrNull(0)
            val id = paths.getOrNull(1)

            path?.let {
                when (it) {
                    "promotion" -> {
                        navigateFragmentUsingActivity(
                            context,
                            R.id.promoDetailsFragment,
                            bundleOf("promoId" to id)
                        )
                    }

                    "store" -> {
                        navigateFragmentUsingActivity(
                            context,
                            R.id.shopInfoFragment,
                            bundleOf("storeId" to id)
                        )
                    }

                    "service" -> {
                        navigateFragmentUsingActivity(
                            context,
                            R.id.service_checkout_fragment,
                            bundleOf("serviceId" to id)
                        )
                    }

                    "menu" -> {
                        // For menu links the path is /menu/<id>/<type>/<name>. Missing segments
                        // become empty strings in the MenuDto.
                        val type = paths.getOrNull(2)
                        val name = paths.getOrNull(3)

                        val menu = MenuDto(id ?: "", name ?: "", type ?: "", "", null, id)

                        // The delivery and promotion types ignore the id and menu. Types that
                        // match none of the four branches do nothing.
                        if (type == MenuType.DELIVERY.getApiType()) {
                            navigateFragmentUsingActivity(context, R.id.bookingNewFragment, navigateFromBelow = true)
                        } else if (type == MenuType.PROMOTION.getApiType()) {
                            navigateFragmentUsingActivity(context, R.id.promoFragment)
                        } else if (type == MenuType.PRODUCT.getApiType()) {
                            try {
                                // This is only a check. When the id is not a UUID, or is null, it
                                // throws, so no navigation happens and only the stack trace is
                                // printed.
                                UUID.fromString(id)
                                navigateFragmentUsingActivity(context, R.id.shopFragment, bundleOf("menu" to menu))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (type == MenuType.SERVICE.getApiType()) {
                            try {
                                UUID.fromString(id)
                                navigateFragmentUsingActivity(context, R.id.servicesFragment, bundleOf("menu" to menu))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
