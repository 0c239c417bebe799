/*
 * Builds the home tab from HomeViewModel. Promotions arrive as a flow and rebuild the banner
 * pager. Menus, balance, notification count, points and recent bookings are reloaded on every
 * resume through refresh. Signed-out users get the menus only, with the account and booking
 * sections hidden. Menu taps, booking taps, banners and the notification button all open their
 * screens through the shared navigation helpers.
 */
package com.d2d.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.navigateToInternalDeeplink
import com.d2d.app.ext.showIf
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.MenuType
import com.d2d.app.swagger.models.PromotionDto
import kotlinx.android.synthetic.main.home_fragment.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The first tab: promotion banners, the menus, the merchant's active bookings, notifications, balance
 * and points. The welcome pager opens once, on the first start.
 */
class HomeFragment : Fragment() {
    private val vm: HomeViewModel by viewModel()
    /**
     * The adapters are created lazily and kept for the fragment's life, so refreshes swap their
     * items instead of rebuilding them.
     */
    private val menuAdapter by lazy { MenuAdapter { openMenu(it) } }
    private val bookingAdapter by lazy { BookingAdapter { openBooking(it.bookingNumber) } }
    private val bannerTimer by lazy {
        // Each tick moves the banner one page on and wraps around, e.g. with 3 pages, page 2 goes
        // to 0; a single page or a missing pager is left alone.
        TimerObserver(4000) {
            val pager = promo_pager ?: return@TimerObserver
            val count = pager.adapter?.count ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
        }
    }
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires; the
     * welcome screen's result is ignored.
     */
    private val welcomeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menu_list.adapter = menuAdapter
        booking_list.adapter = bookingAdapter
        notif_btn.setOnClickListener {
            findNavController().navigateFragmentUsingActivity(requireContext(), R.id.notifFragment)
        }
        // Tied to the view's lifecycle, so the timer follows the view rather than the fragment.
        viewLifecycleOwner.lifecycle.addObserver(bannerTimer)
        vm.shouldDisplayRecentBooking.observe(viewLifecycleOwner) { recent_booking_layout.showIf(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getPromotions().collect { setupBanners(it) }
        }
        if (vm.isFirstTime()) {
            // Marked before launching, so the welcome screen is not shown again on the next view
            // creation.
            vm.markFirstTime()
            welcomeLauncher.launchFragmentWithActivityLauncher(requireContext(), R.id.welcomeFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume, so data changed on other screens shows when the user returns.
        refresh()
    }

    private fun refresh() {
        viewLifecycleOwner.lifecycleScope.launch {
            menuAdapter.setItems(vm.getMenus())
        }
        val loggedIn = vm.isLoggedIn()
        account_layout.showIf(loggedIn)
        // The badge stays hidden until a positive count arrives.
        notif_badge.showIf(false)
        if (!loggedIn) {
            // Clearing the flag hides a bookings section left over from an earlier signed-in
            // state.
            vm.shouldDisplayRecentBooking.value = false
            return
        }
        vm.getBalance().observe(viewLifecycleOwner) { balance_txt.text = it.amount.asFormattedPrice() }
        vm.getUnseenNotificationCount().observe(viewLifecycleOwner) {
            notif_badge.text = it.toString()
            notif_badge.showIf(it > 0)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            points_txt.text = getString(R.string.point_amount, (vm.getUserPoints()?.amount?.toInt() ?: 0).toString())
            val bookings = vm.getRecentActiveBooking()
            bookingAdapter.setItems(bookings)
            // An empty result hides the recent bookings section through the observer in
            // onViewCreated.
            vm.shouldDisplayRecentBooking.value = bookings.isNotEmpty()
        }
    }

    private fun setupBanners(items: List<PromotionDto>) {
        // A new adapter is made for each emission; with no promotions the pager is hidden.
        promo_pager?.adapter = PromoPagerAdapter(childFragmentManager, items) { promo ->
            findNavController().navigateToInternalDeeplink(requireContext(), promo.url)
        }
        promo_pager?.showIf(items.isNotEmpty())
    }

    // Menus open the same screens as the app's internal menu links (navigateToInternalDeeplink)
    private fun openMenu(menu: MenuDto) {
        val nav = findNavController()
        // Menu types that match none of these cases do nothing when tapped.
        when (menu.type) {
            MenuType.DELIVERY.getApiType() -> nav.navigateFragmentUsingActivity(requireContext(), R.id.bookingNewFragment, navigateFromBelow = true)
            MenuType.PROMOTION.getApiType() -> nav.navigateFragmentUsingActivity(requireContext(), R.id.promoFragment)
            MenuType.PRODUCT.getApiType() -> nav.navigateFragmentUsingActivity(requireContext(), R.id.shopFragment, bundleOf("menu" to menu))
            MenuType.SERVICE.getApiType() -> nav.navigateFragmentUsingActivity(requireContext(), R.id.servicesFragment, bundleOf("menu" to menu))
        }
    }

    private fun openBooking(bookingNumber: String?) {
        // Bookings without a number cannot be opened, so the tap is ignored.
        bookingNumber ?: return
        findNavController().navigateFragmentUsingActivity(
            requireContext(), R.id.bookingDetailsFragment, bundleOf("bookingNumber" to bookingNumber)
        )
    }
}
