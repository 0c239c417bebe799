/*
 * Shows a searchable, paged list of product orders and opens an order's detail screen when one is
 * tapped. Text changes wait one second, then restart the paging collector with the query; clearing
 * the field reloads the unfiltered list. Each restart cancels the collector held in observerJob,
 * so one flow at a time feeds the adapter. The adapter's load-state listener then chooses which of
 * the list, progress bar and empty layout is visible, and onResume restarts the unfiltered
 * collector.
 */
package com.d2d.app.ui.order.product

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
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

class OrderProductItemFragment: Fragment(){
    /**
     * Holds only the debounce wait for the latest keystroke and is replaced on every text change.
     */
    private var searchJob: Job? = null
    private var observerJob: Job? = null
    private val vm: OrderViewModel by viewModel()
    /**
     * Created on first use in setupList; a tap passes the order's orderNumber under the
     * "orderNumber" key.
     */
    private val orderAdapter by lazy {
        OrderProductAdapter { order ->
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.productOrderDetailFragment,
                bundleOf("orderNumber" to order.orderNumber))
        }
    }

    companion object {
        fun getInstance() = OrderProductItemFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.order_product_pager_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupList()
    }

    private fun setupView() {
        requireView().findViewById<TextInputEditText>(R.id.search_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                doSearch(s.toString())
                // Runs after doSearch, so for empty text it hides the progress bar that
                // setupObserver has just shown.
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        setupObserver()
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.product_order_list).adapter = orderAdapter
        requireView().findViewById<RecyclerView>(R.id.product_order_list).itemAnimator = null
        // For example, a refresh that is NotLoading with 0 items shows only the empty layout,
        // Loading shows only the progress bar, and an Error refresh leaves all three hidden.
        orderAdapter.addLoadStateListener { it ->
            switchView(
                it.refresh is LoadState.Loading,
                it.refresh is LoadState.NotLoading && orderAdapter.itemCount > 0,
                orderAdapter.itemCount == 0 && it.refresh is LoadState.NotLoading)
        }
    }

    /**
     * A null query means no filter; the progress bar shows at once, before the 500 ms wait.
     */
    private fun setupObserver(searchQuery: String? = null) {
        switchView(true, false, false)
        // if query is empty, then load products all.
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.launch {
            // A restart within these 500 ms cancels this job before the pager is requested.
            delay(500)
            val pager = vm.getProductOrders(searchQuery)
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            pager.collectLatest {
                orderAdapter.submitData(it)
            }
        }
    }

    /**
     * Each flag controls one view, and flags left at false hide their view.
     */
    private fun switchView(loading: Boolean = false, list: Boolean = false, empty: Boolean = false) {
        requireView().findViewById<RecyclerView>(R.id.product_order_list).visibility = if (list) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun doSearch(query: String?) {
        searchJob?.cancel()
        // Empty text skips the one-second debounce, though setupObserver still waits 500 ms.
        if (query.isNullOrEmpty()) {
            setupObserver()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.product_order_list).visibility = View.GONE
            // Clears the old results at once so they don't stay on screen during the wait.
            orderAdapter.submitData(lifecycle, PagingData.empty())
            // The collector is launched on lifecycleScope, not inside this coroutine, so this
            // handler sees only errors thrown in the block below.
            val handler = CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
                showSearchError()
            }
            searchJob = viewLifecycleOwner.lifecycleScope.launch(handler) {
                // wait 1 sec while user typing
                delay(1_000)
                // Each call launches a separate collector that is not tied to searchJob, so
                // cancelling searchJob during the 1 s wait stops only this call. Starting a new
                // collector cancels the one that setupObserver started before, so only the latest
                // one submits to the adapter.
                setupObserver(query)
                // These run right after the collector is launched, before any data arrives; the
                // load-state listener resets them once paging reports a refresh state.
                requireView().findViewById<RecyclerView>(R.id.product_order_list).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }
    }

    /**
     * The list's visibility is left as it is.
     */
    private fun showSearchError() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = View.VISIBLE
    }
}
