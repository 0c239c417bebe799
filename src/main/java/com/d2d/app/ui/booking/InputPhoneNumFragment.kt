/*
 * Lets the user edit a phone number prefilled from navigation arguments and hands the text back
 * through done under the key phoneNum once it has at least six characters. Setup order matters:
 * the text watcher is attached before the prefill is written.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.d2d.app.R
import com.d2d.app.ext.done
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class InputPhoneNumFragment : Fragment() {
    private val args : InputPhoneNumFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.input_phone_num_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolBar()
        setupView()
        // Runs after setupView so that setText fires the watcher and a prefilled number of six or
        // more characters enables save at once.
        setupData()
    }

    private fun setupToolBar() {
        // Only the navigation icon goes back, not the rest of the toolbar.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupView() {
        requireView().findViewById<TextInputEditText>(R.id.phone_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-checked after every edit: for example 12345 leaves save disabled, while
                // 123456 enables it. Length is the only check, so any characters count.
                requireView().findViewById<MaterialButton>(R.id.save_button).isEnabled = requireView().findViewById<TextInputEditText>(R.id.phone_edit).text.toString().length >= 6
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<MaterialButton>(R.id.save_button).setOnClickListener {
            done(bundleOf("phoneNum" to requireView().findViewById<TextInputEditText>(R.id.phone_edit).text.toString()))
        }
    }

    private fun setupData() {
        requireView().findViewById<TextInputEditText>(R.id.phone_edit).setText(args.phoneNum)
    }
}
