/*
 * Shows a shop's detail screen. Once the view exists, the toolbar is padded below the status bar
 * and the content is lifted above the system bottom navigation. Then, in a coroutine tied to the
 * view's lifecycle, the view model is asked for the shop using the id from the navigation
 * arguments. When a shop comes back, one image fills the pager, and the text fields plus the map
 * and call buttons are bound to that shop.
 */
package com.d2d.app.ui.shopinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.d2d.app.R
import com.d2d.app.ext.asFormattedHour
import com.d2d.app.ext.getStatusBarHeight
import com.d2d.app.ext.getSystemBottomNav
import com.d2d.app.ext.gotoCallScreenWithPhoneNumber
import com.d2d.app.ext.gotoGoogleMap
import com.d2d.app.ext.setMargin
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.ui.productdetail.ProductImagePagerAdapter
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopMoreInfoFragment : Fragment(), ObservableScrollViewCallbacks {
    private val args: ShopMoreInfoFragmentArgs by navArgs()
    private val vm: ShopInfoViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.shop_more_info_fragment, container, false)
    }

    /**
     * All three steps find views through requireView(), so they can only run after onCreateView
     * has returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupObservers()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).apply {
            // Top padding equal to the status bar height keeps the toolbar content out from under
            // the status bar. The navigation icon finishes the whole host activity.
            setPadding(0, requireContext().getStatusBarHeight(), 0, 0)
            requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
                // Handle navigation icon press
                requireActivity().finish()
            }
        }
    }

    private fun setupView() {
        requireView().findViewById<ConstraintLayout>(R.id.contentView).run {
            // The bottom margin equals the system bottom navigation height, so the last content is
            // not hidden behind it.
            setMargin(bottom = requireContext().getSystemBottomNav())
        }

        requireView().findViewById<ObservableScrollView>(R.id.scroll_view).setScrollViewCallbacks(this)
    }

    private fun setupObservers() {
        // This scope belongs to the view's lifecycle, so the launched work stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            // A null result skips all binding, leaving the layout's own placeholder content.
            vm.getShopDetails(args.store.id)?.let { shop ->
                if ((shop.banner != null) || (shop.cover != null)) {
                    // Only one image is passed: the cover if present, otherwise the banner. The
                    // banner's !! is reached only when the cover is null, and the outer check
                    // guarantees the banner is non-null in that case. For example, cover null and
                    // banner B gives [B].
                    setupImagePager(
                        shop.let { _it ->  _it.cover?.let { listOf(it) }?: listOf(_it.banner!!) }
                    )
                }

                setupShop(shop = shop)
            }
        }
    }

    private fun setupImagePager(images: List<FileDto>) {
        // adapter
        requireView().findViewById<ViewPager>(R.id.image_pager).run {
            // The click callback is empty, so tapping a page does nothing.
            adapter = ProductImagePagerAdapter(childFragmentManager, images) {}
        }
        // page indicator view
        requireView().findViewById<CircleIndicator>(R.id.image_indicator).setViewPager(
            requireView().findViewById(R.id.image_pager)
        )
        // With one image or none there is nothing to page through, so the dot indicator is hidden.
        requireView().findViewById<CircleIndicator>(R.id.image_indicator).visibility =
            if (images.count() <= 1) View.GONE else View.VISIBLE
    }

    private fun setupShop(shop: ShopDto) {
        requireView().findViewById<TextView>(R.id.store_name).text = shop.name
        requireView().findViewById<TextView>(R.id.estimate_delivery_time).text = shop.timeEstimation
        // Start and end hours are each formatted by asFormattedHour and joined as "start - end".
        requireView().findViewById<TextView>(R.id.opening_hour).text =
            "${shop.startHour.asFormattedHour()} - ${shop.endHour.asFormattedHour()}"
        requireView().findViewById<TextView>(R.id.store_address).text = shop.address
        // Shows null text when the shop has no owner.
        requireView().findViewById<TextView>(R.id.phone).text = shop.owner?.phoneNumber

        requireView().findViewById<TextView>(R.id.map_text_btn).setOnClickListener {
            // The map opens only when both coordinates are present.
            if ((shop.latitude != null) && (shop.longitude != null)) {
                gotoGoogleMap(shop.latitude!!, shop.longitude)
            }
        }
        requireView().findViewById<TextView>(R.id.call_txt_btn).setOnClickListener {
            // Dials only when the shop has both an owner and that owner's phone number.
            shop.owner?.let { user -> user.phoneNumber?.let { gotoCallScreenWithPhoneNumber(it) } }
        }
    }

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {

    }

    override fun onDownMotionEvent() {

    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {

    }
}
