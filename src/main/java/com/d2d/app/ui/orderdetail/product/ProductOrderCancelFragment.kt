/*
 * Lets the user pick a cancellation reason from a fixed list and cancel the order named in the
 * navigation args through the view model. The reason adapter's callback stores the choice and
 * enables the submit button. Submit starts the cancel call in the view lifecycle scope, then
 * finishes with a toast on success or shows the view model's error message on failure.
 */
package com.d2d.app.ui.orderdetail.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.ui.booking.ReasonAdapter
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductOrderCancelFragment : Fragment() {
    private val args: ProductOrderCancelFragmentArgs by navArgs()
    private val vm: ProductOrderDetailViewModel by viewModel()
    private val reasonStaticList = listOf("Wrong item", "Wrong Location")
    var selectedReason: String? = null
    /**
     * Lazy, so it is built on first use in setupView; its callback reaches the button through
     * requireView, so it only works while the view exists.
     */
    private val reasonAdapter by lazy {
        ReasonAdapter { selectedItem, _ ->
            selectedReason = selectedItem
            requireView().findViewById<MaterialButton>(R.id.submit_btn).isEnabled =
                selectedReason != null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.cancel_booking_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { requireActivity().finish() }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.reason_list).adapter = reasonAdapter
        reasonAdapter.setItems(reasonStaticList)
        requireView().findViewById<MaterialButton>(R.id.submit_btn).setOnClickListener {
            onCancelOrder()
        }
    }

    private fun onCancelOrder() {
        // Scoped to the view lifecycle, so the coroutine is cancelled if the view is destroyed
        // before cancelOrder returns.
        viewLifecycleOwner.lifecycleScope.launch {
            // The fallback string is sent only when no reason has been chosen.
            val success = vm.cancelOrder(args.orderNumber, selectedReason ?: "Invalid reasons")
            if (success) {
                done(null, true)
                toast("Cancel successfully")
            } else {
                showMessageDialog(vm.errorMsg ?: "Something went wrong", "Error cancelling")
            }
        }
    }
}
