/*
 * Shows one service booking, looked up by the booking number from the navigation arguments, and
 * offers cancel, rebook or rate actions that depend on its status. onViewCreated sets up the
 * toolbar and then setupObserver, which fetches the detail, fills the status and service sections,
 * wires the action button and then fetches the rating. Three result launchers route returns from
 * other screens: a successful checkout calls done(), a successful rating or cancellation reloads
 * the booking, and cancel result 402 is passed to the host activity. Rebooking goes through a
 * date-and-time sheet, then a checkout review prefilled from this booking.
 */
package com.d2d.app.ui.orderdetail.service

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.bottomsheet.CustomSingleDateAndTimeBottomSheet
import com.d2d.app.ext.asApiDate
import com.d2d.app.ext.asCheckoutDate
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.ext.done
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.swagger.models.OrderStatus
import com.d2d.app.swagger.models.PaymentMethod
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceOrderDetailDto
import com.d2d.app.swagger.models.ServiceRatingDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class ServiceOrderDetailFragment : Fragment() {
    private val vm: ServiceOrderDetailViewModel by viewModel()
    private val args: ServiceOrderDetailFragmentArgs by navArgs()

    /**
     * Launched from onDateSelected. Only RESULT_OK acts; any other result leaves this screen as it
     * is.
     */
    private val checkoutReviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                done()
            }
        }
    /**
     * Launched from the rating row. On RESULT_OK the booking is reloaded so the new rating and the
     * rated flag are shown.
     */
    private val ratingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refresh()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.service_order_details_fragment, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState:
        Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // All three calls use requireView, which only works from here on because the view now
        // exists.
        setupToolbar()
        setupView()
        setupObserver()
    }

    /**
     * Registered as a property initializer, like the other launchers, because
     * registerForActivityResult must be called before the fragment is started. Result codes other
     * than RESULT_OK and 402 are ignored.
     */
    private val cancelBookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                refresh()
            }
            // Result code 402 is passed on to the hosting activity, which then closes
            402 -> {
                requireActivity().setResult(402)
                requireActivity().finish()
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        // Comes from the navigation argument, so the title shows before the detail has loaded.
        requireView().findViewById<TextView>(R.id.title).text =
            "#" + args.serviceBookingNumber.toString()
    }

    /**
     * Reloading reruns the whole load. The progress bar shows again and the click listeners are
     * set again, which replaces the earlier ones.
     */
    private fun refresh() {
        setupObserver()
    }

    private fun setupObserver() {
        // Shown before the request. If the detail comes back null, nothing else runs, so the bar
        // stays visible.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        // Runs in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed and the requireView calls never run without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            var detail = vm.getServiceOrderDetail(args.serviceBookingNumber)
            detail?.let { orderDetail ->
                setupDetail(orderDetail)
                setupServiceDetail(orderDetail)
                requireView().findViewById<LinearLayout>(R.id.main_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                val btnAction = requireView().findViewById<MaterialButton>(R.id.action_btn)
                // The listener captures this load's orderDetail, so the branch follows the status
                // fetched in this load. NEW opens cancellation and ACCEPTED does nothing. Every
                // other status opens the date picker to rebook. setupDetail decides whether the
                // button is visible at all.
                btnAction.setOnClickListener {
                    when (OrderStatus.from(orderDetail.status)) {
                        OrderStatus.NEW -> {
                            handleCancelService(orderDetail)
                        }

                        OrderStatus.ACCEPTED -> {
                        }

                        OrderStatus.CANCELLED -> {
                            pickDateTime(orderDetail)
                        }

                        else -> {
                            pickDateTime(orderDetail)
                        }
                    }
                }
                // A second request made after the detail is shown. A null rating leaves the rating
                // bar unset and gives the rating row no click listener.
                var rating = vm.getBookingServiceRating(args.serviceBookingNumber)
                rating?.let {
                    setupRatingData(it, orderDetail)
                }
            }
        }
    }

    private fun setupDetail(orderDetail: ServiceOrderDetailDto) {
        // The card and text colors come from the resource ids carried by the OrderStatus value.
        val status = OrderStatus.from(orderDetail.status)
        requireView().findViewById<CardView>(R.id.status_card)
            .setCardBackgroundColor(resources.getColor(status.backGroundColor))
        requireView().findViewById<TextView>(R.id.status_txt)
            .setTextColor(resources.getColor(status.textColor))
        // Only the first letter is raised, e.g. "completed" becomes "Completed". A null status
        // leaves the text null.
        requireView().findViewById<TextView>(R.id.status_txt).text =
            orderDetail.status?.replaceFirstChar { it.uppercaseChar() }

        requireView().findViewById<TextView>(R.id.booking_id_txt).text =
            "#" + orderDetail.serviceBookingNumber

        requireView().findViewById<TextView>(R.id.booking_date_txt).text =
            orderDetail.createdAt?.asFormattedDateFull()

        // A booking with no payment method is shown as "cod".
        requireView().findViewById<TextView>(R.id.payment_type).text =
            PaymentMethod.getMethodName(orderDetail.paymentMethod ?: "cod").method


        // Only NEW gets the cancel label. Every other status, including unknown ones, gets the
        // rebook label.
        requireView().findViewById<MaterialButton>(R.id.action_btn).text =
            when (OrderStatus.from(orderDetail.status)) {
                OrderStatus.NEW -> {
                    getString(R.string.cancel_booking)
                }

                OrderStatus.ACCEPTED -> {
                    getString(R.string.rebook)
                }

                OrderStatus.CANCELLED -> {
                    getString(R.string.rebook)
                }

                OrderStatus.COMPLETED -> {
                    getString(R.string.rebook)
                }

                OrderStatus.REJECTED -> {
                    getString(R.string.rebook)
                }

                OrderStatus.INCOMPLETED -> {
                    getString(R.string.rebook)
                }


                else -> {
                    getString(R.string.rebook)
                }
            }

        // Shown for four statuses only, so ACCEPTED and CANCELLED bookings have no action button.
        requireView().findViewById<MaterialButton>(R.id.action_btn).visibility =
            if (listOf(
                    OrderStatus.NEW,
                    OrderStatus.COMPLETED,
                    OrderStatus.INCOMPLETED,
                    OrderStatus.REJECTED
                ).contains(status)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The rating row appears only for completed bookings.
        requireView().findViewById<LinearLayout>(R.id.rate_service_layout).visibility =
            if (status != OrderStatus.COMPLETED) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun setupView() {

    }

    private fun setupServiceDetail(serviceDetail: ServiceOrderDetailDto) {
        // The same rounded drawable is used while loading and on failure. RoundedCorners takes its
        // radius in pixels.
        Glide.with(requireContext()).load(serviceDetail.service.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .error(R.drawable.rounded_bg).into(requireView().findViewById<ImageView>(R.id.service_img))
        requireView().findViewById<TextView>(R.id.service_name).text = serviceDetail.service.name
        // No plural form is used, e.g. 3 units shows as "3 unit".
        requireView().findViewById<TextView>(R.id.unit_amount).text =
            serviceDetail.numberOfUnits.toString() + " unit"
        requireView().findViewById<TextView>(R.id.location_address_txt).text =
            serviceDetail.address.addressName


        requireView().findViewById<TextView>(R.id.time_date).text =
            serviceDetail.requestedDate.asCheckoutDate()

        // Every "+855" in the number becomes "0", e.g. "+85512345678" shows as "012345678". A null
        // number leaves the text null.
        requireView().findViewById<TextView>(R.id.phone_num).text =
            serviceDetail.contactNumber?.replace("+855", "0")

        // The reason is read from the cancel map under the key "reason". Its container and
        // separator below are hidden together when the reason is null or empty.
        requireView().findViewById<TextView>(R.id.cancel_reason_value).text =
            serviceDetail.cancel?.get("reason")
        requireView().findViewById<ConstraintLayout>(R.id.cancel_reason_container).visibility =
            if (serviceDetail.cancel?.get("reason").isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.cancel_line_separator).visibility = if (
            serviceDetail.cancel?.get("reason").isNullOrEmpty()
        ) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.note_text).text =
            serviceDetail.note
        // The note and its separator are hidden together when the note is null or empty.
        requireView().findViewById<TextView>(R.id.note_text).visibility =
            if (serviceDetail.note.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.note_line_separator).visibility =
            if (serviceDetail.note.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupRatingData(
        ratingData:
        ServiceRatingDto,
        detail: ServiceOrderDetailDto
    ) {
        requireView().findViewById<MaterialRatingBar>(R.id.rating).rating =
            ratingData.rating.toFloat()
        // The arrow shows only when rated is exactly false. A true or null value hides it,
        // matching the click check below, which opens rating only for false.
        requireView().findViewById<ImageView>(R.id.rate_service_ic_right).visibility =
            if (detail.rated != false) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rate_service_layout).setOnClickListener {
            if (detail.rated == false) {
                // The rating screen receives the service and the booking number. Its result comes
                // back through ratingLauncher.
                ratingLauncher.launchFragmentWithActivityLauncher(
                    requireContext(),
                    R.id.serviceRatingFragment,
                    bundleOf(
                        "service" to detail.service,
                        "serviceBookingNumber" to detail.serviceBookingNumber
                    )
                )
            }
        }
    }

    private fun pickDateTime(detail: ServiceOrderDetailDto) {
        // The picker opens on 30 minutes from now, e.g. 14:40 when opened at 14:10 (the sheet
        // itself allows nothing before two hours from now).
        val now = Calendar.getInstance()
        now.add(Calendar.MINUTE, 30)
        // The sheet is shown on the child fragment manager under a fixed tag, and its callback
        // runs with the picked date.
        CustomSingleDateAndTimeBottomSheet(
            selectedDate = now.time,
        ) {
            // A dismissed sheet passes null, which starts no rebooking.
            it?.let { onDateSelected(it, detail) }
        }.show(childFragmentManager, "CustomSingleDateAndTimeBottomSheet")
    }

    /**
     * Copies address, units, note, service and contact number from the existing booking, so only
     * the requested date is new. The contact number is set after construction because
     * serviceCheckoutBeforeReview does not take it.
     */
    private fun onDateSelected(date: Date, detail: ServiceOrderDetailDto) {
        checkoutReviewLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.service_review_checkout_fragment,
            bundleOf(
                "service" to detail.service,
                "checkoutData" to ServiceCheckoutDto.serviceCheckoutBeforeReview(
                    address = detail.address,
                    numberOfUnits = detail.numberOfUnits,
                    note = detail.note,
                    requestedDate = date.asApiDate(),
                    serviceId = detail.service.id
                ).apply { contactNumber = detail.contactNumber }
            )
        )
    }

    /**
     * Opens the cancel screen with the booking number under the key "serviceNumber". Its result is
     * handled by cancelBookingLauncher.
     */
    private fun handleCancelService(serviceDetail: ServiceOrderDetailDto) {
        cancelBookingLauncher.launch(
            getNavigationIntent(
                requireContext(),
                R.id.serviceOrderCancelFragment, bundleOf(
                    "serviceNumber" to serviceDetail.serviceBookingNumber
                )
            )
        )
    }
}
