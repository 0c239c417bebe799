/*
 * Turns a list of WelcomeDto into pager pages, one WelcomeItemFragment per entry.
 */
package com.d2d.app.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.d2d.app.swagger.models.WelcomeDto

class WelcomePagerAdapter(
    fm: FragmentManager,
    private val welcomeData: List<WelcomeDto>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each call builds a new fragment and passes its index, so page 0 keeps default content.
     */
    override fun getItem(position: Int): Fragment =
        WelcomeItemFragment.newInstance(welcomeData[position], position)

    override fun getCount(): Int = welcomeData.size
}
