/*
 * Shows the details of one booking, loaded by the booking number from the navigation arguments,
 * and starts the follow-up screens. onViewCreated wires the toolbar and buttons first, then
 * loadBooking observes the view model; each successful result redraws every field through
 * setupBooking and stores the booking in vm.booking, which the book-again and book-return handlers
 * read later. The edit, cancel, driver-rating and driver-bank screens all go through
 * editDeliveryLauncher, whose OK result reloads the booking. The review flow goes through
 * bookingReviewLauncher. Result code 402 is passed on to the host activity, which then finishes.
 */
package com.d2d.app.ui.booking

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.ext.asFormattedTime
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.isNullOrNoValue
import com.d2d.app.ext.isPassed10Mins
import com.d2d.app.ext.isTodayViaDate
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.formatPrice
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingFlowsDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.DriverDto
import com.d2d.app.swagger.models.LogsDto
import com.d2d.app.swagger.models.PaymentMethod
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingDetailsFragment : Fragment() {
    /**
     * Koin supplies the view model. Its booking property holds the last loaded booking, shared
     * between loadBooking and the click handlers.
     */
    private val vm by viewModel<BookingViewModel>()
    /**
     * bookingNumber from these arguments drives the load, the rating lookup, and the edit and
     * cancel screens.
     */
    private val args by navArgs<BookingDetailsFragmentArgs>()
    private var bookingJob: Job? = null

    private val editLogAdapter by lazy {
        EditLogAdapter()
    }
    /**
     * Shared by the edit, cancel, driver-rating and driver-bank screens. RESULT_OK reloads the
     * booking so the changes show here. 402 is copied onto the host activity before it finishes,
     * so its caller sees the same code. Any other code, such as a plain back press, leaves the
     * screen as it is.
     */
    private val editDeliveryLauncher = registerForActivityResult(StartActivityForResult()) { res ->
        if (res.resultCode == RESULT_OK) {
            refresh()
        } else if (res.resultCode == 402) {
            requireActivity().setResult(402)
            requireActivity().finish()
        }
    }
    private val bookingReviewLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing extra gives null here, so neither branch below runs and nothing
                // navigates.
                val flow = result.data?.extras?.get("bookingFlow") as BookingFlowsDto?
                if (flow?.bookings?.size == 1) {
                    findNavController().navigateFragmentUsingActivity(
                        requireContext(),
                        R.id.liveTrackBookingFragment,
                        bundleOf("booking" to flow?.bookings?.first()),
                        true
                    )
                } else if ((flow?.bookings?.size ?: 0) > 1) {
                    findNavController().navigateFragmentUsingActivity(
                        requireContext(),
                        R.id.confirmBookingFragment,
                        bundleOf("bookingFlowId" to flow?.id),
                        true
                    )
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.booking_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached before any data exists. Handlers that need the booking check
        // vm.booking for null until loadBooking fills it.
        setupToolbar()
        setupView()
        loadBooking(args.bookingNumber)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Before the booking loads, vm.booking is null and contains(null) is false, so this is
            // a plain finish. For incompleted, returned or rejected bookings, 402 is set first so
            // the caller is told.
            if (listOf(
                    BookingStatus.INCOMPLETED.status,
                    BookingStatus.RETURNED.status,
                    BookingStatus.REJECTED.status
                ).contains(vm.booking?.status)
            ) {
                requireActivity().setResult(402)
                requireActivity().finish()
            } else
                requireActivity().finish()
        }
    }

    private fun setupView() {
        requireView().findViewById<MaterialButton>(R.id.edit_booking_btn).apply {
            setOnClickListener {
                // The edit screen's result comes back to editDeliveryLauncher: OK reloads, 402
                // closes.
                editDeliveryLauncher.launch(
                    getNavigationIntent(
                        requireContext(),
                        R.id.bookingEditFragment,
                        bundleOf("bookingNumber" to args.bookingNumber)
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.phone_num_txt).setOnClickListener {
            // The number is read from the view when tapped, so it is whatever setupDriverInfo last
            // wrote there. ACTION_DIAL only opens the dialer and does not place the call.
            startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${requireView().findViewById<TextView>(R.id.phone_num_txt).text}")
                )
            )
        }
        requireView().findViewById<MaterialButton>(R.id.book_again_btn).apply {
            setOnClickListener {
                handleBookAgain()
            }
        }
        // Both return buttons share one handler. setupBooking decides which of them is visible.
        requireView().findViewById<MaterialButton>(R.id.book_return_active_btn).apply {
            setOnClickListener {
                handleBookReturn()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.book_return_btn).apply {
            setOnClickListener {
                handleBookReturn()
            }
        }
    }

    /**
     * Each call, including every refresh, registers another observer on what getBooking returns,
     * with the view lifecycle as owner. The result is a pair of booking and error message.
     */
    private fun loadBooking(bookingNumber: String) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        vm.getBooking(bookingNumber).observe(viewLifecycleOwner) {
            // With no booking, the error message is shown, or the fallback text if there is none,
            // and closing the dialog finishes the activity. The progress bar stays visible.
            if (it.first == null) {
                showMessageDialog(it.second ?: "Something went wrong") {
                    requireActivity().finish()
                }
            } else {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
                setupBooking(it.first!!)
                // The booking is stored only after the views are drawn. The book-again and
                // book-return handlers read it from here.
                vm.booking = it.first
            }
        }
        // Runs at once, without waiting for the booking, because it needs only the booking number
        // from the arguments.
        setupDriverRating()
    }

    private fun setupBooking(booking: BookingDto) {
        // The driver section is wired only when a driver is assigned. Each setupBooking call adds
        // another observer for the driver info.
        booking.driverId?.let { driverId ->
            vm.getDriverInfos(driverId).observe(viewLifecycleOwner) { driverInfo ->
                requireView().findViewById<LinearLayout>(R.id.driver_info_layout).let { layout ->
                    layout.isGone = listOf(
                        BookingStatus.COMPLETED.status,
                        BookingStatus.INCOMPLETED.status,
                        BookingStatus.RETURNED.status
                    ).contains(booking.status)
                    setupDriverInfo(driverInfo)
                }
                requireView().findViewById<LinearLayout>(R.id.rate_driver_layout).setOnClickListener {
                    // The rating screen opens only while the driver is still unrated. It goes
                    // through editDeliveryLauncher, so an OK result reloads the booking and its
                    // driverRated flag.
                    if (booking.driverId != null && booking.bookingNumber != null && !booking.driverRated) {
                        editDeliveryLauncher.launch(
                            getNavigationIntent(
                                requireContext(),
                                R.id.driverRatingFragment,
                                bundleOf("booking" to booking)
                            )
                        )
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.driver_aba_btn)
                    .setOnClickListener {
                        // A driver without a bank account has nothing to pay into.
                        val bankInfo = driverInfo.bankInfos?.firstOrNull() ?: return@setOnClickListener
                        // The bank screen receives the first bank account together with the
                        // booking's transfer-fee object.
                        editDeliveryLauncher.launch(
                            getNavigationIntent(
                                requireContext(),
                                R.id.driverBankFragment,
                                bundleOf(
                                    "bookingNum" to booking.bookingNumber,
                                    "bankInfo" to bankInfo,
                                    "transferFee" to booking.transferedFee
                                )
                            )
                        )
                    }
            }
        }
        // Only an explicit true shows the icon. Null hides it just as false does.
        requireView().findViewById<ImageView>(R.id.return_icon).isVisible =
            booking.isReturn == true
        requireView().findViewById<LinearLayout>(R.id.rate_driver_layout).isGone =
            booking.status != BookingStatus.COMPLETED.status
        requireView().findViewById<ImageView>(R.id.rate_driver_ic_right).isVisible =
            !booking.driverRated
        // The discount row and its divider are hidden only when neither the coupon total nor the
        // voucher total has a value.
        requireView().findViewById<FrameLayout>(R.id.discount_layout).isGone =
            booking.couponTotal.isNullOrNoValue() && booking.voucherTotal.isNullOrNoValue()
        requireView().findViewById<View>(R.id.discount_divider).isGone =
            booking.couponTotal.isNullOrNoValue() && booking.voucherTotal.isNullOrNoValue()
        val isEditable = listOf(
            BookingStatus.BOOKED.status,
            BookingStatus.ACCEPTED.status,
            BookingStatus.DELIVERING.status,
            BookingStatus.ONHOLD.status
        ).contains(booking.status)
        // confirm_received_btn does two jobs: it confirms payment while delivering and cancels
        // while booked. It is shown only in those two statuses.
        val reconfirmShown = listOf(
            BookingStatus.BOOKED.status,
            BookingStatus.DELIVERING.status
        ).contains(booking.status)
        // Return during an open booking needs at least one drop-off coordinate, hasReturn and
        // isReturn both exactly false (null fails), and isPassed10Mins false for createdAt. For
        // example, a delivering booking with coordinates and both flags false depends only on the
        // time check.
        val bookingReturnReady =
            if (listOf(
                    BookingStatus.BOOKED.status,
                    BookingStatus.DELIVERING.status,
                    BookingStatus.ACCEPTED.status
                ).contains(booking.status)
            ) {
                !(booking.dropOff?.latitude == null && booking.dropOff?.longitude == null) &&
                        booking.hasReturn == false &&
                        booking.isReturn == false &&
                        !isPassed10Mins(booking.createdAt)
            } else false
        val bookingAgain =
            listOf(
                BookingStatus.COMPLETED.status,
                BookingStatus.INCOMPLETED.status,
                BookingStatus.CANCELLED.status
            ).contains(booking.status)
        // The return offered after completion uses the same flag and time rules but does not look
        // at drop-off coordinates.
        val bookingReturn =
            listOf(BookingStatus.COMPLETED.status).contains(booking.status) &&
                    booking.hasReturn == false &&
                    booking.isReturn == false &&
                    !isPassed10Mins(booking.createdAt)
        requireView().findViewById<MaterialButton>(R.id.edit_booking_btn).isGone =
            !isEditable
        requireView().findViewById<MaterialButton>(R.id.confirm_received_btn).isGone =
            !reconfirmShown
        requireView().findViewById<MaterialButton>(R.id.book_return_active_btn).isGone =
            !bookingReturnReady
        requireView().findViewById<MaterialButton>(R.id.book_again_btn).isGone =
            !bookingAgain
        requireView().findViewById<MaterialButton>(R.id.book_return_btn).isGone =
            !bookingReturn
        // These four rows are hidden only when both flags hold, which needs a completed booking
        // that still passes the return checks. A cancelled booking has bookingAgain true but
        // bookingReturn false, so the rows stay visible.
        requireView().findViewById<LinearLayout>(R.id.vehicle_type_layout).isGone =
            bookingAgain && bookingReturn
        requireView().findViewById<FrameLayout>(R.id.weight_layout).isGone =
            bookingAgain && bookingReturn
        requireView().findViewById<FrameLayout>(R.id.type_layout).isGone =
            bookingAgain && bookingReturn
        requireView().findViewById<LinearLayout>(R.id.driver_note_layout).isGone =
            bookingAgain && bookingReturn
        requireView().findViewById<TextView>(R.id.payment_type_text).apply {
            // Any payment method other than PayWay, including null or unknown values, is shown as
            // COD.
            text = when (booking.paymentMethod) {
                PaymentMethod.PAYWAY.fromApi -> {
                    PaymentMethod.PAYWAY.method
                }
                PaymentMethod.COD.fromApi -> {
                    PaymentMethod.COD.method
                }
                else -> PaymentMethod.COD.method
            }
        }
        requireView().findViewById<ImageView>(R.id.payment_type_img).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), when (booking.paymentMethod) {
                        PaymentMethod.PAYWAY.fromApi -> {
                            R.drawable.ic_aba_square
                        }
                        else -> {
                            R.drawable.ic_cod
                        }
                    }
                )
            )
        }
        // bookingReturnReady is not part of this condition, but isEditable already covers every
        // status in which it can be true.
        requireView().findViewById<ConstraintLayout>(R.id.button_layout).isVisible =
            (bookingAgain ||
                    isEditable ||
                    reconfirmShown ||
                    bookingReturn)

        Glide.with(requireContext()).load(booking.transferedFee?.url)
            .into(requireView().findViewById(R.id.transferred_fees_img))
        // The vehicle icon falls back to ic_bike if loading fails, and is cropped to a circle.
        Glide.with(requireContext()).load(booking.vehicleType?.icon?.url)
            .error(R.drawable.ic_bike).circleCrop()
            .into(requireView().findViewById(R.id.vehicle_type_img))
        // The anchor card is accent-coloured when the booking was created today and gray
        // otherwise.
        requireView().findViewById<CardView>(R.id.anchor).setCardBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (isTodayViaDate(booking.createdAt)) R.color.colorAccent else R.color.gray1
            )
        )
        // A null status is looked up as an empty string, so BookingStatus.from always receives a
        // string.
        requireView().findViewById<CardView>(R.id.status_card).setCardBackgroundColor(
            resources.getColor(BookingStatus.from(booking.status ?: "").backGroundColor)
        )
        requireView().findViewById<TextView>(R.id.ordering_text).text =
            "#${booking.bookingLabel}"
        // The coupon total is shown when it is above zero; otherwise the voucher total is. For
        // example, coupon 0.0 and voucher 1.5 shows 1.5, and a null coupon also falls through to
        // the voucher.
        requireView().findViewById<TextView>(R.id.coupon_dis_txt).text =
            ((booking.couponTotal.takeIf { (it ?: 0.0) > 0 }) ?: booking.voucherTotal).asFormattedPrice()
        requireView().findViewById<TextView>(R.id.status_txt).let {
            it.setTextColor(resources.getColor(BookingStatus.from(booking.status ?: "").textColor))
            // Only the first character is upper-cased, so "delivering" becomes "Delivering".
            it.text = booking.status?.replaceFirstChar(Char::uppercaseChar) ?: "--"
        }
        requireView().findViewById<TextView>(R.id.title).text =
            "#${booking.customerBookingNumber}"
        // Falls back from the customer number to the internal booking number, then to "--".
        requireView().findViewById<TextView>(R.id.booking_id_txt).text =
            "#${booking.customerBookingNumber ?: booking.bookingNumber ?: "--"}"
        requireView().findViewById<TextView>(R.id.booking_date_txt).text =
            booking.createdAt?.asFormattedDateFull()
        // A null method is looked up as "cod".
        requireView().findViewById<TextView>(R.id.payment_type).text =
            PaymentMethod.getMethodName(booking.paymentMethod ?: "cod").method
        requireView().findViewById<TextView>(R.id.vehicle_type).text = booking.vehicleType?.name
        requireView().findViewById<TextView>(R.id.pickup_txt).text =
            booking.pickUp?.addressName ?: "--"
        requireView().findViewById<TextView>(R.id.drop_off_txt).text =
            booking.dropOff?.addressName ?: "--"
        requireView().findViewById<TextView>(R.id.name_txt).text =
            booking.recipientName ?: "--"
        requireView().findViewById<TextView>(R.id.phone_txt).text =
            booking.recipientPhone ?: "--"
        requireView().findViewById<TextView>(R.id.price_fee_txt).text =
            formatPrice(booking.itemPrice)
        requireView().findViewById<TextView>(R.id.weight_txt).text =
            booking.itemWeight?.let { "${it}" } ?: "--"
        requireView().findViewById<TextView>(R.id.type_txt).text =
            booking.itemType?.replaceFirstChar(Char::uppercaseChar) ?: "--"
        requireView().findViewById<TextView>(R.id.driver_note_txt).text =
            booking.deliveryNote
        requireView().findViewById<TextView>(R.id.delivery_fee_txt).text =
            formatPrice(booking.deliveryFee)
        // Without a total, the delivery fee alone is shown as the total.
        requireView().findViewById<TextView>(R.id.total_fee_txt).text =
            formatPrice(booking.total ?: booking.deliveryFee)

        // While delivering, the button is disabled once receivedItemPrice is true, so payment
        // cannot be confirmed twice.
        if (booking.status == BookingStatus.DELIVERING.status &&
            booking.receivedItemPrice!= null && booking.receivedItemPrice!!) {
            requireView().findViewById<MaterialButton>(R.id.confirm_received_btn).isEnabled = false
        }
        // The label follows the same two statuses the click handler below checks. In any other
        // status the text is empty and reconfirmShown hides the button.
        requireView().findViewById<MaterialButton>(R.id.confirm_received_btn).text =
            if (booking.status == BookingStatus.DELIVERING.status) {
                getString(R.string.confirm_receive_payment)
            } else if (booking.status == BookingStatus.BOOKED.status) {
                getString(R.string.cancel_booking)
            } else ""
        // The listener captures this booking. It is replaced on every redraw, so it acts on the
        // latest loaded status.
        requireView().findViewById<MaterialButton>(R.id.confirm_received_btn).setOnClickListener {
            if (booking.status == BookingStatus.DELIVERING.status) {
                confirmReceivedPayment(booking.bookingNumber!!)
            } else if (booking.status == BookingStatus.BOOKED.status) {
                cancelBooking()
            }
        }
        // Falls back from total to delivery fee, then to 0.0, so the exchange calculation always
        // gets a number.
        val totalFee = booking.total ?: booking.deliveryFee ?: 0.0
        calculateExchangeRate(booking, totalFee)

        // Without logs, the edit-log views keep whatever state they already had.
        booking.logs?.let { setupEditLog(it) }
    }

    private fun setupDriverRating() {
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed. A null
        // rating leaves the views unchanged. The chevron is shown for a rating below 1.0, for
        // example 0.0. Whichever of this and setupBooking finishes last decides the chevron's
        // visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getRating(args.bookingNumber)?.let { rating ->
                requireView().findViewById<MaterialRatingBar>(R.id.rating).rating =
                    rating.mannerTimelineRating.toFloat()
                requireView().findViewById<ImageView>(R.id.rate_driver_ic_right).isVisible =
                    rating.mannerTimelineRating < 1.0
            }
        }
    }

    private fun setupDriverInfo(driverInfo: DriverDto) {
        // The first bank account's logo is loaded at 100 by 100 with rounded corners, then set as
        // the left drawable of the bank label.
        Glide.with(requireContext())
            .load(driverInfo.bankInfos?.firstOrNull()?.bank?.image?.url)
            .transform(
                RoundedCorners(24)
            ).into(object : CustomTarget<Drawable>(100, 100) {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // This runs on a Glide callback. The view may already have been destroyed by
                    // then, in which case nothing is updated.
                    view?.findViewById<TextView>(R.id.driver_bank_label)
                        ?.setCompoundDrawablesWithIntrinsicBounds(
                            placeholder,
                            null,
                            null,
                            null
                        )
                }

                // The finished logo becomes the label's left drawable, if the view still exists.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    view?.findViewById<TextView>(R.id.driver_bank_label)
                        ?.setCompoundDrawablesWithIntrinsicBounds(
                            resource,
                            null,
                            null,
                            null
                        )
                }
            })
        // With no bank name the label reads "Driver bank account".
        val bankName = driverInfo.bankInfos?.firstOrNull()?.bank?.bankName ?: "bank"
        requireView().findViewById<TextView>(R.id.driver_bank_label).text =
            "Driver ${bankName} account"
        requireView().findViewById<TextView>(R.id.driver_name_txt).text =
            driverInfo.owner.fullName
        requireView().findViewById<TextView>(R.id.plate_number_txt).text =
            driverInfo.plateNumber ?: "--"
        // phone_num_txt is also what the dial listener in setupView reads when tapped.
        requireView().findViewById<TextView>(R.id.phone_num_txt).text =
            driverInfo.owner.phoneNumber
    }

    private fun setupEditLog(logs: LogsDto) {
        // Each edit row is hidden when its timestamp string is null or empty. The whole section is
        // hidden only when both are.
        requireView().findViewById<ConstraintLayout>(R.id.edit_driver_layout).isGone =
            logs.editByDriver.isNullOrEmpty()
        requireView().findViewById<ConstraintLayout>(R.id.edit_merchant_layout).isGone =
            logs.editByMerchant.isNullOrEmpty()
        requireView().findViewById<TextView>(R.id.driver_edit_txt).text =
            "Edit by ${logs.driverName}"
        requireView().findViewById<TextView>(R.id.driver_edit_time_txt).text =
            logs.editByDriver.asFormattedTime()
        requireView().findViewById<TextView>(R.id.merchant_edit_txt).text =
            "Edit by ${logs.merchantName}"
        requireView().findViewById<TextView>(R.id.merchant_edit_time_txt).text =
            logs.editByMerchant.asFormattedTime()
        requireView().findViewById<LinearLayout>(R.id.edit_log_layout).isGone =
            logs.editByMerchant.isNullOrEmpty() && logs.editByDriver.isNullOrEmpty()
    }

    private fun calculateDeliveryFee(booking: BookingDto) {
        if (booking.pickUp == null) return
        val body = listOf(
            PickUpDropOffDto(
                pickUp = booking.pickUp!!,
                dropOff = booking.dropOff,
                vehicleTypeId = booking.vehicleType?.id
            )
        )
        vm.getFee(body).observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.delivery_fee_txt).text =
                formatPrice(it.totalDeliveryFee)
            requireView().findViewById<TextView>(R.id.total_fee_txt).text =
                formatPrice(booking.total ?: it.totalDeliveryFee)

            calculateExchangeRate(booking, booking.total ?: it.totalDeliveryFee)
        }
    }

    private fun calculateExchangeRate(booking: BookingDto, total: Double) {
        // PayWay bookings always show a fixed zero riel amount. Others multiply the total by the
        // current exchange rate. For example, a total of 2.5 and a rate of 4100 gives 10250,
        // formatted with asFormattedPrice(true).
        if (booking.paymentMethod == PaymentMethod.PAYWAY.fromApi) {
            requireView().findViewById<TextView>(R.id.exchanged_fee_txt).text = "0 ៛"
        } else {
            // Each call adds another observer on the exchange rate, and the latest rate updates
            // the text again.
            vm.exchangeRate.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.exchanged_fee_txt).text =
                    (total * it.value.toDouble()).asFormattedPrice(true)
            }
        }
    }

    private fun confirmReceivedPayment(bookingNumber: String) {
        val title = getString(R.string.confirmation)
        val message = getString(R.string.confirm_receive_payment_message)
        // The request is sent only after the user accepts the confirmation dialog.
        showConfirmDialog(message, title) {
            doConfirmReceived(bookingNumber)
        }
    }

    private fun doConfirmReceived(bookingNumber: String) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        vm.confirmReceivedPayment(bookingNumber).observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
            // On success the activity result is set to OK so the caller can tell the booking
            // changed, and the screen reloads. On failure only the progress bar is hidden.
            if (it) {
                val msg = getString(R.string.confirm_success)
                toast(msg)
                requireActivity().setResult(RESULT_OK)
                refresh()
            }
        }
    }

    private fun cancelBooking() {
        // Cancelling goes through editDeliveryLauncher, so an OK result reloads this screen and
        // 402 closes it.
        editDeliveryLauncher.launch(
            getNavigationIntent(
                requireContext(),
                R.id.cancelBookingFragment,
                bundleOf("bookingNumber" to args.bookingNumber)
            )
        )
    }

    private fun refresh() {
        // Reloading also fetches the driver rating again, because loadBooking calls
        // setupDriverRating.
        loadBooking(args.bookingNumber)
    }

    private fun handleBookAgain() {
        // Does nothing until a booking has loaded.
        if (vm.booking == null) return
        // The new order copies the route, item details and recipient of this booking unchanged.
        val recipient = CheckoutItemDto(
            dropOff = vm.booking!!.dropOff,
            pickUp = vm.booking!!.pickUp,
            itemType = vm.booking!!.itemType,
            itemPrice = vm.booking!!.itemPrice,
            itemWeight = vm.booking!!.itemWeight,
            deliveryNote = vm.booking!!.deliveryNote,
            recipientName = vm.booking!!.recipientName,
            recipientPhone = vm.booking!!.recipientPhone
        )
        val checkOutDto = CheckoutDto(
            vehicleTypeId = vm.booking!!.vehicleType?.id,
            pickUpNumber = vm.booking!!.owner?.phoneNumber,
            items = listOf(recipient)
        )
        // The review screen's result comes back to bookingReviewLauncher, which chooses live
        // tracking or confirmation.
        launchFragmentWithActivityLauncher(
            bookingReviewLauncher,
            requireContext(),
            R.id.bookingReviewFragment,
            bundleOf("checkout" to checkOutDto),
            false
        )
    }

    private fun handleBookReturn() {
        if (vm.booking == null) return
        // a return trip needs the recipient's phone while the booking is still open
        if (listOf(
                BookingStatus.BOOKED.status,
                BookingStatus.ACCEPTED.status,
                BookingStatus.DELIVERING.status
            ).contains(vm.booking!!.status) &&
            vm.booking!!.recipientPhone.isNullOrEmpty()
        ) {
            val title = getString(R.string.common_message_info)
            val message =
                getString(R.string.bookingReturn_missing_recipient_phone_alert)
            showMessageDialog(message, title)
            return
        }

        // The return order is built only after the user accepts the rebooking prompt.
        val title = getString(R.string.confirmation)
        val message = getString(R.string.confirm_rebooking_message)

        showConfirmDialog(message, title) {
            // The return swaps pick-up and drop-off, sets the item price to 0.0 and makes the
            // owner the recipient. For example, a parcel from A to B becomes a trip from B to A
            // delivered to the original sender.
            val rebooking = CheckoutItemDto(
                dropOff = vm.booking!!.pickUp,
                pickUp = vm.booking!!.dropOff,
                itemType = vm.booking!!.itemType,
                itemPrice = 0.0,
                itemWeight = vm.booking!!.itemWeight,
                deliveryNote = vm.booking!!.deliveryNote,
                recipientName = vm.booking!!.owner?.fullName,
                recipientPhone = vm.booking!!.owner?.phoneNumber
            )

            // returnBookingNumber links the new order to this booking. The original recipient's
            // phone becomes the pick-up contact, which is why an open booking without that phone
            // was rejected above.
            val checkOutDto = CheckoutDto(
                returnBookingNumber = vm.booking!!.bookingNumber,
                vehicleTypeId = vm.booking!!.vehicleType?.id,
                pickUpNumber = vm.booking!!.recipientPhone,
                items = listOf(rebooking)
            )
            launchFragmentWithActivityLauncher(
                bookingReviewLauncher,
                requireContext(),
                R.id.bookingReviewFragment,
                bundleOf("checkout" to checkOutDto),
                false
            )
        }
    }
}
