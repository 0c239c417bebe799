/*
 * Put the clear-top flag on an Intent, either replacing or keeping its other flags.
 */
package com.d2d.app.ext

import android.content.Intent

//Shortcut functions
fun Intent.SetClearTop() {
    // Assignment wipes every other flag.
    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
}

fun Intent.AddClearTop() {
    this.flags = this.flags.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
