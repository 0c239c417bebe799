/*
 * Runs the product checkout screen: it lists the cart items, resolves a delivery address from the
 * device location or the address picker, and shows totals that reflect the delivery fee and any
 * coupon or voucher. After location permission is granted, the first location fix is
 * reverse-geocoded on an IO coroutine. updateAddressLine then fills the view model's address,
 * rebuilds checkout items and subtotals, requests the delivery fee and refreshes the voucher
 * count. Coupon and picker results come back through activity-result launchers and write into the
 * shared view model before the totals are redrawn. Placing an order needs a non-null address and
 * the checkout items that updateAddressLine builds.
 */
package com.d2d.app.ui.checkout.product

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.CoordinateDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.LocationDto
import com.d2d.app.swagger.models.ServiceType
import com.d2d.app.swagger.models.StoreDeliveryFeeDto
import com.d2d.app.swagger.models.VoucherDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

class ProductCheckoutFragment : Fragment() {
    private val args: ProductCheckoutFragmentArgs by navArgs()
    private val vm: ProductCheckoutViewModel by viewModel()
    /**
     * Created lazily because requireContext only works once the fragment is attached.
     */
    private val geocoder: Geocoder by lazy { Geocoder(requireContext()) }
    /**
     * Bound to the application context. It is attached to the lifecycle only after location
     * permission is granted, in setupObserver.
     */
    private val fusedLocationObserver: FusedLocationObserver by lazy {
        FusedLocationObserver(requireActivity().applicationContext)
    }
    /**
     * Registered as a property so it exists before the fragment starts, which the Activity Result
     * API requires. A missing "totalDiscount" extra counts as 0.0.
     */
    private val couponLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            vm.voucher = result.data?.extras?.get("voucher") as VoucherDto?
            vm.couponCode = result.data?.extras?.getString("couponCode")
            vm.couponDiscount = result.data!!.getDoubleExtra("totalDiscount", 0.0)
            // Coupon display is redrawn first, then the totals, so the new couponDiscount is
            // subtracted.
            calculateDiscount()
            calculateFee()
        }
    }
    private val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val toGmsLatlng = result.data?.extras?.get("latlng") as? LatLngDto
            val addressData = result.data?.extras?.get("addressData") as? AddressDto
            if (toGmsLatlng != null || addressData != null) {
                // This replaces the current address even when the result carries only a location,
                // in which case addressDto becomes null.
                vm.addressDto = addressData
                // The null check above passes when only addressData is present. In that case
                // toGmsLatlng is null and the earlier location is kept.
                if (toGmsLatlng != null) vm.userLatLngAddress = LatLng(toGmsLatlng.latitude!!, toGmsLatlng.longitude!!)
                // Geocoding also runs updateAddressLine, which fills the new addressDto and
                // enables or disables ordering. The landmark note comes from the location extra
                // and is null when only addressData came back.
                vm.userLatLngAddress?.let { userLatLng ->
                    findAddressLineFromLocation(userLatLng) { addressName ->
                        requireView().findViewById<TextView>(R.id.location_address_txt).text = addressName
                        requireView().findViewById<TextInputEditText>(R.id.address_note_edit).setText(toGmsLatlng?.landmarkNote)
                    }
                }
            }
        }
    }

    private val cartAdapter: ProductCheckoutAdapter by lazy {
        ProductCheckoutAdapter() { item ->

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_checkout_fragment, container, false)
    }

    /**
     * Place order starts disabled and is only enabled by updateAddressLine. The permission request
     * comes last, and its result starts location updates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
        setupList()
        requestPermission()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireActivity().finish() }
    }

    private fun setupView() {
        requireView().findViewById<MaterialCardView>(R.id.place_order_btn).isEnabled = false

        requireView().findViewById<RecyclerView>(R.id.product_cart_list).adapter = cartAdapter

        // The picker is opened with no starting location. Its result arrives in
        // locationPickerLauncher.
        requireView().findViewById<ConstraintLayout>(R.id.address_picker_btn).setOnClickListener {
           goPickLocation()
        }
        requireView().findViewById<MaterialCardView>(R.id.place_order_btn).setOnClickListener {
            onPlaceOrder { onConfirmedPlaceOrder() }
        }

        requireView().findViewById<TextView>(R.id.add_coupon_btn).setOnClickListener {
            addCoupon()
        }

        // After confirmation the coupon state is cleared and the totals are recomputed without the
        // discount.
        requireView().findViewById<ImageView>(R.id.delete_coupon_btn).setOnClickListener {
            showConfirmDialog(
                title = getString(R.string.confirmation),
                message = getString(R.string.delete_coupon_confirmation_message),
                ok = {
                    deleteCoupon()
                    calculateFee()
                }
            )
        }
        setTermAndPrivacyClickable()

    }

    private fun setupList() {
        // Only fills the list. Prices and checkout items are computed later, in
        // setupCheckoutItems, once an address has been resolved.
        cartAdapter.setItems(args.checkoutItems.cartItems)
    }

    /**
     * Only the first location fix is used. Once userLatLngAddress is set, by this observer or by
     * the picker, later fixes are ignored, so a picked location is not overwritten.
     */
    private fun setupObserver() {
        lifecycle.addObserver(fusedLocationObserver)
        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) {
            if (vm.userLatLngAddress == null) {
                vm.userLatLngAddress = it
                findAddressLineFromLocation(it) { addressName ->
                    requireView().findViewById<TextView>(R.id.location_address_txt).text = addressName
                }
            }
        }
    }

    private fun onPlaceOrder(callback: () -> Unit) {
        showConfirmDialog(
            title = "Confirm order",
            message = "Are you sure you want confirm this order?",
            okLabel = getString(R.string.place_order),
            ok = callback
        )
    }


    /**
     * Runs inside a view-lifecycle coroutine. The button is disabled and the progress bar shown
     * until the call returns, so the order cannot be sent twice. checkoutItems must already be set
     * by setupCheckoutItems, and the button is only enabled after that has run.
     */
    fun onConfirmedPlaceOrder() {
        requireView().findViewById<MaterialCardView>(R.id.place_order_btn).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            val addressNote = requireView().findViewById<TextInputEditText>(R.id.address_note_edit).text.toString()
            val checkoutItems = vm.checkoutItems!!
            // Each submission gives every item a fresh random shippingOptionId.
            checkoutItems.forEach { item ->
                item.shippingOptionId = UUID.randomUUID().toString()
            }
            // A blank note is sent as null. If there is no address, the note is dropped.
            vm.addressDto?.landmarkNote = addressNote.ifEmpty { null }
            val body = CheckoutDto.productCheckoutDto(checkoutItems, vm.addressDto, vm.couponCode, vm.voucher?.id )
            if (vm.proceedCheckoutProduct(body)) {
                done()
            } else {
                // The view model's error message is shown if there is one, otherwise a fixed
                // fallback.
                toast(vm.errorMsg ?: "There something wrong while trying to place your order.")
            }
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
            requireView().findViewById<MaterialCardView>(R.id.place_order_btn).isEnabled = true
        }
    }

    private fun goPickLocation(latLngValue: LatLngDto? = null) {
        val latLng = latLngValue?.let { LatLng(it.latitude!!, it.longitude!!) }
        locationPickerLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.addressFragment,
            bundleOf("isChooseAddress" to true),
            false
        )
    }


    /**
     * Recomputes both sums from scratch. subTotal uses the list price and subDiscount uses the
     * sale price. For example, 2 items at price 10 and salePrice 8 give subTotal 20 and
     * subDiscount 16. Both fields must be non-null on every product.
     */
    private fun setupCheckoutItems(cartItems: List<CartItemDto>) {
        vm.subTotal = 0.0
        vm.subDiscount = 0.0
        val checkoutItems = cartItems.map { item -> CheckoutItemDto.checkoutProductItemWithCartItem(item) }
        vm.subTotal += cartItems.sumOf { it.quantity.toDouble() * it.product.price!! }
        vm.subDiscount += cartItems.sumOf { it.quantity.toDouble() * it.product.salePrice!! }
        vm.checkoutItems = checkoutItems
    }

    /**
     * Does nothing until a location is known. The fee is requested for the store of the first cart
     * item only, and nothing happens if that item has no store id. Each emission of the LiveData
     * updates deliveryFee and redraws the totals.
     */
    private fun setupDeliveryFee() {
        if (vm.userLatLngAddress == null) return
        val storeId = args.checkoutItems.cartItems.firstOrNull()?.product?.store?.id
        storeId?.also {
            vm.getStoreDeliveryFee(StoreDeliveryFeeDto(vm.userLatLngAddress!!, storeId) ).observe(viewLifecycleOwner) { data ->
                vm.deliveryFee = data.totalDeliveryFee
                calculateFee()
            }
        }

    }

    /**
     * The total starts from the sale-price sum, not the displayed subtotal. For example,
     * subDiscount 16, deliveryFee 3 and couponDiscount 5 give a total of 14, while the subtotal
     * row shows subTotal.
     */
    fun calculateFee() {
        val totalPrice = vm.subDiscount + vm.deliveryFee - vm.couponDiscount
        requireView().findViewById<TextView>(R.id.subtotal).text = vm.subTotal.asFormattedPrice()
        requireView().findViewById<TextView>(R.id.delivery_fee).text = vm.deliveryFee.asFormattedPrice()
        requireView().findViewById<TextView>(R.id.total_fee).text = totalPrice.asFormattedPrice()
        requireView().findViewById<TextView>(R.id.total_price_btn_txt).text = totalPrice.asFormattedPrice()
    }


    /**
     * Returns silently when no Geocoder backend is present. The blocking lookup runs on IO and
     * takes only the first result. The callback and view updates are switched back to Main. Any
     * exception is printed and the callback is never called.
     */
    private fun findAddressLineFromLocation(latLng: LatLng, afterGotAddressName: (String) -> Unit) {
        if (!Geocoder.isPresent()) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)
                launch(Dispatchers.Main) { address?.also { updateAddressLine(it, afterGotAddressName) } }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Every address field is written through a safe call, so with a null addressDto nothing is
     * stored and the place order button stays disabled. The address lines are joined with the
     * default comma separator. That one string becomes the address name, the text passed to the
     * callback, and the line on the map data.
     */
    fun updateAddressLine(address: Address, afterGotAddressName: (String) -> Unit) {
        vm.addressDto?.city = address.locality
        val locationDto = LocationDto(
            address.subLocality,
            address.locality,
            null,
            address.countryName,
            CoordinateDto(address.latitude, address.longitude)
        )
        vm.addressDto?.googleMapData = locationDto
        val addressLines = (0..address.maxAddressLineIndex).map { idx ->
            address.getAddressLine(idx)
        }

        vm.addressDto?.googleMapData?.also { googleAddress ->
            val name = addressLines.joinToString()
            vm.addressDto?.name = name
            afterGotAddressName(name)
            googleAddress.line = name
        }

        // After each resolved address the checkout items, delivery fee and voucher count are
        // rebuilt, in this order, so the fee request uses the current location.
        requireView().findViewById<MaterialCardView>(R.id.place_order_btn).isEnabled = vm.addressDto != null
        setupCheckoutItems(args.checkoutItems.cartItems)
        setupDeliveryFee()
        getVoucherCount()
    }


    /**
     * When permission is granted, location observing starts. When it is denied, a dialog is shown
     * and the screen is closed. The rationale case simply continues the request without showing an
     * explanation.
     */
    private fun requestPermission() {
        Dexter.withContext(requireContext())
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(object : PermissionListener {

                override fun onPermissionGranted(p0: PermissionGrantedResponse?) {
                    setupObserver()
                }

                override fun onPermissionDenied(p0: PermissionDeniedResponse?) {
                    showMessageDialog(
                        "This app require app location for it's to be fully operate.",
                        title = "Require location permission",
                        ok = {
                            requireActivity().onBackPressed()
                        }
                    )
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }

            })
            .check()

    }

    /**
     * The privacy link covers the last 15 characters of the terms message. Each range's first and
     * last values are passed as the span's start and end. Both spans open pageFragment with a
     * title and slug, and underlines are turned off.
     */
    private fun setTermAndPrivacyClickable() {
        val message = SpannableString.valueOf(getString(R.string.terms_message))
        // Character ranges of the two links inside the terms message
        val termAndCondition = 39..56
        val privacyPolicy = (message.length - 15) until message.length

        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.pageFragment,
                    bundleOf("title" to getString(R.string.term_condition), "slug" to "term-and-condition")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, termAndCondition.first, termAndCondition.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.pageFragment,
                    bundleOf("title" to getString(R.string.privacy_policy), "slug" to "privacy-policy")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, privacyPolicy.first, privacyPolicy.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.terms_txt).text = message
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        requireView().findViewById<TextView>(R.id.terms_txt).movementMethod = LinkMovementMethod()
    }


    /**
     * Passes subTotal as a Float under the "deliveryFee" key, together with the product service
     * code. The result is handled by couponLauncher.
     */
    private fun addCoupon() {
        couponLauncher.launchFragmentWithActivityLauncher(
            context = requireContext(),
            fragmentId = R.id.couponFragment,
            bundle = bundleOf(
                "deliveryFee" to vm.subTotal.toFloat(),
                "type" to ServiceType.Product.code
            )
        )
    }

    /**
     * Clears coupon and voucher state and restores the add-coupon button. It does not redraw the
     * totals, so callers must run calculateFee afterwards, as the delete button does.
     */
    fun deleteCoupon() {
        vm.couponDiscount = 0.0
        vm.voucher = null
        vm.couponCode = null
        requireView().findViewById<ConstraintLayout>(R.id.coupon_added_layout).isVisible = false
        requireView().findViewById<TextView>(R.id.add_coupon_btn).isVisible = true
        requireView().findViewById<FrameLayout>(R.id.discount_layout).isVisible = false
        getVoucherCount()
    }

    /**
     * A coupon code takes precedence: when one is present, any voucher is dropped. The
     * voucher-count badge is hidden whenever a discount is shown. The coupon and discount views
     * are visible exactly when a code or a voucher is set.
     */
    private fun calculateDiscount() {
        if (!vm.couponCode.isNullOrEmpty()) {
            vm.voucher = null
            requireView().findViewById<TextView>(R.id.coupon_txt).text = vm.couponCode
        } else if (vm.voucher != null) {
            requireView().findViewById<TextView>(R.id.coupon_txt).text = vm.voucher!!.title
        }
        requireView().findViewById<CardView>(R.id.voucher_amount_card).isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.coupon_added_layout).isVisible = !vm.couponCode.isNullOrEmpty() || vm.voucher != null
        requireView().findViewById<TextView>(R.id.add_coupon_btn).isVisible = vm.couponCode.isNullOrEmpty() && vm.voucher == null
        requireView().findViewById<FrameLayout>(R.id.discount_layout).isVisible = !vm.couponCode.isNullOrEmpty() || vm.voucher != null
        requireView().findViewById<TextView>(R.id.discount_value).text = vm.couponDiscount.asFormattedPrice()
    }

    /**
     * Returns the launched Job. The badge is hidden when the count is zero or negative and shows
     * the raw number otherwise.
     */
    private fun getVoucherCount() = viewLifecycleOwner.lifecycleScope.launch {
        val vouchersCount = vm.getVouchersCount(VoucherScreenType.CURRENT.type.lowercase(), ServiceType.Product.code)
        requireView().findViewById<CardView>(R.id.voucher_amount_card).isGone = vouchersCount <= 0
        requireView().findViewById<TextView>(R.id.voucher_amount).text = "$vouchersCount"
    }

}
