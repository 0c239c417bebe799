/*
 * Shows a paged list of bookings and sends a tapped booking either to a details screen or to live
 * tracking, depending on its status. When the view is created, the toolbar is wired, the adapter
 * is built and then the view model's paging LiveData is observed, with each page pushed into the
 * adapter. The adapter's load-state listener switches the progress bar and the empty layout. When
 * the details screen finishes with RESULT_OK, the list is reloaded by observing a fresh stream.
 */
package com.d2d.app.ui.booking

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.d2d.app.R
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import kotlinx.android.synthetic.main.old_order_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingFragment : Fragment() {
    private val vm: BookingViewModel by viewModel()
    private lateinit var adapter: BookingAdapter

    /**
     * This is a property initializer, so the launcher is registered while the fragment is
     * constructed; any result other than RESULT_OK leaves the list unchanged.
     */
    private val detailsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // refresh data
            refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.old_order_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // setupViews must run before loadData, because loadData uses the lateinit adapter assigned
        // there.
        setupViews()
        loadData()
    }

    private fun setupViews() {
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter =
            BookingAdapter(action = {

                // finished bookings open the details screen, active ones open live tracking
                when (BookingStatus.from(it.status)) {
                    // These five statuses count as finished and open details; every other value
                    // from BookingStatus.from opens live tracking.
                    BookingStatus.COMPLETED, BookingStatus.INCOMPLETED, BookingStatus.CANCELLED, BookingStatus.REJECTED, BookingStatus.RETURNED -> {
                        viewBookingDetails(it)
                    }
                    else -> {
                        viewBookingTracking(it)
                    }
                }
            }).also { adapter = it }

        adapter.addLoadStateListener { loadState ->
            progress_bar.visibility = when (loadState.refresh) {
                is LoadState.Loading -> View.VISIBLE
                else -> View.GONE
            }
            empty_layout.visibility = when {
                // For example, a refresh that ends with zero items, whether it succeeded or
                // failed, shows the empty layout; while the first load is still running, only the
                // progress bar shows.
                adapter.itemCount == 0 && loadState.refresh !is LoadState.Loading -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    private fun viewBookingDetails(booking: BookingDto) {
        // Opened through the launcher so a RESULT_OK return triggers a reload; tracking, by
        // contrast, is navigated to without a result callback.
        detailsLauncher.launch(
            getNavigationIntent(
                this@BookingFragment.requireContext(), R.id.bookingDetailsFragment, bundleOf(
                    "bookingNumber" to booking.bookingNumber
                ), false
            )
        )
    }

    private fun viewBookingTracking(booking: BookingDto) {
        findNavController().navigateFragmentUsingActivity(
            context = requireContext(),
            fragmentId = R.id.liveTrackBookingFragment,
            bundle = bundleOf(
                "booking" to booking
            )
        )
    }

    private fun setupToolbar() {
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun loadData() {
        // Each call obtains a new paging stream from the view model and observes it until the view
        // is destroyed.
        vm.getBookings().observe(viewLifecycleOwner) { li ->
            adapter.submitData(viewLifecycleOwner.lifecycle, li)
        }
    }

    /**
     * Reloading means subscribing to a new stream, so paging restarts from the first page.
     */
    private fun refresh() {
        loadData()
    }

}
