/*
 * Lets a fragment keep the first view it creates and return that same instance from later
 * onCreateView calls, so subclasses can skip inflating again.
 */
package com.d2d.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

open class ViewCachedFragment : Fragment() {
    private var cachedView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return cachedView ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only the first view passed is stored. Later calls ignore their argument and return that
     * first view.
     */
    protected fun cacheView(view: View): View {
        if (cachedView == null) {
            cachedView = view
        }
        return cachedView!!
    }

    protected fun isViewCached(): Boolean = cachedView != null
}
