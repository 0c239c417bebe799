/*
 * Shows a paged list of service bookings from OrderViewModel with a search box, switching among
 * the list, a progress bar and an empty layout. Typing starts a delayed search: after 1000 ms the
 * search job calls setupObserver with the query, which waits another 500 ms before collecting the
 * view model's paging flow into the adapter. onResume reloads the list with no query. Each new
 * request cancels the previous job, so only the latest query feeds the adapter.
 */
package com.d2d.app.ui.order.storeservice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ui.order.OrderViewModel
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderServiceItemFragment : Fragment() {

    /**
     * Pending delayed search, cancelled at the start of every doSearch so only the most recent
     * text is searched.
     */
    private var searchJob: Job? = null

    /**
     * Collection of the current paging flow, replaced on each setupObserver call so two queries
     * never submit data at once.
     */
    private var observerJob: Job? = null

    companion object {
        fun getInstance(): OrderServiceItemFragment {
            return OrderServiceItemFragment()
        }
    }

    private val vm: OrderViewModel by viewModel()

    /**
     * Tapping an item opens the detail screen with its serviceBookingNumber under the
     * "serviceBookingNumber" key.
     */
    private val serviceAdapter by lazy { OrderServiceAdapter { findNavController().navigateFragmentUsingActivity(requireContext(),R.id.serviceOrderDetailFragment, bundleOf("serviceBookingNumber" to it.serviceBookingNumber)) } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.order_service_pager_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        setupView()
    }

    override fun onResume() {
        super.onResume()

        // Every return to this screen cancels any running collection and reloads with no query.
        setupObserver()
    }

    private fun setupView() {
        val searchText = requireView().findViewById<TextInputEditText>(R.id.search_text)

        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                doSearch(s.toString())
                requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible =
                    s.toString().isNotEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.service_order_list).adapter = serviceAdapter
        requireView().findViewById<RecyclerView>(R.id.service_order_list).itemAnimator = null
        serviceAdapter.addLoadStateListener {
            // Refresh Loading shows only progress, NotLoading with rows shows the list, NotLoading
            // with zero rows shows the empty layout, and an Error state hides all three.
            switchView(
                it.refresh is LoadState.Loading,
                it.refresh is LoadState.NotLoading && serviceAdapter.itemCount > 0,
                serviceAdapter.itemCount == 0 && it.refresh is LoadState.NotLoading
            )
        }
    }

    private fun setupObserver(searchQuery: String? = null) {
        // Shows only progress, because the other flags default to false, until the load state
        // listener reports.
        switchView(true)
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.launch {
            // A call made within this 500 ms cancels this job before it collects anything.
            delay(500)
            vm.getServiceBookings(searchQuery).collectLatest {
                serviceAdapter.submitData(it)
            }
        }
    }

    private fun switchView(progress: Boolean = false, orders: Boolean = false, empty: Boolean = false) {
        requireView().findViewById<RecyclerView>(R.id.service_order_list).isVisible = orders
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = progress
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).isVisible = empty
    }

    private fun doSearch(s: String?) {
        searchJob?.cancel()
        // Empty text restores the unfiltered list.
        if (s.isNullOrEmpty()) {
            setupObserver()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
            requireView().findViewById<RecyclerView>(R.id.service_order_list).isVisible = false
            // Clears the old rows so stale results are not shown during the wait.
            serviceAdapter.submitData(lifecycle, PagingData.empty())

            // Only catches failures inside searchJob itself; the collection launched by
            // setupObserver runs in observerJob.
            val errorHandler = CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
                showSearchError()

            }

            searchJob =
                viewLifecycleOwner.lifecycleScope.launch(errorHandler) {
                    // Typing "a" then "b" quickly cancels the "a" job, so only "ab" is searched,
                    // about 1.5 s after the last keystroke including setupObserver's delay.
                    delay(1000)

                    setupObserver(s)
                    // Runs as soon as setupObserver returns, before its delay ends; the load state
                    // listener later overrides these flags.
                    requireView().findViewById<RecyclerView>(R.id.service_order_list).isVisible = true
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
                }
        }
    }

    /**
     * Leaves the list hidden, as doSearch already set it.
     */
    private fun showSearchError() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false

        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).isVisible = true
    }
}
