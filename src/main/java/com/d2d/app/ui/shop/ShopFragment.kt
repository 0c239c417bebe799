/*
 * Builds a shop screen for one menu entry, with an auto-advancing promo banner pager, a
 * featured-store grid, a paged featured-product list with cart controls, a paged store list and a
 * cart summary button. onViewCreated wires the toolbar, adapters, banners and observers. Location
 * availability decides whether the store loads follow live coordinates or run once with defaults.
 * Cart contents live behind the view model: every cart change re-reads the items, updates the
 * summary and shouldDisplayCart, and pushes the items into productAdapter so rows show current
 * quantities.
 */
package com.d2d.app.ui.shop

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.navigateToInternalDeeplink
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.d2d.app.ui.home.PromoPagerAdapter
import com.d2d.app.ui.home.TimerObserver
import com.d2d.app.ui.promo.PromoAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopFragment : Fragment() {

    /**
     * menu supplies the toolbar title and the dataId that every banner, store and product query is
     * filtered by.
     */
    private val args by navArgs<ShopFragmentArgs>()

    internal val vm by viewModel<ShopViewModel>()

    // launcher
    internal val productDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any return from product detail, whatever the result code, reloads cart items so the
        // product rows show current quantities.
        refreshCart()
    }

    internal val searchStoreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        refreshCart()
    }

    private val cartLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        refreshCart()
    }

    // ui
    private val bannerTimer = TimerObserver(8000L) { startScrollingBanners() }
        .apply { setEnabled(false) }

    /**
     * Lazy because requireActivity only works once the fragment is attached; it is only registered
     * when permission and GPS are both available.
     */
    private val fusedLocationObserver by lazy { FusedLocationObserver(requireActivity().applicationContext) }

    private val promoAdapter by lazy(ShopFragmentPromoAdapterInit)

    internal val featureStoreGridAdapter by lazy {
        ShopGridAdapter(ShopFragmentFeatureStoreClick(this))
    }

    internal val storeListAdapter by lazy {
        StoreListAdapter(StoreClickHandler(this))
    }

    internal val productAdapter by lazy {
        // The detail click goes through productDetailLauncher so that returning refreshes the
        // cart, and add, quantity change and remove are routed to the handlers below. The trailing
        // refreshCart uses viewLifecycleOwner, so first access must happen after the view exists,
        // as it does in setupView.
        HomeProductAdapter(
            { product ->
                productDetailLauncher.launchFragmentWithActivityLauncher(
                    requireContext(),
                    R.id.productDetailFragment,
                    bundleOf("product" to product),
                    true
                )
            }, // result
            ::handleAddToCart, // add
            ::handleQtyChange, // changeQty
            ::handleRemoveFromCart  // remove
        ).apply { refreshCart() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.shop_fragment, container, false)

    /**
     * Re-reads the cart every time the screen resumes, so the summary reflects changes made on
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        checkUserCart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolBar()
        setupView()
        setupBanners()
        setupObserver()
    }

    private fun setupToolBar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(R.id.title).text = args.menu.title
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.feature_store_list).adapter =
            featureStoreGridAdapter

        requireView().findViewById<RecyclerView>(R.id.feature_product_list).adapter =
            productAdapter

        requireView().findViewById<RecyclerView>(R.id.all_store_list).adapter = storeListAdapter

        requireView().findViewById<MaterialCardView>(R.id.show_cart_btn).setOnClickListener {
            viewCart()
        }

        requireView().findViewById<MaterialCardView>(R.id.search_store_btn).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.searchStoreFragment,
                bundleOf("currentLatLng" to vm.currentLocation, "menu" to args.menu)
            )
        }

        // Shows the featured-product section only when at least one item has loaded; an empty
        // refresh hides it.
        productAdapter.addLoadStateListener {
            requireView().findViewById<LinearLayout>(R.id.feature_product_layout).isVisible =
                productAdapter.itemCount > 0
        }

        // The separator line and the all-stores section are hidden together whenever the store
        // list holds no items.
        storeListAdapter.addLoadStateListener {
            requireView().findViewById<View>(R.id.store_line).isVisible =
                storeListAdapter.itemCount > 0

            requireView().findViewById<LinearLayout>(R.id.all_store_layout).isVisible =
                storeListAdapter.itemCount > 0

            // A refresh error shows its message as a toast. Delivery fees are then loaded for the
            // current load state on every state change.
            viewLifecycleOwner.lifecycleScope.launch {
                (it.refresh as? LoadState.Error)?.error?.message?.let { message -> toast(message) }
                ShopFragmentLoadDeliveryFees(it, this@ShopFragment).invoke(this)
            }
        }
    }

    private fun setupObserver() {
        // distinctUntilChanged skips repeated equal values, so posting true after every cart check
        // does not redo the visibility update.
        vm.shouldDisplayCart.distinctUntilChanged().observe(viewLifecycleOwner) {
            handleDisplayViewCartBtn(it)
        }

        // location observer
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Loads follow live location only with fine-location permission and an enabled GPS
        // provider. Otherwise each list loads once, with the default coordinates for featured
        // shops and a null location for the store list.
        if (isPermissionOk() && hasGps) {
            lifecycle.addObserver(fusedLocationObserver)
            fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) {
                // The location is kept in the view model because the search button passes it on.
                // Each emission starts all three loads again with the new coordinates.
                vm.currentLocation = it
                setupFeatureShop(it)
                setupFeatureProduct()
                setupStoreList(it)
            }
        } else {
            setupFeatureShop()
            setupFeatureProduct()
            setupStoreList()
        }
    }

    private fun setupBanners() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest rebuilds the pager adapter for each emitted promotion list.
            vm.getStoreBanners(args.menu.dataId).collectLatest { setupPromoPager(it) }
        }
        // bannerTimer was built with 8000L and startScrollingBanners as its callback, and is tied
        // to the fragment lifecycle here.
        lifecycle.addObserver(bannerTimer)
    }

    internal fun setupPromoPager(promos: List<PromotionDto>) {
        requireView().findViewById<ViewPager>(R.id.promo_pager).adapter =
            PromoPagerAdapter(childFragmentManager, promos) {
                findNavController().navigateToInternalDeeplink(requireContext(), it.url)
            }
        requireView().findViewById<CircleIndicator>(R.id.promo_indicator)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.promo_pager))

        // The indicator is only shown when there is more than one promotion to page through.
        requireView().findViewById<CircleIndicator>(R.id.promo_indicator).isVisible =
            promos.size > 1
    }

    /**
     * When no location is given, the default coordinates are used.
     */
    private fun setupFeatureShop(
        currentLocation: LatLng = LatLng(11.5452423, 104.8988833)
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getFeatureStoreList(currentLocation, args.menu.dataId)
                .collectLatest { ShopFragmentSetupFeatureShop(this@ShopFragment).invoke(it) }
        }
    }

    private fun setupFeatureProduct() {
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getFeaturedProductList(args.menu.dataId)
                .collectLatest { productAdapter.submitData(it) }
        }
    }

    /**
     * A null location is passed when location is unavailable.
     */
    private fun setupStoreList(currentLocation: LatLng? = null) {
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getStorePagingList(currentLocation, productCategoryId = args.menu.dataId)
                .collectLatest { storeListAdapter.submitData(it) }
        }
    }

    private fun checkUserCart() {
        // set cart information
        viewLifecycleOwner.lifecycleScope.launch {
            val allCartItem: List<CartItemDto> = vm.getAllCartItem()
            // The count is the number of cart entries, not the sum of quantities. postValue lets
            // shouldDisplayCart toggle the cart button through the observer.
            vm.shouldDisplayCart.postValue(allCartItem.size > 0)

            // item amount
            requireView().findViewById<TextView>(R.id.cart_item_amount).text =
                allCartItem.size.toString()

            // total price
            val totalPrice = allCartItem.sumOf { it.quantity * it.product.price!! } + 0.0
            allCartItem.filter { it.product.salePrice != null }
                .sumOf { it.quantity * it.product.salePrice!! }
            // The total is the sum of quantity times regular price. For example, 2 × 3.5 plus 1 ×
            // 4.0 gives 11.0, which is then formatted for display.
            requireView().findViewById<TextView>(R.id.total_cart_price).text =
                totalPrice.asFormattedPrice()
        }
    }

    /**
     * The button's own visibility follows the value, so a newly inflated view is updated as well.
     */
    private fun handleDisplayViewCartBtn(shouldDisplay: Boolean) {
        requireView().findViewById<MaterialCardView>(R.id.show_cart_btn).isVisible = shouldDisplay
    }

    private fun viewCart() {
        // Opens the cart through cartLauncher so the product rows refresh when the user comes
        // back.
        cartLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.cartFragment,
            null,
            true
        )
    }

    private fun startScrollingBanners() {
        // A missing adapter counts as zero pages.
        val pagerSize = requireView().findViewById<ViewPager>(R.id.promo_pager).adapter?.count ?: 0
        if (pagerSize > 1) {
            requireView().findViewById<ViewPager>(R.id.promo_pager).run {
                // Wraps to the first page after the last. With 3 pages, item 2 moves to (2 + 1) %
                // 3 = 0. With one page or none nothing scrolls.
                setCurrentItem((currentItem + 1) % pagerSize, true)
            }
        }
    }

    internal fun handleAddToCart(product: ProductDto) {
        // Only an exact zero stops the add; a null stockQuantity falls through.
        if (product.stockQuantity == 0) {
            Snackbar.make(requireView(), "Product is out of stock", Snackbar.LENGTH_SHORT).show()
            return
        }

        // check does product has variation?
        if (product.productAttributes.isNullOrEmpty().not()) {
            // Products with attributes need a variation chosen first, so they open the detail
            // screen instead of being added directly.
            productDetailLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.productDetailFragment,
                bundleOf("product" to product),
                true
            )
        } else {
            // else add product to cart
            viewLifecycleOwner.lifecycleScope.launch {
                // Adds a quantity of 1. On success the summary and the affected row are refreshed.
                // If the product is not in the adapter snapshot, indexOf gives -1 and refreshCart
                // redraws everything.
                val result = vm.addToCart(product, 1)
                if (result) {
                    checkUserCart()
                    refreshCart(productAdapter.snapshot().indexOf(product))
                } else {
                    // Falls back to a fixed message when the view model holds no error text.
                    toast(vm.errorMsg ?: "Failed to add product to cart")
                }
            }
        }
    }

    internal fun handleRemoveFromCart(product: ProductDto) {
        viewLifecycleOwner.lifecycleScope.launch {
            // If no matching cart entry is found, nothing is removed and no message is shown.
            getProductFromCart(product)?.let {
                if (vm.removeFromCart(it.id)) {
                    checkUserCart()
                    refreshCart(productAdapter.snapshot().indexOf(product))
                } else {
                    toast(vm.errorMsg ?: "Failed to update product qty")
                }
            }
        }
    }

    internal fun handleQtyChange(product: ProductDto, qty: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            getProductFromCart(product)?.let {
                // Updates the matched cart entry by its id, then refreshes the summary and the
                // product's row the same way removal does.
                if (vm.updateProductQty(it.id, qty)) {
                    checkUserCart()
                    refreshCart(productAdapter.snapshot().indexOf(product))
                } else {
                    toast(vm.errorMsg ?: "Failed to update product qty")
                }
            }
        }
    }

    /**
     * Finds the cart entry for a listed product. Products with attributes match any cart item
     * whose product is one of the fetched product's siblings, so a chosen variation is found.
     * Other products match by id.
     */
    private suspend fun getProductFromCart(product: ProductDto): CartItemDto? {
        val allCartItem = vm.getAllCartItem()
        // The product details are fetched for every lookup, but only the attribute branch uses
        // them.
        val productDetail = vm.getProductById(product.id)

        // get product from cart
        return if (product.productAttributes.isNullOrEmpty().not()) {
            // If the detail lookup returns null or has no siblings, the comparison is not true and
            // no entry matches.
            allCartItem.firstOrNull { cartItem ->
                productDetail?.siblings?.any { cartItem.product.id == it.id } == true
            }
        } else {
            allCartItem.firstOrNull { cartItem -> cartItem.product.id == product.id }
        }
    }

    /**
     * A position of -1 means the whole list is redrawn. Any other value redraws just that row with
     * a false payload.
     */
    private fun refreshCart(position: Int = -1) {
        viewLifecycleOwner.lifecycleScope.launch {
            productAdapter.run {
                // The adapter's cart items are replaced before notifying, so rebound rows read the
                // fresh quantities.
                cartItems = vm.getAllCartItem()
                if (position != -1) notifyItemChanged(position, false)
                else notifyDataSetChanged()
            }
        }
    }

    /**
     * Only fine location is checked; coarse-only permission takes the default-location path.
     */
    private fun isPermissionOk() = requireContext().checkSelfPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}
