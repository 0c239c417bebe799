/*
 * Supplies a fragment's argument bundle when invoked, and throws IllegalStateException if the
 * fragment has no arguments.
 */
package com.d2d.app.ui.shop

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the fragment's arguments and throws if none were set.
 */
class ShopFragmentArgsProducer(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
