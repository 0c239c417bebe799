package com.d2d.app.ui.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.d2d.app.R
import com.d2d.app.formatPrice
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * Shows the balance to be paid out and runs action when the user confirms; the constructor
 * arguments are not kept in arguments, so the sheet relies on being created fresh by its host and
 * a recreated one closes.
 */
class BalanceRequestBottomSheet(
    private val balance: Double = 0.0,
    private val action: () -> Unit = {}
) :
    BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.balance_request_bottomsheet,
            container,
            false
        )
    }

    override fun getTheme() = R.style.AppTheme_BottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_button)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.amount).text = formatPrice(balance)

        requireView().findViewById<MaterialButton>(R.id.next_btn).setOnClickListener {
            // The sheet is dismissed before action runs, so the callback works with the sheet
            // already closed.
            dismiss()
            action()
        }
    }
}
