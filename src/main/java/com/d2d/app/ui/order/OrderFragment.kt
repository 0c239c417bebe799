/*
 * Shows order lists in three tabs and keeps each tab's title and active-count badge in step with
 * the view model's dashboard data. Once the view exists, setupView fills the pager and links the
 * tabs to it, then setupData observes the badge data. Each value is passed on to the app-wide
 * dashboardBadge, and the first three tabs' custom views are rebuilt. The tab callback sets
 * nothing, so titles appear only when badge data arrives.
 */
package com.d2d.app.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.d2d.app.MainApp
import com.d2d.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderFragment : Fragment() {
    private val app: MainApp by inject()
    private val vm: OrderViewModel by viewModel()
    /**
     * A new adapter for each view, bound to this fragment, so its pages live in this fragment's
     * child manager and go with its view.
     */
    private val orderPagerAdapter get() = OrderPagerAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.order_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupData()
    }


    private fun setupView() {
        requireView().findViewById<ViewPager2>(R.id.order_pager).adapter = orderPagerAdapter
        // attach() needs the pager's adapter to be set already, which is why the adapter is
        // assigned on the line above.
        TabLayoutMediator(
            requireView().findViewById(R.id.order_tabs),
            requireView().findViewById(R.id.order_pager)
        ) { _, _ ->

        }.attach()
    }

    private fun setupData() {

        // Bound to the view's lifecycle, so requireView() inside the callback only runs while the
        // view exists.
        vm.badgeDashboard.observe(viewLifecycleOwner) { dto ->
            app.dashboardBadge.postValue(dto)
            // A null dto or count becomes 0, which hides the badge; getTabAt returns null past the
            // last tab, so a missing tab is skipped.
            requireView().findViewById<TabLayout>(R.id.order_tabs).getTabAt(0)?.customView =
                setupCustomTabView("Express", dto?.totalActiveDelivery?.toInt() ?: 0)
            requireView().findViewById<TabLayout>(R.id.order_tabs).getTabAt(1)?.customView =
                setupCustomTabView("Product", dto?.totalActiveProduct?.toInt() ?: 0)
            requireView().findViewById<TabLayout>(R.id.order_tabs).getTabAt(2)?.customView =
                setupCustomTabView("Service", dto?.totalActiveService?.toInt() ?: 0)
        }
    }

    /**
     * A new view is inflated on every emission; for example, a count of 3 shows "3" and a count of
     * 0 hides the badge.
     */
    private fun setupCustomTabView(title: String, count: Int): View {
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.custom_tab_item, null, false)
        view.findViewById<TextView>(R.id.tab_title).text = title
        view.findViewById<TextView>(R.id.tab_badge).text = count.toString()
        view.findViewById<TextView>(R.id.tab_badge).visibility =
            if (count > 0) View.VISIBLE else View.GONE
        return view
    }


}
