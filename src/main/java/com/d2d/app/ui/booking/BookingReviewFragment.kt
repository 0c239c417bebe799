/*
 * Shows the review screen for a delivery booking, fetches per-item and per-vehicle fees, and sends
 * the booking. The navigation argument's checkout object is the request body, and it is changed in
 * place by the fee matching, payment choice, coupon or voucher, and pickup-number change before
 * doBooking sends it. The view model holds the values shared between the fee and coupon paths:
 * coupon discount, voucher, delivery fee, vehicle list and the cloned list items. A
 * cash-on-delivery booking finishes at once with the first booking flow. A PAYWAY booking opens
 * the payment link in another app, and onResume then polls the payment status every three seconds,
 * three times at most, before it finishes or stops.
 */
package com.d2d.app.ui.booking

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.formatPrice
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.models.BookingDeliveryFee
import com.d2d.app.swagger.models.CheckPaywayDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.CheckoutResultDto
import com.d2d.app.swagger.models.PaymentMethod
import com.d2d.app.swagger.models.PaywayDataDto
import com.d2d.app.swagger.models.PaywayStatus
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.swagger.models.ServiceType
import com.d2d.app.swagger.models.VoucherDto
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Each async result comes back through a LiveData observed with viewLifecycleOwner or a coroutine
 * in the view's lifecycle scope, so callbacks stop when the view is destroyed.
 */
class BookingReviewFragment : Fragment() {
    /**
     * Injected through Koin; it holds the fee, discount and selection state that setupVehicle,
     * addCoupon and the coupon result all read.
     */
    private val vm: CheckoutViewModel by viewModel()
    private val args by navArgs<BookingReviewFragmentArgs>()
    private val deliveryItemAdapter: DeliveryItemAdapter by lazy { DeliveryItemAdapter() }
    /**
     * Set only when the checkout result is PAYWAY; onResume checks it to decide whether to poll,
     * so it stays null for cash bookings and before any booking.
     */
    private var checkoutResult: CheckoutResultDto? = null
    /**
     * Transaction id from the PAYWAY result; checkPaymentStatus does nothing while it is null.
     */
    private var tranId: String? = null
    /**
     * Holds the most recent link of the polling chain, because each round launches a new coroutine
     * and reassigns this field.
     */
    private var checkPaymentStatusJob: Job? = null
    /**
     * Number of finished polling rounds: 0, 1 and 2 each run a status check, and 3 ends the chain.
     */
    private var checkingCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.booking_review_fragment, container, false)
    }

    /**
     * getData and getVehicleFees both start async requests, so list rendering, payment default and
     * fee totals arrive later in any order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews()
        getData()
        getVehicleFees()
    }

    /**
     * Returning from the payment app resumes the fragment, which starts (or restarts) polling for
     * the booking that was just placed.
     */
    override fun onResume() {
        super.onResume()
        if (checkoutResult?.paymentMethod == PaymentMethod.PAYWAY.fromApi) {
            checkPaymentStatusJob?.cancel()
            checkPaymentStatusRegularly()
        }
    }

    /**
     * Fetches delivery fees for the selected vehicle, with an empty id when none is set, then
     * copies them onto the argument items and renders them.
     */
    private fun getData() {
        val fee =
            BookingDeliveryFee(args.checkout.vehicleTypeId ?: "", items = args.checkout.items)
        val items = args.checkout.items
        // A returned item is matched to an argument item when pickup coordinates, drop-off
        // coordinates and item price are all equal. If two argument items share all three, both
        // receive the fee of each matching result, so the last match wins. If no data comes back,
        // the items are rendered with their existing fees.
        vm.checkoutItemsDeliveryFee(fee).observe(viewLifecycleOwner) {
            val data = it.first
            if (data != null) {
                data.forEach { item ->
                    items.forEach { i ->
                        val samePickUp =
                            (i.pickUp?.latitude == item.pickUp?.latitude) && (i.pickUp?.longitude == item.pickUp?.longitude)
                        val sameDropOff =
                            (i.dropOff?.latitude == item.dropOff?.latitude) && (i.dropOff?.longitude == item.dropOff?.longitude)
                        val samePrice = i.itemPrice == item.itemPrice
                        if (samePickUp && sameDropOff && samePrice) {
                            // Missing values become 0.0, so the list shows a zero fee instead of
                            // null.
                            i.deliveryFee = item.deliveryFee ?: 0.0
                            i.totalExchange = item.totalExchange ?: 0.0
                        }
                    }
                }
            }
            initData(items)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData(items: List<CheckoutItemDto>) {
        val checkout = args.checkout
        var showMultipleDelivery = false
        // Cleared first because this runs on every fee emission, and changePickupNumLauncher later
        // edits these same objects.
        vm.clonedUICheckoutItems.clear()

        if (items.size == 1) {
            if (items[0].hasReturn) {
                //load back option delivery item

                val outboundItem = items[0]
                outboundItem.index = 1
                val returnItem = CheckoutItemDto.createReturnCheckout(
                    outboundItem,
                    checkout.pickUpNumber?.replace("+855", "0")
                )

                val returnSelectionList = listOf(
                    outboundItem,
                    returnItem
                )

                vm.clonedUICheckoutItems.addAll(returnSelectionList)
                val listView = requireView().findViewById<RecyclerView>(R.id.delivery_list)
                deliveryItemAdapter.setItems(returnSelectionList)
                listView.adapter = deliveryItemAdapter
                showMultipleDelivery = true
            } else {
                //load single delivery item
                val item = items[0]
                requireView().findViewById<TextView>(R.id.drop_off_txt).text =
                    item.dropOff?.addressName ?: "--"
                requireView().findViewById<TextView>(R.id.recipient_phone).text =
                    item.recipientPhone ?: "--"
                requireView().findViewById<TextView>(R.id.collect_price).text =
                    item.itemPrice.asFormattedPrice()
                requireView().findViewById<TextView>(R.id.price).text =
                    item.deliveryFee.asFormattedPrice()
                requireView().findViewById<TextView>(R.id.index_indicator).text = "1"
            }
        } else {
            //load multiple delivery item
            var index = 0
            val returnSelectionList = items.fold(mutableListOf<CheckoutItemDto>()) { list, item ->
                index += 1
                item.index = index
                if (item.hasReturn) {
                    val returnItem = CheckoutItemDto.createReturnCheckout(
                        item,
                        checkout.pickUpNumber?.replace("+855", "0")
                    )
                    list.add(item)
                    list.add(returnItem)
                } else {
                    list.add(item)
                }
                return@fold list
            }
            vm.clonedUICheckoutItems.addAll(returnSelectionList)
            val listView = requireView().findViewById<RecyclerView>(R.id.delivery_list)
            deliveryItemAdapter.setItems(returnSelectionList)
            listView.adapter = deliveryItemAdapter
            showMultipleDelivery = true
        }
        requireView().findViewById<CardView>(R.id.single_delivery_layout).visibility =
            if (showMultipleDelivery) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.delivery_list).visibility =
            if (showMultipleDelivery) View.VISIBLE else View.GONE

        // Shown in the same local form that changePickupNum later sends to the phone input screen.
        requireView().findViewById<TextView>(R.id.pickup_phone_num).text =
            checkout.pickUpNumber?.replace("+855", "0")
        // PAYWAY is the default only when every item has a drop-off; one item without it makes
        // cash on delivery the default.
        val hasDropOffAll =
            checkout.items.all { it.dropOff != null }
        selectPaymentMethod(if (hasDropOffAll) PaymentMethod.PAYWAY else PaymentMethod.COD)
        getVoucherCount()
    }

    /**
     * Writes the API value of the choice into the checkout and keeps the two boxes mutually
     * exclusive. A click toggles a CheckBox before this listener runs, so both boxes are set
     * explicitly, and tapping a box that is already checked checks it again.
     */
    private fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        // PAYWAY is refused only when no item has a drop-off. The ABA box is unchecked again to
        // undo the click, and the previous payment method stays in the checkout.
        if (paymentMethod == PaymentMethod.PAYWAY && !args.checkout.items.any { it.dropOff != null }) {
            val errMessage = getString(R.string.aba_payment_method_invalid_alert)
            showMessageDialog(errMessage, getString(R.string.common_message_info))
            requireView().findViewById<CheckBox>(R.id.aba_checkbox).isChecked = false
            return
        }
        args.checkout.paymentMethod = paymentMethod.fromApi
        when (paymentMethod) {
            PaymentMethod.COD -> {
                requireView().findViewById<CheckBox>(R.id.cod_checkbox).isChecked = true
                requireView().findViewById<CheckBox>(R.id.aba_checkbox).isChecked = false
            }
            PaymentMethod.PAYWAY -> {
                requireView().findViewById<CheckBox>(R.id.cod_checkbox).isChecked = false
                requireView().findViewById<CheckBox>(R.id.aba_checkbox).isChecked = true
            }
            else -> {}
        }
    }

    private fun setupViews() {
        requireView().findViewById<CheckBox>(R.id.cod_checkbox).setOnClickListener { selectPaymentMethod(PaymentMethod.COD) }
        requireView().findViewById<CheckBox>(R.id.aba_checkbox).setOnClickListener { selectPaymentMethod(PaymentMethod.PAYWAY) }
        requireView().findViewById<TextView>(R.id.add_coupon_btn).setOnClickListener { addCoupon() }
        requireView().findViewById<ImageView>(R.id.delete_coupon_btn).setOnClickListener { confirmDeleteCoupon() }
        requireView().findViewById<MaterialButton>(R.id.book_btn).setOnClickListener { doBooking() }
        requireView().findViewById<TextView>(R.id.change_phone_btn).setOnClickListener { changePickupNum() }
        setTermAndPrivacyClicakable()
    }

    /**
     * Makes two parts of the terms text clickable, each opening the page screen with a title and
     * slug. The positions are fixed character offsets into the terms_message string: the terms
     * link starts at index 39, and the privacy link starts 15 characters before the end (index 85
     * for a 100-character string).
     */
    private fun setTermAndPrivacyClicakable() {
        val text = getString(R.string.terms_message)
        val spannableString = SpannableString.valueOf(text).apply {

            val termRange = 39..56
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        findNavController().navigateFragmentUsingActivity(
                            requireContext(),
                            R.id.pageFragment,
                            bundleOf(
                                "title" to getString(R.string.term_condition),
                                "slug" to "term-and-condition"
                            )
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Keeps the link colour set by the base span but removes the underline.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                termRange.first,
                termRange.last,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val privacyRange = length - 15 until length
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        findNavController().navigateFragmentUsingActivity(
                            requireContext(),
                            R.id.pageFragment,
                            bundleOf(
                                "title" to getString(R.string.privacy_policy),
                                "slug" to "privacy-policy"
                            )
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                privacyRange.first,
                privacyRange.last,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<TextView>(R.id.terms_txt).text = spannableString
        // Without a link movement method, the TextView does not pass taps to ClickableSpan.
        requireView().findViewById<TextView>(R.id.terms_txt).movementMethod = LinkMovementMethod()
    }

    /**
     * Only a confirmed dialog clears the coupon or voucher.
     */
    private fun confirmDeleteCoupon() {
        showConfirmDialog(
            getString(R.string.delete_coupon_confirmation_message),
            getString(R.string.confirmation)
        ) {
            clearCoupon()
        }
    }

    private fun changePickupNum() {
        changePickupNumLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.inputPhoneNumFragment,
            bundleOf("phoneNum" to requireView().findViewById<TextView>(R.id.pickup_phone_num).text.toString())
        )
    }

    private fun addCoupon() {
        // The built list only serves as a check that at least one item has both a pickup and a
        // drop-off; it is not passed to the coupon screen.
        val orderItems =
            args.checkout.items.filter { it.pickUp != null && it.dropOff != null }.map {
                PickUpDropOffDto(
                    pickUp = it.pickUp!!,
                    dropOff = it.dropOff!!
                )
            }
        if (orderItems.isEmpty()) {
            toast("You need to include a dropoff location to apply a coupon.")
        } else {
            couponLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.couponFragment,
                bundleOf(
                    "deliveryFee" to vm.deliveryFee.toFloat(),
                    "type" to ServiceType.Delivery.code
                )
            )
        }
    }

    /**
     * Undoes what couponLauncher applied, whether it was a coupon code or a voucher.
     */
    private fun clearCoupon() {
        args.checkout.couponCode = null
        args.checkout.voucherId = null
        vm.couponDiscount = 0.0
        vm.voucher = null
        requireView().findViewById<TextView>(R.id.coupon_txt).text = null
        requireView().findViewById<FrameLayout>(R.id.coupon_added_layout).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.coupon_discount_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.add_coupon_btn).visibility = View.VISIBLE
        // Refetching vehicle fees makes setupVehicle rebuild the total with the discount now at
        // 0.0. The voucher count is refetched because the coupon result hid the voucher card.
        getVehicleFees()
        getVoucherCount()

    }

    /**
     * Clears the previous attempt's payment state so a new PAYWAY result starts a fresh
     * three-round poll. The button stays disabled and the progress bar stays visible until an
     * error, a finished booking, or the end of polling.
     */
    private fun doBooking() {
        checkoutResult = null
        tranId = null
        checkPaymentStatusJob = null
        checkingCount = 0
        requireView().findViewById<MaterialButton>(R.id.book_btn).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        vm.checkout(args.checkout).observe(viewLifecycleOwner) {
            val data = it.first
            val errMsg = it.second
            if (errMsg.isNullOrEmpty().not()) {
                showMessageDialog(errMsg.orEmpty())
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                requireView().findViewById<MaterialButton>(R.id.book_btn).isEnabled = true
            } else {
                // Only PAYWAY results are kept for polling. Any other method finishes the screen
                // immediately with the first booking flow.
                if (data?.paymentMethod == PaymentMethod.PAYWAY.fromApi) {
                    checkoutResult = data
                    tranId = data?.data?.tranId
                    handleProcessPayment(data?.data)
                } else {
                    val bookingFlow = data?.bookingFlows?.get(0)
                    done(bundleOf("bookingFlow" to bookingFlow))
                }
            }
        }
    }

    /**
     * Opens the payment URL in whatever app handles it. If no app can handle it, the Play Store
     * link from the same payload is opened instead. Any other failure is shown in a dialog, and
     * the button stays disabled until polling ends it.
     */
    private fun handleProcessPayment(paymentLink: PaywayDataDto?) {
        if (paymentLink == null) return
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(paymentLink.url)),
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(paymentLink.playStore)),
            )
            Log.e(">> ActivityNotFoundException", e.message ?: "On ActivityNotFoundException Error")
        } catch (e: Exception) {
            showMessageDialog(e.message ?: "Error Occurred")
            Log.e(">> Exception", e.message ?: "On Exception Error")
        }
    }

    /**
     * Each call observes a new status request. An error stops polling and restores the button.
     * Approval ends the screen with the first booking flow of the stored checkout result. A
     * non-approved answer only shows the failure message on the third round.
     */
    private fun checkPaymentStatus() {
        if (tranId == null) return
        vm.checkPaywayStatus(CheckPaywayDto(tranId = tranId!!))
            .observe(viewLifecycleOwner) {
                val data = it.first
                val errMsg = it.second

                if (errMsg.isNullOrEmpty().not()) {
                    checkPaymentStatusJob?.cancel()
                    showMessageDialog(errMsg.orEmpty())
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.book_btn).isEnabled = true
                    return@observe
                }

                if (data != null && data.status == PaywayStatus.Approved.value) {
                    checkPaymentStatusJob?.cancel()
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.book_btn).isEnabled = true
                    val bookingFlow = checkoutResult?.bookingFlows?.get(0)
                    done(bundleOf("bookingFlow" to bookingFlow))
                } else if (checkingCount == 2) {
                    val errMessage = getString(R.string.aba_fail_message)
                    showMessageDialog(errMessage, getString(R.string.common_message_info))
                }
            }
    }

    /**
     * Trace: count 0 checks, waits 3000 ms and becomes 1; the same happens at 1 and 2. At 3 it
     * restores the button without another check, so there are three requests over about nine
     * seconds.
     */
    private fun checkPaymentStatusRegularly() {
        // Guards the recursive call, which can run after the view is gone.
        if (view == null) return
        // This only matches the count exactly, so it relies on doBooking resetting checkingCount
        // to 0. onResume cancels any running chain before starting a new one whenever the result
        // is PAYWAY, so only one chain runs at a time.
        if (checkingCount == 3) {
            checkPaymentStatusJob?.cancel()
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.book_btn).isEnabled = true
            return
        }
        // checkPaymentStatus only registers an observer and returns, so the delay spaces out the
        // requests and does not wait for a response.
        checkPaymentStatusJob = viewLifecycleOwner.lifecycleScope.launch {
            checkPaymentStatus()
            delay(3000)
            checkingCount += 1
            checkPaymentStatusRegularly()
        }
    }

    private val changePickupNumLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val phoneNum = result.data?.extras?.getString("phoneNum")
                val textView = requireView().findViewById<TextView>(R.id.pickup_phone_num)
                textView.text = phoneNum
                // Stored back in international form: leading zeros are trimmed and "+855" is
                // prefixed, so "012345678" becomes "+85512345678".
                args.checkout.pickUpNumber = "+855${phoneNum?.trimStart('0')}"
                // && binds tighter than ||, so this is true for several items or for a single item
                // with a return, which are the same cases where initData uses the list.
                val isMultipleFetching =
                    args.checkout.items.size > 1 || args.checkout.items.size == 1
                            && args.checkout.items[0].hasReturn
                if (isMultipleFetching) {
                    // Only return items get the new number, so the return legs show the updated
                    // pickup contact as their recipient phone.
                    vm.clonedUICheckoutItems.forEach { checkoutItemDto ->
                        if (checkoutItemDto.isReturn)
                            checkoutItemDto.recipientPhone = phoneNum
                    }
                    deliveryItemAdapter.setItems(vm.clonedUICheckoutItems)
                }
            }
        }

    private val couponLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val couponCode = result.data?.extras?.getString("couponCode")
                val voucher = result.data?.extras?.get("voucher") as VoucherDto?
                vm.couponDiscount = result.data!!.getDoubleExtra("totalDiscount", 0.0)
                if (couponCode.isNullOrEmpty().not()) {
                    vm.voucher = null
                    args.checkout.couponCode = couponCode
                    requireView().findViewById<TextView>(R.id.coupon_txt).text = couponCode
                } else if (voucher != null) {
                    vm.voucher = voucher
                    args.checkout.voucherId = voucher.id
                    requireView().findViewById<TextView>(R.id.coupon_txt).text = voucher.title
                }
                // Rebuilds the fee and total so the new discount is subtracted; with a 5.00 fee
                // and a 1.50 discount, setupVehicle shows 3.50.
                getVehicleFees()
                // Hidden while a discount is applied; clearCoupon shows it again through
                // getVoucherCount.
                requireView().findViewById<CardView>(R.id.voucher_amount_card).visibility =
                    View.GONE
                // With neither a code nor a voucher, the screen returns to its no-coupon state
                // even after RESULT_OK.
                val noCoupon = couponCode.isNullOrEmpty() && voucher == null
                requireView().findViewById<FrameLayout>(R.id.coupon_added_layout).visibility =
                    if (noCoupon) View.GONE else View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.coupon_discount_layout).visibility =
                    if (noCoupon) View.GONE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.add_coupon_btn).visibility =
                    if (noCoupon) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.coupon_dis_txt).text =
                    vm.couponDiscount.asFormattedPrice()

            }
        }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Requests the fee for items that have both ends and shows the total as that fee minus the
     * current coupon discount.
     */
    private fun calculateDeliveryFee() {
        val orderItems =
            args.checkout.items.filter { it.pickUp != null && it.dropOff != null }.map {
                PickUpDropOffDto(
                    pickUp = it.pickUp!!,
                    dropOff = it.dropOff!!
                )
            }

        vm.getFee(orderItems).observe(viewLifecycleOwner) {
            vm.deliveryFee = it.totalDeliveryFee
            requireView().findViewById<TextView>(R.id.fee_txt).text = formatPrice(it.totalDeliveryFee)
            requireView().findViewById<TextView>(R.id.total_txt).text =
                formatPrice(it.totalDeliveryFee - vm.couponDiscount)
        }
    }

    /**
     * Only items with both a pickup and a drop-off are sent, each with its return flag, so return
     * legs can count toward the vehicle prices.
     */
    private fun getVehicleFees() {
        val orderItems =
            args.checkout.items.filter { it.pickUp != null && it.dropOff != null }.map {
                PickUpDropOffDto(
                    pickUp = it.pickUp!!,
                    dropOff = it.dropOff,
                    hasReturn = it.hasReturn
                )
            }

        vm.getFeeByVehicle(orderItems).observe(viewLifecycleOwner) { vehiclesInfo ->
            vm.vehicleList = vehiclesInfo
            // The first vehicle is only a default when nothing has been selected yet, and none
            // when the list comes back empty.
            if (vm.selectedVehicleId == null) {
                vm.selectedVehicleId = vehiclesInfo.firstOrNull()?.vehicleTypeId
            }
            setupVehicle()
        }
    }

    /**
     * Shows the vehicle whose id matches the checkout's vehicleTypeId, not vm.selectedVehicleId.
     * With no match, the name shows "--" and the fee used for coupons becomes 0.0.
     */
    private fun setupVehicle() {
        val vehicle = vm.vehicleList?.firstOrNull { it.vehicleTypeId == args.checkout.vehicleTypeId }
        // The icon is loaded at 85 by 85 pixels, cropped to a circle, and placed left of the
        // vehicle name; the bike drawable is used when loading fails.
        Glide.with(requireContext())
            .load(vehicle?.vehicleIcon?.url)
            .error(R.drawable.ic_bike)
            .circleCrop()
            .into(object : CustomTarget<Drawable>(85, 85) {
                @SuppressLint("SetTextI18n")
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    requireView().findViewById<TextView>(R.id.vehicle_type).setCompoundDrawablesWithIntrinsicBounds(
                        /* left = */ resource,
                        /* top = */ null,
                        /* right = */ null,
                        /* bottom = */ null
                    )
                }

                @SuppressLint("SetTextI18n")
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide may clear the target after the view is destroyed; nothing is updated then.
                    view?.findViewById<TextView>(R.id.vehicle_type)?.setCompoundDrawablesWithIntrinsicBounds(
                        /* left = */ placeholder,
                        /* top = */ null,
                        /* right = */ null,
                        /* bottom = */ null
                    )
                }
            })
        requireView().findViewById<TextView>(R.id.vehicle_type).text = vehicle?.vehicleType ?: "--"
        vm.deliveryFee = vehicle?.totalDeliveryFee ?: 0.0
        // A fee of exactly 0.0 shows "--" for both fee and total; otherwise the total is the fee
        // minus vm.couponDiscount.
        requireView().findViewById<TextView>(R.id.fee_txt).text = if (vehicle?.totalDeliveryFee == 0.0) "--" else
            vehicle?.totalDeliveryFee.asFormattedPrice()
        requireView().findViewById<TextView>(R.id.total_txt).text = if (vehicle?.totalDeliveryFee == 0.0) "--" else
            (vehicle?.totalDeliveryFee ?: 0.0)
                .minus(vm.couponDiscount).asFormattedPrice()
    }

    /**
     * Runs the suspend count in the view's lifecycle scope, so it is cancelled with the view.
     */
    private fun getVoucherCount() {
        viewLifecycleOwner.lifecycleScope.launch {
            val voucherCount = vm.getVouchersCount(
                VoucherScreenType.CURRENT.type.lowercase(Locale.ROOT),
                ServiceType.Delivery.code
            )
            // The voucher card appears only when at least one current delivery voucher exists.
            requireView().findViewById<CardView>(R.id.voucher_amount_card).visibility = if (voucherCount > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.voucher_amount).text = voucherCount.toString()
        }

    }
}
