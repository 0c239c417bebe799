/*
 * Shows the user's notifications as a paged list. On every resume it reloads the pages and asks
 * the view model to mark the notifications as seen. In onViewCreated the adapter is attached and a
 * load-state listener switches between the progress bar and the empty placeholder. Tapping a row
 * reads the notification's action and data map, then opens the matching details screen with the id
 * passed in a bundle.
 */
package com.d2d.app.ui.notif

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.show
import com.d2d.app.swagger.models.NotifDto
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotifFragment : Fragment() {
    private val vm: NotifViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.notif_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = itemAdapter

        // Example: while refresh is Loading, the progress bar shows and the empty layout is
        // hidden. Once refresh settles with an itemCount of 0, the empty layout shows. With any
        // rows, it stays hidden.
        itemAdapter.addLoadStateListener {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (it.refresh is LoadState.Loading) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.empty_notif_layout).visibility = if (it.refresh is LoadState.Loading || itemAdapter.itemCount != 0) View.GONE else View.VISIBLE
        }
        requireView().findViewById<ProgressBar>(R.id.progress_bar).show()
    }

    /**
     * Built once per fragment instance on first access, so a recreated view reattaches the same
     * adapter.
     */
    private val itemAdapter by lazy { NotifAdapter { item -> viewNotif(item) } }

    // Opens the screen named by the notification's action, using the id found in its data
    private fun viewNotif(item: NotifDto) {
        // Actions not listed here do nothing. A listed action also does nothing when data is null
        // or lacks its key, because getOrDefault then yields null and let is skipped.
        when (item.action) {
            "open_service_order" -> {
                item.data?.getOrDefault("serviceBookingNumber", null)?.let {
                    this.viewServiceOrder(it)
                }

            }
            "open_product_order" -> {
                item.data?.getOrDefault("orderNumber", null)?.let {
                    this.viewProductOrder(it)
                }

            }
            "open_booking" -> {
                item.data?.getOrDefault("bookingNumber", null)?.let {
                    this.viewBooking(it)
                }
            }
            "open_promotion" -> {
                item.data?.getOrDefault("promotionId", null)?.let {
                    this.viewPromotion(it)
                }
            }
        }

    }

    private fun viewPromotion(promotionId: String) {

        // The bundle key is promoId, not the promotionId key read from the data map.
        val bundle = bundleOf("promoId" to promotionId)
        findNavController().navigateFragmentUsingActivity(requireContext(),R.id.promoDetailsFragment, bundle)

    }

    private fun viewBooking(bookingNumber: String) {

        val bundle = bundleOf("bookingNumber" to bookingNumber)
        findNavController().navigateFragmentUsingActivity(requireContext(),R.id.bookingDetailsFragment, bundle)
    }

    private fun viewProductOrder(orderNumber: String) {

        val bundle = bundleOf("orderNumber" to orderNumber)
        findNavController().navigateFragmentUsingActivity(requireContext(),R.id.productOrderDetailFragment, bundle)

    }

    private fun viewServiceOrder(serviceNum: String) {

        val bundle = bundleOf("serviceBookingNumber" to serviceNum)
        findNavController().navigateFragmentUsingActivity(requireContext(),R.id.serviceOrderDetailFragment, bundle)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a details screen reloads the list and marks it
        // seen again.
        refresh()
    }

    private fun refresh() {
        this.loadData()
        this.postNotificationAsSeen()
    }

    private fun loadData() {
        // Collection is tied to the view's lifecycle scope and ends when the view is destroyed.
        // collectLatest cancels an unfinished submitData when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.notifs.collectLatest { pagingData ->
                itemAdapter.submitData(pagingData)
            }
        }
    }

    private fun postNotificationAsSeen() {
        val data = vm.postNotifsAsSeen()

        // The observer is bound to viewLifecycleOwner, and the Boolean result is only printed to
        // standard output.
        data.observe(viewLifecycleOwner, {
            if (it) {
                println("Post successfully")
            } else {
                println("Something unexpected happen")
            }
        })

    }
}
