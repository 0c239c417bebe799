/*
 * Provides the order pager's three pages from a list of fragment factories, so both the page count
 * and each position's page follow the list order.
 */
package com.d2d.app.ui.order

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.d2d.app.ui.order.express.OrderExpressItemFragment
import com.d2d.app.ui.order.product.OrderProductItemFragment
import com.d2d.app.ui.order.storeservice.OrderServiceItemFragment

class OrderPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The order is express, product, service, and it must match tab indexes 0 to 2 used for the
     * badges in OrderFragment.
     */
    private val tabTypes = listOf<() -> Fragment>(
        { OrderExpressItemFragment.getInstance() },
        { OrderProductItemFragment.getInstance() },
        { OrderServiceItemFragment.getInstance() }
    )

    override fun getItemCount(): Int {
        return tabTypes.size
    }

    /**
     * Returns a new fragment for each call rather than a shared instance.
     */
    override fun createFragment(position: Int): Fragment {
        return tabTypes[position]()
    }
}
