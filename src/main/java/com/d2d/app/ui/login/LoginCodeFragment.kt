/*
 * Runs the phone-code step of login. When the view is created it records the phone number from the
 * navigation arguments in the view model and asks it for an OTP; a returned token is stored there
 * and starts a resend countdown. The typed code goes to the view model from the continue button or
 * the keyboard's done action. Each request runs in the view lifecycle scope, and its outcome is
 * shown in a snackbar that also hides the progress bar. Views are looked up by id on each use
 * rather than held in fields.
 */
package com.d2d.app.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.ext.done
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginCodeFragment : Fragment() {
    /**
     * Shared view model: requestPin stores the phone number and OTP token here before any code is
     * submitted through it.
     */
    private val vm: LoginViewModel by viewModel()
    /**
     * The phone value is used for the instruction text, the first OTP request and every resend.
     */
    private val args by navArgs<LoginCodeFragmentArgs>()

    // Drives the resend countdown
    private val timerObserver by lazy { ResendTimerObserver() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_phone_code_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before requestPin so the listeners and the timer observer are registered before the
        // OTP reply can start the countdown.
        setupToolbar()
        setupViews()

        // When view is loaded request a code for the current phone number
        requestPin(args.phone)
    }

    /**
     * Back navigation finishes the whole activity instead of popping this fragment.
     */
    private fun setupToolbar() = requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
        requireActivity().finish()
    }

    private fun setupViews() {
        // Set phone number on instruction text
        requireView().findViewById<TextView>(R.id.instruction_text).text = getString(R.string.confirm_instruction, args.phone)

        requireView().findViewById<TextInputEditText>(R.id.phone_code_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Enables continue at six or more characters: "12345" leaves it disabled and
                // "123456" enables it, while a null Editable counts as zero.
                requireView().findViewById<MaterialButton>(R.id.continue_btn).isEnabled = (s?.length ?: 0) >= 6
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.phone_code_edit).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                next()
                clearKeyboard()
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after submitting.
            false
        }

        requireView().findViewById<MaterialButton>(R.id.continue_btn).setOnClickListener {
            clearKeyboard()
            next()
        }

        requireView().findViewById<MaterialButton>(R.id.resend_btn).setOnClickListener { resend() }

        lifecycle.addObserver(timerObserver)
    }

    /**
     * Shows the progress bar, which showCodeSentMessage or showError hides once the request
     * returns.
     */
    private fun requestPin(phone: String) {
        vm.setPhoneNumber(phone)
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The result destructures into a token DTO and an error message, and each is handled
            // only if it is non-null.
            val (tokenDto, error) = vm.requestOtp(phone)
            tokenDto?.apply {
                showCodeSentMessage()
                vm.setToken(token)
            }
            error?.apply { showError(error) }
        }
    }

    /**
     * Disables continue so the same code cannot be submitted twice while the request is pending.
     */
    private fun next() {
        requireView().findViewById<MaterialButton>(R.id.continue_btn).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        requestUserSession(requireView().findViewById<TextInputEditText>(R.id.phone_code_edit).text.toString())
    }

    private fun requestUserSession(code: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val (loginResponseDTO, error) = vm.loginWithPhoneNumber(code)
            error?.apply { showError(error) }
            loginResponseDTO?.apply {
                Log.d(">>>", ">>> Bonjour user: $user")
                done()
            }
            // Runs after either outcome, so a failed code can be corrected and submitted again.
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.continue_btn).isEnabled = true
        }
    }

    private fun resend() {
        // Resend stays disabled until the countdown reaches zero again. Clearing the field
        // triggers afterTextChanged, which also disables continue.
        requireView().findViewById<MaterialButton>(R.id.resend_btn).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.phone_code_edit).setText("")
        requestPin(args.phone)
    }

    private fun showCodeSentMessage() {
        showTimer()
        Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.root), "SMS Code Sent", Snackbar.LENGTH_SHORT).show()
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    private fun showError(msg: String?) {
        Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.root), msg ?: "", Snackbar.LENGTH_SHORT).show()
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    private fun showTimer() {
        requireView().findViewById<ConstraintLayout>(R.id.resend_view).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.code_expire_timer).visibility = View.VISIBLE
        // The callback receives the remaining seconds and rewrites the timer text on each call.
        timerObserver.start {
            // Example: with 125 seconds left, minutes are 2 and seconds 5, giving "02:05".
            val minutes = (it.div(60))
            val seconds = (it % 60)
            val value = "${"%02d".format(minutes)}:${"%02d".format(seconds)}"
            requireView().findViewById<TextView>(R.id.code_timer).text = value

            // At zero the countdown is hidden and the resend view is shown again with its button
            // enabled.
            if (it == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.resend_view).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.code_expire_timer).visibility = View.GONE
                requireView().findViewById<MaterialButton>(R.id.resend_btn).isEnabled = true
            }
        }
    }

}
