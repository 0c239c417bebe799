/*
 * Shows one services category: a toolbar titled from the navigation argument's menu, a promo
 * banner pager with a page indicator that advances automatically, and a paged list of services.
 * onViewCreated sets up the toolbar first, then the list adapter and its visibility listener. It
 * then starts two coroutines tied to the view lifecycle, which collect the banner and paging flows
 * for the menu's dataId. Tapping a service opens checkout with that service's id, and tapping a
 * banner follows the banner's url as an internal deeplink.
 */
package com.d2d.app.ui.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.navigateToInternalDeeplink
import com.d2d.app.ui.home.PromoPagerAdapter
import com.d2d.app.ui.home.TimerObserver
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServicesFragment : Fragment() {

    private val args: ServicesFragmentArgs by navArgs()

    private val vm by viewModel<ServicesViewModel>()

    // Advances the banner pager every 8 seconds while enabled
    private val bannerTimer = TimerObserver(8000L) {
        startScrollingBanners()
    }.apply { setEnabled(false) }

    /**
     * Lazy, so it is built on first use in setupView. The click callback receives the tapped
     * service and passes its id under the "serviceId" key.
     */
    private val servicesAdapter by lazy {
        ServicesAdapter {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.service_checkout_fragment,
                bundleOf("serviceId" to it.id)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.services_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        // The back arrow finishes the whole host activity instead of popping this fragment.
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
        view!!.findViewById<TextView>(R.id.title).text = args.menu.title
    }

    private fun setupView() {
        view!!.findViewById<RecyclerView>(R.id.services_list).adapter = servicesAdapter
        // Each load-state change re-checks itemCount, so the list container is hidden whenever the
        // adapter holds no items, for example after a refresh that returns an empty page.
        servicesAdapter.addLoadStateListener { _: CombinedLoadStates ->
            view!!.findViewById<LinearLayout>(R.id.service_list_layout).visibility =
                if(servicesAdapter.itemCount > 0) View.VISIBLE else View.GONE
        }
    }

    private fun setupObserver() {
        initBanners()
        initServicesList()
    }

    private fun initBanners() {
        // Every emitted banner list replaces the pager adapter and rebinds the indicator. Because
        // the coroutine runs in the view lifecycle's scope, collection ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getServiceBanners(args.menu.dataId).collectLatest {
                val viewPager = view!!.findViewById<ViewPager>(R.id.service_pager)
                viewPager.adapter = PromoPagerAdapter(childFragmentManager, it) { promo ->
                    findNavController().navigateToInternalDeeplink(requireContext(), promo.url)
                }
                view!!.findViewById<CircleIndicator>(R.id.service_indicator)
                        .setViewPager(viewPager)
                // The indicator is shown only for two or more banners, the same threshold below
                // which startScrollingBanners does nothing.
                view!!.findViewById<CircleIndicator>(R.id.service_indicator)
                        .visibility =
                        if (it.count() > 1) View.VISIBLE else View.GONE
            }
        }
        // The timer observes the fragment's lifecycle, not viewLifecycleOwner.
        lifecycle.addObserver(bannerTimer)
    }

    private fun initServicesList() {
        // collectLatest cancels an in-progress submitData when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getServicesPaging(args.menu.dataId).collectLatest {
                servicesAdapter.submitData(it)
            }
        }
    }

    private fun startScrollingBanners() {
        val viewPager = view!!.findViewById<ViewPager>(R.id.service_pager)
        // With no adapter set yet, count is 0 and nothing scrolls.
        val count = viewPager.adapter?.count ?: 0
        if (count > 1) {
            val curPosition = viewPager.currentItem
            // Wraps around: with 3 banners at position 2, (2 + 1) % 3 = 0 returns to the first
            // banner.
            val nextPosition = (curPosition + 1) % count
            viewPager.setCurrentItem(nextPosition, true)
        }
    }
}
