/*
 * Shows a list of cancel reasons and submits the cancellation of the booking number passed in the
 * navigation arguments. onViewCreated wires the toolbar back button, fills the list from the view
 * model's reason LiveData and attaches the submit handler. Tapping a reason stores its text and
 * enables the submit button. A successful reply returns result code 402 to the host activity and
 * closes it.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.toast
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class CancelBookingFragment : Fragment() {

    private val vm: BookingViewModel by viewModel()
    private val args: CancelBookingFragmentArgs by navArgs()
    /**
     * Text of the last tapped reason. It is null until the user picks one, and in that case submit
     * sends a placeholder text instead.
     */
    var selectedReason: String? = null

    private val reasonAdapter: ReasonAdapter by lazy {
        ReasonAdapter { item, _ ->
            selectedReason = item
            // The tapped item is non-null here, so the first tap enables the button. The view!!
            // call expects this callback to run only while the view exists.
            view!!.findViewById<MaterialButton>(R.id.submit_btn).isEnabled =
                selectedReason != null

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.cancel_booking_fragment,
            container, false
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
        setupView()
    }

    private fun setupToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupList() {
        view!!.findViewById<RecyclerView>(R.id.reason_list).adapter = reasonAdapter

        vm.getCancelReasons().observe(viewLifecycleOwner) {
            val reasonsStr = mutableListOf<String>()
            // Only each reason's text reaches the adapter, so a click hands back a string rather
            // than the reason object.
            it.forEach { reason ->
                reasonsStr.add(reason.text)
            }
            reasonAdapter.setItems(reasonsStr)
        }
    }

    private fun setupView() {

        view!!.findViewById<MaterialButton>(R.id.submit_btn).setOnClickListener {
            vm.cancelBooking(
                args.bookingNumber,
                selectedReason ?: "Invalid reasons"
            ).observe(viewLifecycleOwner) {
                onCancelBooking(it)
            }
        }
    }

    private fun onCancelBooking(it: Pair<Boolean, String?>) {
        val (success, message) = it
        // The message is shown on both success and failure, but only success closes the screen.
        if (message != null) {
            toast(message)
        }
        if (success) {
            requireActivity().setResult(402)
            requireActivity().finish()
        }

    }

}
