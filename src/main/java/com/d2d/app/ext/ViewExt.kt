/*
 * Small View and Context helpers: visibility toggles between VISIBLE and GONE, a typed
 * findViewById and partial margin edits. It also loads HTML into a WebView and reads pixel sizes
 * of the system bars and of dp values from resources.
 */
package com.d2d.app.ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.IdRes

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Uses GONE, not INVISIBLE, so a hidden view takes no space in the layout.
 */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun <T : View> View.find(@IdRes id: Int): T = findViewById(id)

/**
 * Sets only the margins given, in pixels; does nothing when the view's layout params have none.
 */
fun View.setMargin(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    start?.let { params.marginStart = it }
    top?.let { params.topMargin = it }
    end?.let { params.marginEnd = it }
    bottom?.let { params.bottomMargin = it }
    // Setting layoutParams back makes the view request a new layout with the changed margins.
    layoutParams = params
}

fun setHtml(webView: WebView, html: String?, baseUrl: String? = null) {
    // A null html loads an empty page instead of failing; the content is sent as text/html in
    // UTF-8.
    webView.loadDataWithBaseURL(baseUrl, html ?: "", "text/html", "UTF-8", null)
}

// Height of the system status bar in pixels, 0 when the system defines none.
fun Context.getStatusBarHeight(): Int {
    // getIdentifier returns 0 when the platform has no such dimen, which leads to the fallback.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

// Height of the system navigation bar in pixels, 0 when the system defines none.
fun Context.getSystemBottomNav(): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

// A size in dp as pixels, e.g. 16f is 32 on a 2x screen.
fun Context.getValueInDP(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
