/*
 * Declares a fragment with no overrides, so it creates no view.
 */
package com.d2d.app.ui.empty

import androidx.fragment.app.Fragment

class EmptyFragment : Fragment()
