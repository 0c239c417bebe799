/*
 * Shows the login choices: the toolbar leaves the whole login activity, and the phone button moves
 * to the phone entry screen in the same navigation graph.
 */
package com.d2d.app.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.d2d.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/**
 * Entry of the login flow (its own activity): phone entry, then the code screen, whose done()
 * finishes the activity with RESULT_OK.
 */
class LoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Calls finish rather than navigateUp, as this is the first screen of the login
            // activity.
            requireActivity().finish()
        }

        requireView().findViewById<MaterialButton>(R.id.phone_login_btn).setOnClickListener {
            // No arguments are passed; the phone is entered on the next screen.
            findNavController().navigate(R.id.loginPhoneFragment)
        }
    }
}
