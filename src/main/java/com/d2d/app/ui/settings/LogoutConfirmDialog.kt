/*
 * Shows a confirmation dialog that cannot be cancelled and inflates its own layout, closes on
 * either button, and runs the constructor-supplied action only on OK. Callers open it through
 * show(fragmentManager), which always uses the same tag.
 */
package com.d2d.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.d2d.app.R
import kotlinx.android.synthetic.main.logout_confirm_dialog.view.*

class LogoutConfirmDialog(
    private val action: () -> Unit = {}
) : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.logout_confirm_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelling off, back presses and taps outside do not close the dialog, so only the
        // two buttons end it.
        isCancelable = false
        // A dialog the system recreates has lost its action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().cancel_button.setOnClickListener {
            dismiss()
        }

        requireView().ok_button.setOnClickListener {
            // The dialog is dismissed before the action runs; with the default empty action, OK
            // simply closes it.
            dismiss()
            action()
        }
    }

    fun show(fragmentManager: FragmentManager) {
        this.show(fragmentManager, "logout_confirm_dialog")
    }
}
