/*
 * Builds one voucher page per VoucherScreenType constant, in declaration order, and pairs each
 * page with the ServiceType constant at the same position. Only the visible page is resumed.
 */
package com.d2d.app.ui.voucher

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.models.ServiceType

class VoucherPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val voucherScreenType = VoucherScreenType.values().toList()
    private val serviceType = ServiceType.values().toList()

    override fun getCount() = voucherScreenType.size

    /**
     * Position indexes both lists, so ServiceType needs at least as many constants as
     * VoucherScreenType.
     */
    override fun getItem(position: Int): Fragment = VoucherPageFragment.newInstance(
        voucherScreenType[position],
        serviceType[position]
    )

    override fun getPageTitle(position: Int) = "${voucherScreenType[position].type}"

}
