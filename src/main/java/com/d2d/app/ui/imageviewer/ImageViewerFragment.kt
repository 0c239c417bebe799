/*
 * Shows a swipeable full-screen gallery of the images passed in the navigation arguments, opening
 * at a chosen index. ImageViewerPagerAdapter builds one page fragment per image. A page-change
 * callback writes the 1-based position into a LiveData, and an observer tied to the view lifecycle
 * turns it into the "n/total" counter text. Inset margins keep the counter above the system bottom
 * navigation and the close button below the status bar.
 */
package com.d2d.app.ui.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.d2d.app.R
import com.d2d.app.ext.getStatusBarHeight
import com.d2d.app.ext.getSystemBottomNav
import com.d2d.app.ext.setMargin

class ImageViewerFragment : Fragment() {
    // region ---------------------------------CLASS VARIABLE----------------------------------
    private val args: ImageViewerFragmentArgs by navArgs()
    // endregion ------------------------------------------------------------------------------

    // region ----------------------------OVERRIDE FRAGMENT METHODS----------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.image_viewer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before setCurrentItem runs, so the pager has pages to select.
        // Passing false jumps straight to defaultIndex with no scroll animation.
        requireView().findViewById<ViewPager2>(R.id.image_pager).adapter =
            ImageViewerPagerAdapter(requireActivity(), args.data.images)
        requireView().findViewById<ViewPager2>(R.id.image_pager)
            .setCurrentItem(args.data.defaultIndex, false)
        // The counter shows only when there are at least two pages. With one image, or no adapter
        // (counted as 0), it stays hidden.
        requireView().findViewById<TextView>(R.id.image_indicators).isVisible =
            (requireView().findViewById<ViewPager2>(R.id.image_pager).adapter?.itemCount ?: 0) > 1
        requireView().findViewById<TextView>(R.id.image_indicators).setMargin(
            bottom = requireContext().getSystemBottomNav()
        )
        requireView().findViewById<ImageView>(R.id.close_button).setMargin(
            top = requireContext().getStatusBarHeight()
        )
        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            // Closing finishes the whole host activity rather than just popping this fragment.
            requireActivity().finish()
        }

        val indicatorText = MutableLiveData<Int>()
        // Seeded from the pager's position after the jump. For example, a defaultIndex of 2 with 5
        // images shows "3/5" before any swipe.
        indicatorText.value = requireView().findViewById<ViewPager2>(R.id.image_pager).currentItem + 1

        requireView().findViewById<ViewPager2>(R.id.image_pager)
            .registerOnPageChangeCallback(object : OnPageChangeCallback() {
                // Pager positions are 0-based, and the +1 converts them to the 1-based number the
                // counter displays.
                override fun onPageSelected(position: Int) {
                    indicatorText.value = position + 1
                }
            })

        // Observing with viewLifecycleOwner stops text updates once this fragment's view is
        // destroyed.
        indicatorText.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.image_indicators).text = "$it/${args.data.images.size}"
        }
    }
    // endregion ------------------------------------------------------------------------------
}
