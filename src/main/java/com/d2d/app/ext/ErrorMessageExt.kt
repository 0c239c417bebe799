/*
 * Shows an ErrorMessage's messages as long toasts in a fragment and posts non-null messages into
 * it.
 */
package com.d2d.app.ext

import androidx.fragment.app.Fragment

import com.d2d.app.common.ErrorMessage

/**
 * Uses viewLifecycleOwner, so call it once the view exists. Null emissions are skipped.
 */
fun Fragment.observeErrorMessage(em: ErrorMessage) {
    em.errorMessage.observe(viewLifecycleOwner) { msg ->
        msg?.also { toastLong(it) }
    }
}

fun Fragment.postErrorMessage(em: ErrorMessage, msg: String?) {
    msg?.also { em.postErrorMessage(it) }
}
