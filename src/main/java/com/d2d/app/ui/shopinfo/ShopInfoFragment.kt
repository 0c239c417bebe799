/*
 * Displays one shop, identified by the navigation argument storeId, with its cover image, category
 * menu, spotlight carousels and a cart summary button. Loading starts in onViewCreated, which
 * stores the shop details fetched through ShopInfoViewModel in vm.shopInfo before the toolbar,
 * views, image and observers are set up, because the category and spotlight click handlers read
 * that field. Cart actions from the carousels go through the view model; checkUserCart then
 * updates the summary bar, and refreshCart pushes the store's current cart items into the
 * adapters. Screens opened through the three result launchers trigger a full spotlight refresh
 * when they return.
 */
package com.d2d.app.ui.shopinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.ui.product.ProductHorizontalListAdapter
import com.d2d.app.ui.productdetail.ProductImagePagerAdapter
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows a shop's details, its categories and spotlight products, and the cart summary.
 */
class ShopInfoFragment : Fragment(), ObservableScrollViewCallbacks {

    private val args: ShopInfoFragmentArgs by navArgs()
    internal val vm: ShopInfoViewModel by viewModel()

    /**
     * The launchers are created as field initializers because registerForActivityResult must be
     * called before the fragment is started. Each callback passes -1 as parentPosition, so
     * refreshCart reloads the cart and redraws the whole spotlight list when the cart, product
     * detail or product list screen closes.
     */
    private val cartLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshCart(-1)
    }
    internal val productDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshCart(-1)
    }
    internal val categoryMenuLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshCart(-1)
    }

    /**
     * Built on first access in setupView. A category tap opens the product list in a separate
     * activity with the tapped category and vm.shopInfo, so vm.shopInfo must already be set by
     * then.
     */
    private val categoryMenuAdapter: CategoryAdapter by lazy {
        CategoryAdapter {
            categoryMenuLauncher.launchFragmentWithActivityLauncher(
                requireContext(), R.id.productFragment, bundleOf("category" to it, "store" to vm.shopInfo)
            )
        }
    }

    /**
     * Callbacks in order: category header tap, opened without waiting for a result; product tap,
     * opened for a result; then add, remove and quantity change, which receive the child carousel
     * adapter and the item's position in it. After construction, refreshCart(-1) loads the cart so
     * quantities show on first display.
     */
    private val spotlightAdapter: CategorySpotlightAdapter by lazy {
        CategorySpotlightAdapter({
            findNavController().navigateFragmentUsingActivity(
                requireContext(), R.id.productFragment,
                bundleOf("category" to it.category, "store" to vm.shopInfo)
            )
        }, { productDetailLauncher.launchFragmentWithActivityLauncher(
            requireContext(), R.id.productDetailFragment,
            bundleOf("product" to it, "store" to it.store), true
        ) }, { product, childPosition, adapter ->
            handleAddItemToCart(product, childPosition, adapter)
        }, { product, childPosition, adapter ->
            handleRemoveItemFromCart(product, childPosition, adapter)
        }, { product, qty, childPosition, adapter ->
            handleQtyChange(product, qty, childPosition, adapter)
        }).also {
            refreshCart(-1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.shop_info_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the summary bar reflects cart changes made on other screens.
        checkUserCart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // A null result leaves the screen unpopulated, and none of the setup steps run.
            vm.getShopDetails(args.storeId)?.apply {
                vm.shopInfo = this
                setupToolbar(this)
                setupView(this)
                setupData(this)
                setupObserver()
            }
        }
    }

    private fun setupToolbar(shopInfo: ShopDto) {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Navigating back closes the whole hosting activity rather than popping a back stack
            // entry.
            requireActivity().finish()
        }
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).inflateMenu(R.menu.shop_info)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.action_info -> {
                    gotoStoreMoreInfo(shopInfo)
                    true
                }

                else -> false
            }
        }
        requireView().findViewById<TextView>(R.id.title).text = shopInfo.name
    }

    private fun setupView(shopInfo: ShopDto) {
        requireView().findViewById<RecyclerView>(R.id.category_list).adapter = categoryMenuAdapter
        requireView().findViewById<RecyclerView>(R.id.spotlight_list).adapter = spotlightAdapter

        requireView().findViewById<MaterialCardView>(R.id.search_product_btn).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(), R.id.searchProductFragment, bundleOf("store" to shopInfo)
            )
        }

        requireView().findViewById<MaterialCardView>(R.id.show_cart_btn).setOnClickListener {
            viewCart()
        }
    }

    private fun setupData(store: ShopDto) {
        // The cover wins over the banner, so the pager always gets exactly one image; with both
        // present it shows only the cover, and the indicator stays hidden.
        if (store.banner != null || store.cover != null) {
            val images = listOf(store.cover ?: store.banner!!)
            setupImagePager(images)
        }
        requireView().findViewById<TextView>(R.id.store_name).text = store.name
        requireView().findViewById<TextView>(R.id.estimate_delivery_time).text = store.timeEstimation
    }

    private fun setupObserver() {
        // distinctUntilChanged drops repeated values.
        vm.shouldDisplayCart.distinctUntilChanged().observe(viewLifecycleOwner) {
            handleDisplayViewCartBtn(it)
        }

        // Subcategories and spotlight load one after the other in a single coroutine, so the
        // spotlight request waits for the subcategory call. A null result from either leaves that
        // adapter's current items in place.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getSubCategories(
                args.storeId, hasProduct = ProductCategoryFilter.HasProduct.value
            )?.let {
                categoryMenuAdapter.setItems(it)
            }
            vm.getProductSpotlight(args.storeId)?.let {
                spotlightAdapter.setItems(it)
            }
        }
    }

    private fun checkUserCart() {
        viewLifecycleOwner.lifecycleScope.launch {
            val cartItems = vm.getAllCartItemByStore(args.storeId)
            // An empty cart posts false, which hides the cart button through the observer in
            // setupObserver.
            vm.shouldDisplayCart.postValue(cartItems.isNotEmpty())

            // The count is the number of cart entries, not the sum of their quantities: entries
            // with quantities 2 and 1 show "2".
            requireView().findViewById<TextView>(R.id.cart_item_amount).text = cartItems.size.toString()
            var itemTotalPrice = 0.0
            // Example: quantity 2 at price 3.5 plus quantity 1 at price 10 gives a displayed total
            // of 17.0.
            cartItems.forEach {
                itemTotalPrice += (it.quantity * it.product.price!!)
            }
            val totalPrice = (0.0 + itemTotalPrice).run {
                var saleTotalPrice = 0.0
                cartItems.forEach {
                    saleTotalPrice += (it.quantity * it.product.salePrice!!)
                }
                this
            }
            requireView().findViewById<TextView>(R.id.total_cart_price).text = totalPrice.asFormattedPrice()
        }
    }

    private fun viewCart() {
        cartLauncher.launchFragmentWithActivityLauncher(
            requireContext(), R.id.cartFragment, bundleOf(
                "storeId" to args.storeId
            )
        )
    }

    private fun setupImagePager(images: List<FileDto>) {
        requireView().findViewById<ViewPager>(R.id.image_pager).adapter = ProductImagePagerAdapter(childFragmentManager, images) { }
        requireView().findViewById<CircleIndicator>(R.id.image_indicator).setViewPager(requireView().findViewById<ViewPager>(R.id.image_pager))
        // The dots appear only when there is more than one image to page through.
        requireView().findViewById<CircleIndicator>(R.id.image_indicator).isVisible = images.size > 1
    }

    /**
     * Required by ObservableScrollViewCallbacks; no scroll event changes anything on this screen.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        // Do nothing
    }

    override fun onDownMotionEvent() {
        // Do nothing
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
        // Do nothing
    }

    /**
     * The button's own visibility follows the value, so a newly inflated view is updated as well.
     */
    private fun handleDisplayViewCartBtn(shouldDisplay: Boolean) {
        requireView().findViewById<MaterialCardView>(R.id.show_cart_btn).isVisible = shouldDisplay
    }

    private fun gotoStoreMoreInfo(data: ShopDto) {
        findNavController().navigateFragmentUsingActivity(requireContext(), R.id.shopMoreInfoFragment, bundleOf("store" to data))
    }

    internal fun handleAddItemToCart(product: ProductDto, position: Int, carouselAdapter: ProductHorizontalListAdapter) {
        // A null stockQuantity counts as available; only an explicit 0 blocks adding.
        if (product.stockQuantity != null && product.stockQuantity == 0) {
            Snackbar.make(requireView(), "Product is out of stock", Snackbar.LENGTH_SHORT).show()
            return
        }
        // Products with attributes open the detail screen instead of being added directly, and its
        // result refreshes the spotlight through productDetailLauncher.
        if (product.productAttributes != null && product.productAttributes!!.isNotEmpty()) {
            productDetailLauncher.launchFragmentWithActivityLauncher(
                requireContext(), R.id.productDetailFragment, bundleOf("product" to product, "store" to product.store), true
            )
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                // On success the summary bar is recomputed and only the tapped carousel item is
                // redrawn.
                val isAdded = vm.addToCart(CreateCartItemDto(1, product.id))
                when (isAdded) {
                    true -> {
                        checkUserCart()
                        refreshCart(childPosition = position, adapter = carouselAdapter)
                    }
                    else -> toast("Failed to add to cart")
                }
            }
        }
    }

    internal fun handleRemoveItemFromCart(product: ProductDto, position: Int, carouselAdapter: ProductHorizontalListAdapter) {
        viewLifecycleOwner.lifecycleScope.launch {
            // When no matching cart entry is found, the tap is ignored without any message.
            val cartProduct = getProductFromCart(product) ?: return@launch
            val isRemoved = vm.removeFromCart(cartProduct.id)
            // On failure the view model's error message is shown when present, otherwise the fixed
            // text.
            when (isRemoved) {
                true -> {
                    checkUserCart()
                    refreshCart(childPosition = position, adapter = carouselAdapter)
                }
                else -> toast(vm.errorMsg ?: "Failed to remove from cart")
            }
        }
    }

    internal fun handleQtyChange(product: ProductDto, qty: Int, position: Int, carouselAdapter: ProductHorizontalListAdapter) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cartProduct = getProductFromCart(product) ?: return@launch
            // The update targets the cart entry's id, not the tapped product's id, so a variant in
            // the cart is updated even when the tapped product is its parent.
            val updateQty = vm.updateProductQty(cartProduct.id, qty)
            when (updateQty) {
                true -> {
                    checkUserCart()
                    refreshCart(childPosition = position, adapter = carouselAdapter)
                }
                else -> toast(vm.errorMsg ?: "Failed to update quantity")
            }
        }
    }

    /**
     * Queries both the store's cart and the product by id on each call. Only the first matching
     * cart entry is returned, so with several variants of one product in the cart only one of them
     * is affected.
     */
    private suspend fun getProductFromCart(product: ProductDto): CartItemDto? {
        val cart = vm.getAllCartItemByStore(args.storeId)
        val queryProd = vm.getProductById(product.id)

        if (product.productAttributes?.isNotEmpty() == true) {
            // A product with variants is in the cart as one of its siblings
            return cart.find { item ->
                queryProd?.siblings?.find { variant -> variant.id == item.product.id } != null
            }
        } else {
            return cart.find { it.product.id == product.id }
        }
    }

    /**
     * A parentPosition of -1 redraws the whole spotlight list; any other value only replaces
     * spotlightAdapter.cartItems. A childPosition of -1 stops there; any other value also gives
     * the child adapter the cart, sets its refresh flag to false and redraws just that item.
     * Example: refreshCart(childPosition = 3, adapter = a) updates item 3 of a without a full
     * redraw.
     */
    private fun refreshCart(parentPosition: Int = 0, childPosition: Int = -1, adapter: ProductHorizontalListAdapter? = null) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cart = vm.getAllCartItemByStore(args.storeId)
            spotlightAdapter.cartItems = cart

            if (parentPosition == -1) spotlightAdapter.notifyDataSetChanged()

            if (childPosition == -1) return@launch
            adapter?.cartItems = cart
            adapter?.refresh = false
            adapter?.notifyItemChanged(childPosition)
        }
    }
}
