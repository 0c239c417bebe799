/*
 * Shows one product's detail screen. It loads the product named by the navigation argument, fills
 * the image pager, store row, price, quantity stepper and option list, then lets the user add the
 * product to the cart or change an existing cart entry. Shared state lives in the view model:
 * productInfo, attrMap, cartItem, qty, isOutOfStock and selectedId. Option clicks collect
 * attribute pairs in attrMap, and once every option has a value the matching sibling replaces the
 * shown details. The selectedId observer decides whether add-to-cart is enabled, and setupView
 * disables that button before the observer can turn it on.
 */
package com.d2d.app.ui.productdetail

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.done
import com.d2d.app.ext.getStatusBarHeight
import com.d2d.app.ext.getSystemBottomNav
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.setMargin
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.model.ImageViewerData
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.ProductAttrDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.github.ksoichiro.android.observablescrollview.ScrollUtils
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max
import kotlin.math.min

/**
 * Implements ObservableScrollViewCallbacks so the detail scroll view reports its scroll offset to
 * onScrollChanged, which fades the toolbar background in.
 */
class ProductDetailFragment : Fragment(), ObservableScrollViewCallbacks {

    /**
     * Supplies the product, whose id loads the details and which is checked against the cart and
     * returned in results, and an optional store that decides what tapping the store row does.
     */
    private val args: ProductDetailFragmentArgs by navArgs()
    internal val vm: ProductDetailViewModel by viewModel()

    /**
     * Registered as a property initializer, because AndroidX requires result launchers to be
     * registered before the fragment is created. When the launched store screen returns RESULT_OK,
     * this screen also finishes through done().
     */
    private val storeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            done()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupObserver()
    }

    /**
     * Lazy so the same adapter instance is attached in setupView and later filled in
     * setupObserver. A click writes name to value, so choosing a second value for the same option
     * replaces the first, and attrMap's size counts distinct options chosen. Example: options
     * Color and Size; after Color=Red the size is 1 of 2 and nothing happens; after Size=M the
     * size is 2 and a sibling is searched. While productInfo is null, options?.size is null and
     * never equals the map size.
     */
    private val productOptionAdapter: ProductOptionAdapter by lazy {
        ProductOptionAdapter { attr -> //click on option
            vm.attrMap[attr.name] = attr.value

            // If the selected attr count matches the option count -> display the matching sibling's detail
            if (vm.productInfo?.options?.size == vm.attrMap.size) {
                // findSibling compares these pairs with containsAll, so the match relies on
                // ProductAttrDto equality.
                val siblingAttrs = vm.attrMap.map { ProductAttrDto(it.key, it.value) }

                val sibling = findSibling(vm.productInfo, siblingAttrs.toList())

                // With no matching sibling, the details already on screen stay as they are.
                if (sibling != null)
                    setupProductDetails(sibling)
            }
        }
    }

    /**
     * Pads the toolbar by the status bar height so its content sits below the status bar. The back
     * arrow finishes the whole activity rather than popping the navigation stack.
     */
    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setPadding(
            0,
            requireContext().getStatusBarHeight(),
            0,
            0
        )
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }

        // Uses the same formula as onScrollChanged with scroll fixed at 0, so alpha is 0/300 = 0
        // and the toolbar starts fully transparent.
        val maxAlpha = 1f
        val s = 300f // fully opaque when scrollY reaches 300
        val scroll = 0
        val alpha = min(maxAlpha, scroll.toFloat() / s)
        val baseColor = resources.getColor(R.color.white_background)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor))
    }

    private fun setupView() {
        // The bottom margin equals the system navigation bar height so the bottom controls are not
        // hidden behind it.
        requireView().findViewById<ConstraintLayout>(R.id.contentView)
            .setMargin(bottom = requireContext().getSystemBottomNav())
        requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled = true
        requireView().findViewById<RecyclerView>(R.id.attr_list).adapter = productOptionAdapter
        requireView().findViewById<ObservableScrollView>(R.id.detail_scroll_view)
            .setScrollViewCallbacks(this)
        // Stays disabled until the selectedId observer sees a usable id.
        requireView().findViewById<MaterialCardView>(R.id.add_to_cart_btn).isEnabled =
            false // disable add to cart button initially
    }

    private fun setupObserver() {
        // Tied to the fragment's lifecycle. If getProductDetails returns null, the rest of the
        // block is skipped, so no images, details or add-to-cart click listener are set up.
        lifecycleScope.launch {
            val prod =
                vm.getProductDetails(args.product.id) ?: return@launch //get product details
            // Stored before the option list is filled, because option clicks and findSibling read
            // productInfo.
            vm.productInfo = prod

            setupImagePager(prod.images ?: listOf())
            setupProductDetails(prod)
            setupStore(prod)

            // Check product in cart and update UI accordingly
            val cartItem = checkProductInCart(
                args.product
            )
            // When the cart already holds this product or one of its siblings, the cart item and
            // its quantity are copied into the view model and the adapter. addToCart then uses
            // them to choose between updating, replacing or finishing unchanged.
            if (cartItem != null) {
                vm.cartItem = cartItem
                requireView().findViewById<TextView>(R.id.quantity).text =
                    cartItem.quantity.toString()
                vm.qty = cartItem.quantity
                productOptionAdapter.setCartItem(cartItem)
                productOptionAdapter.notifyDataSetChanged()
            }

            requireView().findViewById<TextView>(R.id.product_description).text =
                prod.description
            requireView().findViewById<TextView>(R.id.product_description).visibility =
                if (!prod.description.isNullOrEmpty()) View.VISIBLE else View.GONE

            // A product with null options leaves the option list empty.
            prod.options?.let { items -> productOptionAdapter.setItems(items) }

            // Set Add to Cart button click.
            requireView().findViewById<MaterialCardView>(R.id.add_to_cart_btn).setOnClickListener {
                addToCart()
            }
        }

        // Enabled only for a non-null, non-empty id on a product that is not out of stock.
        // isOutOfStock is read when each value arrives, so it reflects the last
        // setupProductDetails call before that delivery.
        vm.selectedId.observe(viewLifecycleOwner, {
            requireView().findViewById<MaterialCardView>(R.id.add_to_cart_btn).apply {
                isEnabled = (it != null && it.isNotEmpty() && !vm.isOutOfStock)
            }
        })
    }

    private fun setupStore(prod: ProductDetailDto) {
        // Loads the store cover into a 110x95 target with center crop and 25-pixel rounded
        // corners. The cover is then shown as the store label's left drawable, with a right arrow
        // on the other side.
        Glide.with(requireContext())
            .load(prod.store?.cover?.url)
            .transform(
                CenterCrop(),
                RoundedCorners(25)
            )
            .into(object :
                CustomTarget<Drawable>(110, 95) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    requireView().findViewById<TextView>(R.id.store_txt_btn)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resource,
                            null,
                            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_right),
                            null
                        )
                }

                // Glide can clear the target after the fragment's view is gone, so this callback
                // returns early when view is null.
                override fun onLoadCleared(placeholder: Drawable?) {
                    val v = view ?: return
                    v.findViewById<TextView>(R.id.store_txt_btn)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            placeholder,
                            null,
                            AppCompatResources.getDrawable(v.context, R.drawable.ic_right),
                            null
                        )
                }
            })
        requireView().findViewById<TextView>(R.id.store_txt_btn).apply {
            text = prod.store?.name
        }
        requireView().findViewById<TextView>(R.id.store_txt_btn).setOnClickListener {
            // If this screen was opened from the same store, finishing returns to it. Otherwise
            // the store opens in a new activity through storeLauncher, so a RESULT_OK from that
            // activity also closes this one.
            if (args.store?.id == prod.store?.id) {
                requireActivity().finish()
            } else {
                //Open the store in a new activity
                storeLauncher.launchFragmentWithActivityLauncher(
                    requireContext(),
                    R.id.shopInfoFragment,
                    bundleOf("storeId" to prod.store?.id),
                    false
                )
            }
        }
    }

    /**
     * The pager's click callback receives the tapped file. indexOf gives the viewer's starting
     * page, which is the first position when the list holds duplicates. The indicator is hidden
     * for zero or one image.
     */
    private fun setupImagePager(images: List<FileDto>) {
        requireView().findViewById<ViewPager>(R.id.image_pager).adapter =
            ProductImagePagerAdapter(childFragmentManager, images) {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.imageViewerFragment,
                    bundleOf("data" to ImageViewerData(images, images.indexOf(it))),
                    navigateFromBelow = true
                )
            }
        requireView().findViewById<CircleIndicator>(R.id.image_indicator)
            .setViewPager(requireView().findViewById(R.id.image_pager))
        requireView().findViewById<CircleIndicator>(R.id.image_indicator).visibility =
            if (images.size <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Runs for the loaded product and again for each sibling matched by an option click. Each run
     * replaces the plus and minus listeners, so they always use the latest prod's stock and price.
     * The shown unit price is salePrice, falling back to price.
     */
    internal fun setupProductDetails(prod: ProductDetailDto) {
        requireView().findViewById<TextView>(R.id.product_title).text = prod.name
        requireView().findViewById<TextView>(R.id.product_price).text = (prod.salePrice ?: prod.price).asFormattedPrice()
        updatePrice(prod, vm.qty)

        // Out of stock only when stockQuantity is exactly 0. A null stock is not out of stock, but
        // (stockQuantity ?: 0) still keeps plus disabled. Example: with stock 5, plus is disabled
        // at qty 5 and minus is disabled at qty 1.
        vm.isOutOfStock = prod.stockQuantity != null && prod.stockQuantity == 0
        requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled =
            !vm.isOutOfStock && (vm.qty < (prod.stockQuantity ?: 0))
        requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled =
            !vm.isOutOfStock && vm.qty > 1
        requireView().findViewById<TextView>(R.id.quantity).isEnabled = !vm.isOutOfStock

        // If product doesn't have options -> simple product
        if (prod.options.isNullOrEmpty()) {
            vm.selectedId.postValue(prod.id)
        }

        requireView().findViewById<ImageButton>(R.id.minus_btn).setOnClickListener {
            // Clamps at 1. Example: qty 2 becomes 1, which disables minus and re-enables plus if
            // stock is above 1.
            vm.qty = max(1, vm.qty - 1)
            requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled =
                vm.qty < (prod.stockQuantity ?: 0)
            requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled = vm.qty > 1
            requireView().findViewById<TextView>(R.id.quantity).text = vm.qty.toString()
            updatePrice(prod, vm.qty)
        }
        requireView().findViewById<ImageButton>(R.id.plus_btn).setOnClickListener {
            // Clamps at stockQuantity. Example: with stock 3, qty 2 becomes 3 and plus disables.
            // stockQuantity must be non-null here.
            vm.qty = min(
                prod.stockQuantity!!,
                vm.qty + 1
            )
            requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled =
                vm.qty < (prod.stockQuantity ?: 0)
            requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled = vm.qty > 1
            requireView().findViewById<TextView>(R.id.quantity).text = vm.qty.toString()
            updatePrice(prod, vm.qty)
        }
    }

    /**
     * Fetches the cart items of the product's store, so product.store.id must be non-null. A
     * product with attributes matches the first cart item whose product id is one of the detail's
     * siblings; any other product matches by its own id. Returns null when nothing matches.
     */
    private suspend fun checkProductInCart(product: ProductDto): CartItemDto? {
        val cartItems = vm.getAllCartItemByStore(product.store?.id!!)
        val productDetail = vm.getProductById(product.id)
        // Products with attributes are matched through their siblings
        return if (!product.productAttributes.isNullOrEmpty()) {
            cartItems.find { cartItem ->
                productDetail?.siblings?.find { sibling -> sibling.id == cartItem.product!!.id } != null
            }
        } else {
            cartItems.find { product.id == it.product!!.id }
        }
    }

    /**
     * The unit price falls back from salePrice to price to 0.0. Example: salePrice null, price
     * 12.5 and qty 3 give 37.5 before formatting.
     */
    private fun updatePrice(pd: ProductDetailDto, qty: Int) {
        requireView().findViewById<TextView>(R.id.total_price_btn_txt).text =
            ((pd.salePrice ?: pd.price ?: 0.0) * qty).asFormattedPrice()
    }

    /**
     * Returns the first sibling whose attributes include every selected pair; extra attributes on
     * the sibling do not prevent a match. A null product or null siblings give null.
     */
    internal fun findSibling(
        pd: ProductDetailDto?,
        attrs: List<ProductAttrDto>
    ): ProductDetailDto? {
        return pd?.siblings?.firstOrNull {
            it.productAttributes?.containsAll(attrs) == true
        }
    }

    /**
     * Disables every control and shows the loading indicator while the requests run. The branches
     * are checked in this order: an existing cart item for a different product is removed and then
     * the selection is added; the same product with a different quantity is updated; the same
     * product and quantity finishes with no request; with no cart item, the selection is added.
     * Each failure shows errorMsg or the fallback text and re-enables the controls, which also
     * hides the loading indicator.
     */
    private fun addToCart() {
        switchOperationControls(enableLoading = true)
        lifecycleScope.launch {
            val existedCartItem = vm.cartItem

            // Check if product in siblings options changed -> delete old cart item and add new one
            if (existedCartItem != null && existedCartItem.product?.id != vm.selectedId.value) {
                // The selected product has changed -> delete old cart item, then add new one
                if (vm.removeProductFromCart(vm.cartItem?.id!!)) {
                    if (vm.addToCart()) {
                        done(bundleOf("product" to args.product))
                    } else {
                        val msg = vm.errorMsg ?: "There are some error while adding your item to cart."
                        showMessageDialog(msg, "Error")
                        switchOperationControls(enableAddToCartBtn = true, enableMinusBtn = true, enablePlusBtn = true)
                    }

                } else {
                    val msg = vm.errorMsg ?: "There are some error while removing product from cart"
                    showMessageDialog(msg, "Error")
                    switchOperationControls(enableAddToCartBtn = true, enableMinusBtn = true, enablePlusBtn = true)
                }

            } else if (existedCartItem != null && existedCartItem.quantity != vm.qty) {
                if (vm.updateProductQtyInCart(vm.cartItem?.id!!, vm.qty)) {
                    done(bundleOf("product" to args.product))
                } else {
                    val msg = vm.errorMsg ?: "There are some error while updating your item to cart"
                    showMessageDialog(msg, "Error")
                    switchOperationControls(enableAddToCartBtn = true, enableMinusBtn = true, enablePlusBtn = true)
                }
            } else if (existedCartItem != null
                && existedCartItem.quantity == vm.qty
                && existedCartItem.product?.id == vm.selectedId.value
            ) {
                done(bundleOf("product" to args.product))
                return@launch
            }
            else if (vm.selectedId.value != "") {
                if (vm.addToCart()) {
                    done(
                        bundleOf(
                            "product" to CartItemDto("", args.product, vm.qty)
                        )
                    )
                } else {
                    val msg =
                        vm.errorMsg ?: "There are some error while adding your item to cart."
                    showMessageDialog(msg, "Error")
                    switchOperationControls(enableAddToCartBtn = true, enableMinusBtn = true, enablePlusBtn = true)
                }
            } else {
                switchOperationControls(
                    enablePlusBtn = true,
                    enableMinusBtn = true,
                    enableAddToCartBtn = true
                )
            }
        }
    }

    /**
     * Every flag defaults to false, so any control not named is disabled and the loading indicator
     * hidden. Example: enableLoading = true alone disables all three buttons and shows the
     * spinner.
     */
    private fun switchOperationControls(
        enableAddToCartBtn: Boolean = false,
        enableMinusBtn: Boolean = false,
        enablePlusBtn: Boolean = false,
        enableLoading: Boolean = false
    ) {
        requireView().findViewById<MaterialCardView>(R.id.add_to_cart_btn).isEnabled =
            enableAddToCartBtn
        requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled = enableMinusBtn
        requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled = enablePlusBtn
        requireView().findViewById<ProgressBar>(R.id.loading_indicator).visibility =
            if (enableLoading) View.VISIBLE else View.GONE
    }

    /**
     * Alpha grows linearly with scroll and caps at 1. Example: scrollY 150 gives 150/300 = 0.5,
     * and scrollY 600 gives min(1, 2) = 1, fully opaque.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        val maxAlpha = 1f
        val s = 300f // fully opaque when scrollY reaches 300
        val alpha = min(maxAlpha, scrollY.toFloat() / s)
        val baseColor = resources.getColor(R.color.white_background)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor))
    }

    /**
     * The interface requires these callbacks; this screen does not react to touch events.
     */
    override fun onDownMotionEvent() {}

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

}
