/*
 * Shows a dialog that edits one profile field, chosen by the mode: name, email, phone number,
 * gender or password. onCreateDialog builds the dialog around a per-mode layout. Once the dialog
 * is shown, setupViews wires the code-request links and the Update button, and setupObservers
 * wires the view model's messages, profile and SMS code. updateProfile checks the inputs, disables
 * the button and sends a request. The dialog itself observes each Boolean result in onChanged,
 * which re-enables the button and, on success, closes the dialog and reports true to the caller.
 * Email and phone changes also need a code requested first, with a visible countdown.
 */
package com.d2d.app.ui.profile

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.UpdateEmailDto
import com.d2d.app.swagger.models.UpdatePasswordDto
import com.d2d.app.swagger.models.UpdatePhoneNumberDto
import com.d2d.app.ui.login.ResendTimerObserver
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-arg constructor,
 * so a recreated instance gets NAME and an empty action. The action receives false on cancel and
 * true after a successful save.
 */
@SuppressLint("SetTextI18n")
class UpdateProfileDialog(
    private val mode: UpdateMode = UpdateMode.NAME,
    private val action: (Boolean) -> Unit = {}
) : DialogFragment(), Observer<Boolean> {
    // Koin's viewModel delegate creates the view model lazily on first access and scopes it to
    // this fragment. Its message, profile and smsCode data drive the dialog's toasts and fields.
    val vm by viewModel<ProfileViewModel>()
    // Assigned only in setupViews, which runs when the dialog is shown. updateProfile and
    // onChanged read it, so they work only after the dialog has appeared.
    private lateinit var positiveButton: Button

    // Email and phone each have their own countdown object, so they never share state. Each is
    // created on its first code request.
    private val phoneTimerObserver by lazy { ResendTimerObserver() }
    private val emailTimerObserver by lazy { ResendTimerObserver() }

    enum class UpdateMode {
        NAME, EMAIL, PHONE_NUMBER, GENDER, PASSWORD
    }

    // Inflated in onCreateDialog. Every findViewById call in this class searches this view, so an
    // id works only if the current mode's layout contains it.
    @SuppressLint("InflateParams")
    lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @StringRes
        val title = when (mode) {
            UpdateMode.NAME -> R.string.name
            UpdateMode.EMAIL -> R.string.email
            UpdateMode.PHONE_NUMBER -> R.string.phone_number
            UpdateMode.GENDER -> R.string.gender
            UpdateMode.PASSWORD -> R.string.password
        }

        val inflater = LayoutInflater.from(requireContext())
        @LayoutRes val layout = when (mode) {
            UpdateMode.NAME -> R.layout.update_name_view
            UpdateMode.EMAIL -> R.layout.update_email_view
            UpdateMode.PHONE_NUMBER -> R.layout.update_phone_view
            UpdateMode.GENDER -> R.layout.update_gender_view
            UpdateMode.PASSWORD -> R.layout.update_password_view
        }
        // With a null parent, the dialog supplies the container, and the layout root's own layout
        // params are not applied.
        root = inflater.inflate(layout, null, false)

        val dialog = AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog_MinWidth)
            .setTitle(title)
            .setView(root)
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> dismiss(); action(false) }
            .setPositiveButton(getString(R.string.update), null)
            .create()

        // getButton returns the button only after the dialog has been shown, so the wiring has to
        // wait for this callback.
        dialog.setOnShowListener { setupViews(dialog); setupObservers() }

        return dialog
    }

    private fun setupViews(dialog: AlertDialog) {
        when (mode) {
            UpdateMode.EMAIL -> {
                root.findViewById<TextView>(R.id.email_request_pin_button).setOnClickListener {

                    val email = root.findViewById<TextInputEditText>(R.id.email_edit).text.toString()
                    val length = email.length
                    if (length < 6) {
                        vm.message.postValue(getString(R.string.error_please_enter_valid_email))
                    } else {
                        // Every time the request reports back, the dialog shows a toast, starts
                        // the email countdown and enables the code field so the code can be typed.
                        vm.sendEmailCode(email).observe(this) {
                            Toast.makeText(requireContext(),getString(R.string.email_code_sent),Toast.LENGTH_SHORT).show()
                            show60sTimerForEmail()
                            root.findViewById<TextInputEditText>(R.id.email_pin_edit).isEnabled =
                                true
                        }
                    }

                }
            }
            UpdateMode.PHONE_NUMBER -> {
                root.findViewById<TextView>(R.id.request_pin_button).setOnClickListener {
                    val phone =
                        root.findViewById<TextInputEditText>(R.id.phone_edit).text.toString()
                    if (phone.length < 6) {
                        vm.message.postValue(getString(R.string.error_please_enter_valid_phone_number))
                    } else {
                        // Turn a local number with a leading zero into the international form
                        if (phone.startsWith("0")) {
                            // For example, "012345678" becomes "+85512345678". replaceFirst
                            // changes only the first "0", which here is the leading one.
                            root.findViewById<TextInputEditText>(R.id.phone_edit).setText(
                                phone.replaceFirst(
                                    "0",
                                    "+855"
                                )
                            )
                        }
                        // The number is read back from the field so that the rewritten form, not
                        // the local one, is sent.
                        vm.sendPhoneCode(
                            requireActivity(),
                            root.findViewById<TextInputEditText>(R.id.phone_edit).text.toString()
                        ).observe(this) {
                            Toast.makeText(requireContext(), getString(R.string.sms_code_sent), Toast.LENGTH_SHORT).show()
                            show60sTimerForPhone()
                            root.findViewById<TextInputEditText>(R.id.pin_edit).isEnabled = true
                        }
                    }
                }
            }
            else -> Unit
        }
        // Replacing the click listener here overrides the null listener passed to the builder.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener { updateProfile() }
    }

    private fun updateProfile() {
        // Every mode returns silently if the view model has no update DTO, including the modes
        // that never use it.
        val updateProfileDto = vm.updateProfileDto ?: return

        when (mode) {
            UpdateMode.NAME -> {
                val name = root.findViewById<TextInputEditText>(R.id.name_edit).text.toString()

                when {
                    name.isEmpty() -> vm.message.postValue(getString(R.string.error_please_enter_name))
                    else -> {
                        positiveButton.isEnabled = false
                        // The shared DTO is changed in place and sent whole, so its other fields
                        // go out unchanged.
                        updateProfileDto.fullName = name
                        vm.updateProfile(updateProfileDto).observe(this, this)
                    }
                }
            }
            UpdateMode.EMAIL -> {
                // The current email comes from the cached profile and may be null. It is passed to
                // the request as it is.
                val currentEmail = vm.profile.value?.owner?.email
                val email = root.findViewById<TextInputEditText>(R.id.email_edit).text.toString()
                val pin = root.findViewById<TextInputEditText>(R.id.email_pin_edit).text.toString()

                when {
                    email.isEmpty() || pin.isEmpty() -> vm.message.postValue(getString(R.string.error_fill_all_boxes))
                    else -> {
                        positiveButton.isEnabled = false
                        vm.updateEmail(UpdateEmailDto(currentEmail, email, pin)).observe(this, this)
                    }
                }
            }
            UpdateMode.PHONE_NUMBER -> {
                val currentPhone = vm.profile.value?.owner?.phoneNumber
                val phone = root.findViewById<TextInputEditText>(R.id.phone_edit).text.toString()
                val pin = root.findViewById<TextInputEditText>(R.id.pin_edit).text.toString()

                when {
                    phone.isEmpty() || pin.isEmpty() -> vm.message.postValue(getString(R.string.error_fill_all_boxes))
                    else -> {
                        positiveButton.isEnabled = false
                        // This needs the view model's verificationId to be set already. The
                        // non-null assertion throws if it is missing. The typed code is first used
                        // to sign in before the server is called.
                        vm.firebasePhoneLogin(requireActivity(), vm.verificationId!!, pin)
                            .observe(this) {
                                // The button is re-enabled as soon as sign-in reports back. If no
                                // user comes back, nothing more happens. Otherwise a freshly
                                // forced ID token and the user's uid go to updatePhone, whose
                                // result reaches onChanged.
                                positiveButton.isEnabled = true
                                it?.getIdToken(true)?.addOnSuccessListener { idToken ->
                                    vm.updatePhone(
                                        UpdatePhoneNumberDto(
                                            currentPhone,
                                            phone,
                                            it.uid,
                                            idToken.token!!
                                        )
                                    ).observe(this, this)
                                }
                            }
                    }
                }
            }
            // Either radio button must be checked. Otherwise the dialog shows a message and sends
            // nothing.
            UpdateMode.GENDER -> {
                when {
                    !(root.findViewById<RadioButton>(R.id.male).isChecked
                            || root.findViewById<RadioButton>(R.id.female).isChecked) -> {
                        vm.message.postValue(getString(R.string.error_choose_gender))
                    }
                    else -> {
                        positiveButton.isEnabled = false
                        // Maps the choice to "M" or "F", the same codes initProfile reads back
                        // when pre-selecting a button.
                        updateProfileDto.gender = when {
                            root.findViewById<RadioButton>(R.id.male).isChecked -> "M"
                            root.findViewById<RadioButton>(R.id.female).isChecked -> "F"
                            else -> null
                        }
                        vm.updateProfile(updateProfileDto).observe(this, this)
                    }
                }
            }
            UpdateMode.PASSWORD -> {
                val currentPassword =
                    root.findViewById<TextInputEditText>(R.id.current_password_edit).text.toString()
                val newPassword =
                    root.findViewById<TextInputEditText>(R.id.new_password_edit).text.toString()
                val confirmNewPassword =
                    root.findViewById<TextInputEditText>(R.id.new_password_confirm_edit).text.toString()

                when {
                    // An empty field and a mismatched confirmation both show the same
                    // fill-all-boxes message.
                    currentPassword.isEmpty() || newPassword.isEmpty() || newPassword != confirmNewPassword -> {
                        vm.message.postValue(getString(R.string.error_fill_all_boxes))
                    }
                    else -> {
                        positiveButton.isEnabled = false
                        vm.updatePassword(UpdatePasswordDto(currentPassword, newPassword))
                            .observe(this, this)
                    }
                }
            }
        }
    }

    private fun setupObservers() {
        // Any message the view model posts, including the validation errors above, appears as a
        // long toast.
        vm.message.observe(this) { Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_LONG).show() }

        // Each non-null profile emission refills the field for the current mode, replacing
        // whatever was typed.
        vm.profile.observe(this) {
            if (it != null) {
                initProfile(it)
            }
        }

        // An arriving SMS code is written into the code field, the keyboard is hidden and the form
        // is submitted at once, as if Update had been pressed.
        vm.smsCode.observe(this) {
            root.findViewById<TextInputEditText>(R.id.pin_edit).setText(it)
            clearKeyboard()
            updateProfile()
        }
    }

    // Password has no pre-fill. A gender value other than "M" or "F" leaves both buttons
    // unchecked.
    private fun initProfile(profile: ProfileDto) {
        when (mode) {
            UpdateMode.NAME -> {
                root.findViewById<TextInputEditText>(R.id.name_edit)
                    .setText(profile.owner?.fullName)
            }
            UpdateMode.EMAIL -> {
                root.findViewById<TextInputEditText>(R.id.email_edit)
                    .setText(profile.owner?.email)
            }
            UpdateMode.PHONE_NUMBER -> {
                root.findViewById<TextInputEditText>(R.id.phone_edit)
                    .setText(profile.owner?.phoneNumber)
            }
            UpdateMode.GENDER -> {
                when (profile.owner?.gender) {
                    "M" -> root.findViewById<RadioButton>(R.id.male).isChecked = true
                    "F" -> root.findViewById<RadioButton>(R.id.female).isChecked = true
                }
            }
            else -> Unit
        }
    }

    // A false result only re-enables the button and keeps the dialog open. On true, the dialog
    // shows a success toast for the mode, dismisses, and only then calls action(true).
    override fun onChanged(done: Boolean) {
        positiveButton.isEnabled = true

        if (done) {
            when (mode) {
                UpdateMode.NAME -> toast(R.string.success_name_saved)
                UpdateMode.EMAIL -> toast(R.string.success_email_saved)
                UpdateMode.PHONE_NUMBER -> toast(R.string.success_phone_saved)
                UpdateMode.GENDER -> toast(R.string.success_gender_saved)
                UpdateMode.PASSWORD -> toast(R.string.success_password_saved)
            }

            dismiss()
            action(true)
        }
    }

    private fun toast(@StringRes msgResId: Int) {
        Toast.makeText(requireContext(), msgResId, Toast.LENGTH_SHORT).show()
    }

    // The remaining seconds are shown as minutes and seconds. For example, 75 shows "01:15" and 5
    // shows "00:05". The label is hidden when the count reaches 0.
    fun show60sTimerForPhone() {
        root.findViewById<TextView>(R.id.timer).visibility = View.VISIBLE

        phoneTimerObserver.start { seconds ->
            root.findViewById<TextView>(R.id.timer).text =
                String.format(
                    "%02d:%02d",
                    seconds / 60,
                    seconds % 60
                )
            if (seconds == 0) {
                root.findViewById<TextView>(R.id.timer).visibility = View.GONE
            }
        }
    }

    // Works the same as the phone countdown, but uses the email timer label and its own timer
    // object, so both can run at once.
    fun show60sTimerForEmail() {
        root.findViewById<TextView>(R.id.email_timer).visibility = View.VISIBLE

        emailTimerObserver.start { seconds ->
            root.findViewById<TextView>(R.id.email_timer).text =
                String.format(
                    "%02d:%02d",
                    seconds / 60,
                    seconds % 60
                )
            if (seconds == 0) {
                root.findViewById<TextView>(R.id.email_timer).visibility = View.GONE
            }
        }
    }
}
