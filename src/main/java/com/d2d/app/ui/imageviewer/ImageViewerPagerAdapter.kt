/*
 * Feeds ViewPager2 one ImageViewerItemFragment per FileDto. The page count equals the list size,
 * and FragmentStateAdapter asks createFragment for each position it needs.
 */
package com.d2d.app.ui.imageviewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.d2d.app.swagger.models.FileDto

class ImageViewerPagerAdapter(activity: FragmentActivity, private val items: List<FileDto>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment =
        ImageViewerItemFragment.newInstance(items[position])
}
