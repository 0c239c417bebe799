/*
 * Shows a paged list of bookings for the booking flow id from the navigation arguments, with a
 * back button, a loading indicator and an item count. onViewCreated wires the toolbar, then
 * attaches the adapter and its load-state listener, then observes the view model's paged data and
 * hands each emission to the adapter. Tapping a booking opens the live-track destination with that
 * booking.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.swagger.models.BookingDto
import com.google.android.material.appbar.MaterialToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmBookingFragment : Fragment() {

    private val args by navArgs<ConfirmBookingFragmentArgs>()

    private val vm: BookingViewModel by viewModel()

    private val bookingAdapter by lazy {
        // The click callback passes the tapped booking under the key "booking" to
        // R.id.liveTrackBookingFragment.
        BookingAdapter(false) { booking: BookingDto ->
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.liveTrackBookingFragment,
                bundleOf("booking" to booking)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.confirm_booking_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // setupView runs before setupObservers so the adapter and its listener are in place before
        // any data is submitted.
        setupView()
        setupObservers()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.list)
            .adapter = bookingAdapter
        // Runs on every load state change. The progress bar shows only while a refresh is loading,
        // and the count is the adapter's current item count: after a first page of 20 loads it
        // reads 20.
        bookingAdapter.addLoadStateListener {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible =
                it.refresh is LoadState.Loading
            requireView().findViewById<TextView>(R.id.total_item).text =
                bookingAdapter.itemCount.toString()
        }
    }

    private fun setupObservers() {
        vm.getBookings(bookingFLowId = args.bookingFlowId)
            .observe(viewLifecycleOwner) {
                // Submitting against the view lifecycle ties the paging work to the fragment's
                // view.
                bookingAdapter.submitData(viewLifecycleOwner.lifecycle, it)
            }
    }
}
