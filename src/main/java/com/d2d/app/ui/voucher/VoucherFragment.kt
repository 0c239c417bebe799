/*
 * Inflates the voucher screen and makes the toolbar's navigation icon act as the back button. It
 * then sets a VoucherPagerAdapter on the pager, and the tab layout takes its tabs from that pager.
 * The adapter gets childFragmentManager, so the page fragments are children of this fragment and
 * follow its lifecycle.
 */
package com.d2d.app.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.d2d.app.R
import kotlinx.android.synthetic.main.voucher_fragment.*

/**
 * The user's vouchers in tabs, one VoucherPageFragment per VoucherScreenType (current and past).
 */
class VoucherFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.voucher_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        voucher_pager.adapter = VoucherPagerAdapter(childFragmentManager)
        voucher_tabs.setupWithViewPager(voucher_pager)
    }
}
