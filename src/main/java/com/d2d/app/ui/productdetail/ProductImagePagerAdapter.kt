/*
 * Feeds a ViewPager one ProductImageFragment per file, and each page shares the same click
 * callback.
 */
package com.d2d.app.ui.productdetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.d2d.app.swagger.models.FileDto

class ProductImagePagerAdapter(fm: FragmentManager,
                               private val files: List<FileDto>,
                               private val action : (FileDto) -> Unit,
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A fresh fragment is created for each position the pager requests.
     */
    override fun getItem(position: Int): Fragment = ProductImageFragment.newInstance(files[position], action)
    override fun getCount(): Int = files.size
}
