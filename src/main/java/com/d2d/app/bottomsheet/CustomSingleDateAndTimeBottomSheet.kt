/*
 * Shows a bottom sheet with a date-and-time picker and hands the chosen date to the callback given
 * at construction, or null on cancel. onViewCreated calls setupView, which sets the picker's
 * earliest time to two hours from now and its starting value to selectedDate, then wires Save and
 * Cancel. Both buttons report to the same callback and then dismiss the sheet.
 */
package com.d2d.app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.d2d.app.R
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import java.util.Date

class CustomSingleDateAndTimeBottomSheet(
    private val selectedDate: Date? = null,
    private val onSaveAction: (Date?) -> Unit = {}
) : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.custom_single_date_time_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    override fun getTheme() = R.style.AppTheme_BottomSheetDialog

    private fun setupView() {
        val datePicker = requireView().findViewById<SingleDateAndTimePicker>(R.id.single_date_time_picker)
        datePicker.apply {
            // The minimum is computed once, each time the view is built. Adding 2 to Calendar.HOUR
            // moves the time forward two hours, so a 14:00 build gives a 16:00 minimum.
            minDate = Calendar.getInstance().apply { add(Calendar.HOUR, 2) }.time
            setDefaultDate(selectedDate)

            mustBeOnFuture()
        }

        requireView().findViewById<MaterialButton>(R.id.save_date_btn).setOnClickListener {
            // Looks up the picker again when Save is tapped, so the date sent is whatever the
            // picker shows at that moment.
            onSaveAction(requireView().findViewById<SingleDateAndTimePicker>(R.id.single_date_time_picker).date)
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.cancel_btn).setOnClickListener {
            // Cancel goes through the same callback with null, so the caller has to treat null as
            // no choice made.
            onSaveAction(null)
            dismiss()
        }
    }
}
