/*
 * Shows a dialog fragment with a message, an optional title, a positive button and an optional
 * negative button. Callers obtain it from message() (single button) or confirm() (two buttons,
 * optional custom labels), which configure it through the setters before it is shown.
 * onCreateDialog restores the texts and button settings from saved state when present, falls back
 * to resource labels, and builds an AlertDialog. Only strings and the flag are saved, so after
 * recreation the button callbacks are the default empty lambdas.
 */
package com.d2d.app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.d2d.app.R

class SimpleDialog : AppCompatDialogFragment() {

    /**
     * setData must be called before the dialog is shown, or onCreateDialog throws on the
     * uninitialised message.
     */
    private lateinit var message: String
    private var title: String? = null
    private var onOK: () -> Unit = {}
    private var onCancel: () -> Unit = {}
    private var positiveLabel: String? = null
    private var negativeLabel: String? = null
    private var showNegativeButton: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The stored message marks that state was saved. Only then are the other fields read back;
        // otherwise the values from the setters are kept.
        savedInstanceState?.getString(KEY_MESSAGE)?.let { saved ->
            message = saved
            title = savedInstanceState.getString(KEY_TITLE)
            positiveLabel = savedInstanceState.getString(KEY_POSITIVE_LABEL)
            negativeLabel = savedInstanceState.getString(KEY_NEGATIVE_LABEL)
            showNegativeButton = savedInstanceState.getBoolean(KEY_SHOW_NEGATIVE, true)
        }
        // This runs after the restore, so a label that is null, whether never set or saved as
        // null, becomes the OK or Cancel resource string.
        positiveLabel = positiveLabel ?: getString(R.string.ok)
        negativeLabel = negativeLabel ?: getString(R.string.cancel)

        val alertBuilder = AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
            .setMessage(message)
            .setPositiveButton(positiveLabel) { _, _ ->
                onOK()
            }
        title?.let {
            alertBuilder.setTitle(it)
        }
        // The negative handler also calls dismiss explicitly. The positive handler relies on
        // AlertDialog closing the dialog after a button click.
        if (showNegativeButton) {
            alertBuilder.setNegativeButton(negativeLabel) { _, _ ->
                onCancel()
                dismiss()
            }
        }

        return alertBuilder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A dialog that never received a message writes nothing, and the isInitialized check
        // avoids the lateinit exception.
        if (::message.isInitialized) {
            outState.putString(KEY_MESSAGE, message)
            outState.putString(KEY_TITLE, title)
            outState.putString(KEY_POSITIVE_LABEL, positiveLabel)
            outState.putString(KEY_NEGATIVE_LABEL, negativeLabel)
            outState.putBoolean(KEY_SHOW_NEGATIVE, showNegativeButton)
        }
    }

    /**
     * Cancelling by back press or by touching outside also runs the cancel callback. The negative
     * button calls onCancel() directly instead, so a callback runs once per path.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    fun setData(
        message: String,
        title: String?,
        ok: () -> Unit = {},
        cancel: () -> Unit = {}
    ) {
        this.title = title
        this.message = message
        this.onOK = ok
        this.onCancel = cancel
    }

    fun setButtonLabels(positiveLabel: String?, negativeLabel: String?) {
        this.positiveLabel = positiveLabel
        this.negativeLabel = negativeLabel
    }

    fun setShowNegativeButton(showNegativeButton: Boolean) {
        this.showNegativeButton = showNegativeButton
    }

    companion object {
        private const val KEY_MESSAGE = "simple_dialog_message"
        private const val KEY_TITLE = "simple_dialog_title"
        private const val KEY_POSITIVE_LABEL = "simple_dialog_positive_label"
        private const val KEY_NEGATIVE_LABEL = "simple_dialog_negative_label"
        private const val KEY_SHOW_NEGATIVE = "simple_dialog_show_negative"

        /**
         * Hides the negative button, so the only ways to close the dialog are the OK button or
         * cancelling, which runs the empty default cancel callback.
         */
        fun message(
            message: String,
            title: String? = null,
            ok: () -> Unit = {}
        ): SimpleDialog {
            val dialog = SimpleDialog()
            dialog.setData(message, title, ok)
            dialog.setShowNegativeButton(false)
            return dialog
        }

        /**
         * Keeps the negative button shown, and null labels become the OK and Cancel strings when
         * the dialog is built.
         */
        fun confirm(
            message: String,
            title: String? = null,
            okLabel: String? = null,
            cancelLabel: String? = null,
            ok: () -> Unit = {},
            cancel: () -> Unit = {}
        ): SimpleDialog {
            val dialog = SimpleDialog()
            dialog.setData(message, title, ok, cancel)
            dialog.setButtonLabels(okLabel, cancelLabel)
            return dialog
        }
    }
}
