/*
 * Takes the typed phone number, turns a leading zero into the international form and opens the
 * code screen with it as LoginCodeFragmentArgs. The continue button is enabled only while the
 * field holds non-blank text.
 */
package com.d2d.app.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class LoginPhoneFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_phone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        requireView().findViewById<TextInputEditText>(R.id.phone_edit).doAfterTextChanged {
            // Whitespace-only input such as "   " keeps the button disabled, which matches the
            // trim applied on submit.
            requireView().findViewById<MaterialButton>(R.id.continue_btn).isEnabled = !it.isNullOrBlank()
        }

        requireView().findViewById<MaterialButton>(R.id.continue_btn).setOnClickListener {
            clearKeyboard()
            // A local number with a leading zero is sent in the international form, e.g.
            // "012345678" becomes "+85512345678"
            val phone = requireView().findViewById<TextInputEditText>(R.id.phone_edit).text.toString().trim()
                .let { if (it.startsWith("0")) it.replaceFirst("0", "+855") else it }
            // The Builder throws on null, which cannot happen here since phone is always a string.
            findNavController().navigate(R.id.loginCodeFragment, LoginCodeFragmentArgs.Builder(phone).build().toBundle())
        }
    }
}
