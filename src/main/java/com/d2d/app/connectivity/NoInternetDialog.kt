/*
 * Shows an alert with one button telling the user there is no internet connection, and runs done
 * when OK is pressed.
 */
package com.d2d.app.connectivity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.d2d.app.R

class NoInternetDialog(private val done: () -> Unit = {}) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_internet)
            .setMessage(R.string.request_connection)
            .setPositiveButton(R.string.ok) { _, _ -> done() }
            .create()
    }
}
