/*
 * Shows a paged, searchable list of express orders and sends taps on each order to its details,
 * live tracking or a rebooking review. onViewCreated wires the search box, the list and its
 * load-state listener, then observes the view model's express orders and submits each emitted
 * paging set to the adapter. Typing cancels any pending search job and, after a one-second wait,
 * re-observes the orders filtered by the query; clearing the box re-observes the unfiltered list
 * at once. Two activity-result launchers bring control back here: a successful details result
 * reloads the list, and a successful booking review navigates on according to how many bookings
 * the returned flow holds.
 */
package com.d2d.app.ui.order.express

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingFlowsDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.ui.order.OrderViewModel
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderExpressItemFragment: Fragment() {
    private val vm: OrderViewModel by viewModel()
    /**
     * Holds the pending debounced search so that each new keystroke can cancel the previous one
     * before its delay ends.
     */
    private var searchJob: Job? = null

    /**
     * Registered as a property initializer, so registration happens before the fragment starts, as
     * the activity result API requires.
     */
    private val bookingReviewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent or "bookingFlow" extra gives null here, so bookingCount
            // becomes 0 and no navigation happens.
            val bookingFlow: BookingFlowsDto? = result?.data?.extras?.get("bookingFlow") as BookingFlowsDto?
            val bookingCount = bookingFlow?.bookings?.size ?: 0
            // One booking goes straight to live tracking with that booking; two or more go to
            // confirmation by flow id alone, so a flow with 3 bookings passes only its id.
            if (bookingCount == 1) {
                findNavController().apply {
                    navigateFragmentUsingActivity(requireContext(), R.id.liveTrackBookingFragment,
                        bundleOf("booking" to bookingFlow?.bookings?.first()),
                        navigateFromBelow = true
                    )
                }
            } else if (bookingCount > 1) {
                findNavController().apply {
                    navigateFragmentUsingActivity(requireContext(), R.id.confirmBookingFragment,
                        bundleOf("bookingFlowId" to bookingFlow?.id),
                        navigateFromBelow = true
                    )
                }
            }
        }
    }

    private val detailsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reloads with no search query, so text left in the search box is not applied to the
            // refreshed list.
            setupObserver()
        }
    }

    /**
     * Lazy, so the adapter is first built when setupList attaches it to the list.
     */
    private val orderAdapter by lazy {
        OrderExpressAdapter(
            action = { booking ->
                when (BookingStatus.from(booking.status)) {
                    // These finished statuses open the details screen through detailsLauncher;
                    // every other status opens live tracking.
                    BookingStatus.COMPLETED,
                    BookingStatus.INCOMPLETED,
                    BookingStatus.CANCELLED,
                    BookingStatus.REJECTED,
                    BookingStatus.RETURNED -> {
                        viewBookingDetails(booking)
                    }
                    else -> {
                        viewBookingTracking(booking)
                    }
                }
            },
            bookAgainAction = { booking ->
                when (BookingStatus.from(booking.status)) {
                    // Only completed bookings are rebuilt into a checkout; for any other status
                    // the book-again action falls back to tracking.
                    BookingStatus.COMPLETED -> {
                        handleBookAgain(booking)
                    }
                    else -> {
                        viewBookingTracking(booking)
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.order_express_pager_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupList()
        setupObserver()
    }

    private fun setupView() {
        requireView().findViewById<TextInputEditText>(R.id.search_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                // Every edit runs doSearch and shows the progress bar while text is present; an
                // empty box hides it.
                override fun afterTextChanged(s: Editable?) {
                    doSearch(s.toString())

                    requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                        isVisible = s.toString().isNotEmpty()
                    }
                }

            })
        }
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.express_order_list).apply {
            adapter = orderAdapter

            // With no item animator, rows are not animated when new paging data replaces the list.
            itemAnimator = null
        }

        // The progress bar follows the refresh state, and the empty layout shows only when the
        // adapter holds no items and no refresh is running, so it does not appear during the first
        // load.
        orderAdapter.addLoadStateListener { loadState ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                isVisible = loadState.refresh is LoadState.Loading
            }

            requireView().findViewById<ConstraintLayout>(R.id.empty_layout).apply {
                isVisible = orderAdapter.itemCount == 0 && loadState.refresh !is LoadState.Loading
            }
        }
    }

    /**
     * Each call fetches a new LiveData from the view model, passing the query as searchText, which
     * is null by default for the unfiltered list.
     */
    private fun setupObserver(searchQuery: String? = null) {
        vm.getExpressOrders(searchText = searchQuery).observe(viewLifecycleOwner) {
            orderAdapter.submitData(lifecycle, it)
        }
    }

    /**
     * Launched through detailsLauncher so that a RESULT_OK return reloads the list.
     */
    private fun viewBookingDetails(booking: BookingDto) {
        detailsLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.bookingDetailsFragment,
            bundleOf("bookingNumber" to booking.bookingNumber)
        )
    }

    private fun viewBookingTracking(booking: BookingDto) {
        findNavController().apply {
            navigateFragmentUsingActivity(requireContext(), R.id.liveTrackBookingFragment,
                bundleOf("booking" to booking),
                navigateFromBelow = true
            )
        }
    }

    /**
     * Copies the booking's route, item and recipient fields into a single-item checkout; the
     * vehicle type id and the owner's phone become null when the booking lacks a vehicle type or
     * owner.
     */
    private fun handleBookAgain(booking: BookingDto) {
        val checkout = CheckoutDto(
            items = listOf(
                CheckoutItemDto(
                    dropOff = booking.dropOff,
                    pickUp = booking.pickUp,
                    itemType = booking.itemType,
                    itemPrice = booking.itemPrice,
                    itemWeight = booking.itemWeight,
                    deliveryNote = booking.deliveryNote,
                    recipientName = booking.recipientName,
                    recipientPhone = booking.recipientPhone,
                )
            ),
            vehicleTypeId = booking.vehicleType?.id,
            pickUpNumber = booking.owner?.phoneNumber
        )


        // Uses bookingReviewLauncher so that the review screen's result reaches that launcher's
        // callback.
        bookingReviewLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.bookingReviewFragment,
            bundleOf("checkout" to checkout),
            navigateFromBelow = false
        )
    }

    private fun doSearch(query: String) {
        // Cancelling first keeps only the newest keystroke's job alive: typing "ab" quickly
        // cancels the job for "a" during its delay, so only "ab" is queried.
        searchJob?.cancel()

        // An empty query skips the wait, shows the list and re-observes the unfiltered orders
        // immediately.
        if (query.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.express_order_list).apply {
                visibility = View.VISIBLE
            }
            setupObserver()
            return
        }

        // While the wait runs, the list is hidden and the progress bar is shown.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.VISIBLE
        }

        requireView().findViewById<RecyclerView>(R.id.express_order_list).apply {
            visibility = View.GONE
        }

        // If the search coroutine throws, the stack trace is printed and the progress bar is
        // swapped for the empty layout; cancellation by a newer keystroke does not reach this
        // handler.
        val handler = CoroutineExceptionHandler {_, exception ->
            exception.printStackTrace()
            showSearchError()
        }

        // Tied to the view lifecycle scope, so the job is cancelled when the view is destroyed.
        searchJob = viewLifecycleOwner.lifecycleScope.launch(handler) {
            // Debounce typing before querying
            delay(1000L)

            // Once the wait has passed, the list is re-observed with the query and the list and
            // progress bar visibility are restored.
            setupObserver(searchQuery = query)

            requireView().findViewById<RecyclerView>(R.id.express_order_list).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Hides the progress bar and shows the empty layout, the same layout the load-state listener
     * uses when there are no items.
     */
    private fun showSearchError() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).apply {
            visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun getInstance() = OrderExpressItemFragment()
    }
}
