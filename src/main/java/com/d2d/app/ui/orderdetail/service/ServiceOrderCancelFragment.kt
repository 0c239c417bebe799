/*
 * Shows a fixed list of cancellation reasons and uses the chosen one to cancel a service order.
 * Picking a reason in the adapter stores it and updates the submit button. Submitting launches the
 * cancel call on the view lifecycle scope. On success the screen closes with a toast; on failure a
 * dialog shows the view model's error message.
 */
package com.d2d.app.ui.orderdetail.service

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

class ServiceOrderCancelFragment : Fragment() {
    private val args: ServiceOrderCancelFragmentArgs by navArgs()

    private val vm: ServiceOrderDetailViewModel by viewModel()

    private val reasonStaticList = listOf(
        "Wrong Service",
        "Wrong Booking Date/Time",
        "Wrong Contact number",
        "Other"
    )
    var selectedReason: String? = null
    /**
     * Built lazily so the callback, which looks up the submit button through requireView, exists
     * only once the view does. Each pick stores the reason and enables submit only while a reason
     * is set.
     */
    private val reasonAdapter by lazy {
        ReasonAdapter { it, _ ->
            selectedReason = it
            requireView().findViewById<MaterialButton>(R.id.submit_btn).isEnabled =
                selectedReason != null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.cancel_booking_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Back navigation finishes the whole host activity rather than popping this fragment.
            requireActivity().finish()
        }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.reason_list).adapter = reasonAdapter
        reasonAdapter.setItems(reasonStaticList)
        requireView().findViewById<MaterialButton>(R.id.submit_btn).setOnClickListener {
            onCancelOrder()
        }
    }

    private fun onCancelOrder() {
        // Scoped to the view lifecycle, so the call is dropped if the view is destroyed before it
        // completes.
        viewLifecycleOwner.lifecycleScope.launch {
            // The fallback reason is used only if submit is pressed while no reason has been
            // chosen.
            when (
                vm.cancelService(
                    args.serviceNumber,
                    selectedReason ?: "Invalid reasons"
                )
            ) {
                true -> {
                    // first argument of done() keeps its default
                    done(dismissFromBelow = true)
                    toast("Cancel successfully")
                }
                false -> {
                    showMessageDialog(
                        vm.errorMsg ?: "Something went wrong",
                        "Error cancelling"
                    )
                }
            }
        }
    }
}
