/*
 * Edits or creates a bank info record from a bank chosen in BankBottomSheet and a typed account
 * name and account number. Every field change writes into BankViewModel and posts vm.isReady() to
 * isFormValid, whose observer enables the save button. When bankInfo delivers a record, it fills
 * both the fields and vm.id, and vm.id later decides between update and create. Saving disables
 * the button until the returned LiveData reports to onSave.
 */
package com.d2d.app.ui.bank

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.ext.done
import com.d2d.app.swagger.models.BankDto
import com.d2d.app.swagger.models.BankInfoDto
import com.d2d.app.swagger.models.CreateUpdateBankInfoDto
import com.d2d.app.swagger.models.FileDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import java.util.Locale

class BankFragment : Fragment() {

    private val vm: BankViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bank_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Watchers are attached before observers, so the setText calls in onBank also pass through
        // them, copying the loaded text into vm and rechecking validity.
        initViews()
        initObservers()
    }

    private fun initViews() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<TextInputEditText>(R.id.account_name_edit).run {
            addTextChangedListener(object : TextWatcher {
                // Each change stores the full text in vm and re-evaluates the form, so the button
                // tracks the current input.
                override fun afterTextChanged(s: Editable?) {
                    vm.accountName = s.toString()
                    checkIfFormValid()
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                }

            })
        }
        requireView().findViewById<TextInputEditText>(R.id.account_number_edit).run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    vm.accountNumber = s.toString()
                    checkIfFormValid()
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                }

            })
        }
        // The bank field opens the picker on click instead of taking typed text, and it has no
        // watcher, so bank changes reach vm only through updateBankInfo and onBank.
        requireView().findViewById<TextInputEditText>(R.id.bank_name_edit).setOnClickListener {
            showBankPicker()
        }
        requireView().findViewById<MaterialButton>(R.id.save_button).setOnClickListener {
            // The button stays disabled and the progress bar visible until onSave runs, which
            // blocks a second tap from sending the request twice.
            with(requireView().findViewById<MaterialButton>(R.id.save_button)) { isEnabled = false }
            with(requireView().findViewById<ProgressBar>(R.id.progress_bar)) {
                visibility = View.VISIBLE
            }
            clearKeyboard()

            // All three values are force-unwrapped, so a null here throws NullPointerException;
            // the button's enabled state follows isFormValid, which carries vm.isReady().
            val updatedInfo =
                CreateUpdateBankInfoDto(vm.bankId!!, vm.accountName!!, vm.accountNumber!!)
            // vm.id is set only by onBank, so a loaded record is updated and a fresh form creates
            // one; both paths end in onSave.
            if (vm.id != null) {
                vm.updateBankInfo(vm.id!!, updatedInfo)
                    .observe(viewLifecycleOwner) { msg -> onSave(msg) }
            } else {
                vm.createBankInfo(updatedInfo)
                    .observe(viewLifecycleOwner) { msg -> onSave(msg) }
            }
        }
    }

    private fun showBankPicker() {
        // Taps do nothing until bankList has delivered a list.
        if (vm.banks == null) return
        // vm.bankId goes in as selected so that bank shows its check mark, and no header is
        // passed, so the layout title is used. Validity is rechecked here because picking a bank
        // triggers no text watcher.
        BankBottomSheet(vm.bankId, data = vm.banks!!, action = {
            updateBankInfo(it)
            checkIfFormValid()
        }).show(childFragmentManager, "BankBottomSheet")
    }

    private fun updateBankInfo(it: BankDto) {
        vm.bankId = it.id
        requireView().findViewById<TextInputEditText>(R.id.bank_name_edit).setText(it.bankName)
        it.image?.let(::updateBankLogo)
    }

    /**
     * postValue delivers later on the main thread, so updateButtonState runs after this call
     * returns.
     */
    private fun checkIfFormValid() = vm.isFormValid().postValue(vm.isReady())

    private fun initObservers() {
        vm.message.observe(viewLifecycleOwner, this::onMessage)
        vm.isFormValid().observe(viewLifecycleOwner, this::updateButtonState)
        // bankList is copied into vm.banks, which the picker reads.
        vm.bankList.observe(viewLifecycleOwner, this::onBanks)
        vm.bankInfo.observe(viewLifecycleOwner, this::onBank)
    }

    private fun updateButtonState(isFormValid: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.save_button).isEnabled = isFormValid
    }

    private fun onBanks(banks: List<BankDto>?) {
        vm.banks = banks
    }

    /**
     * The progress bar is hidden even when no record arrives. vm.bankId is set before the setText
     * calls because those trigger the watchers, and their validity check then sees the loaded
     * bank.
     */
    private fun onBank(bank: BankInfoDto?) {
        with(requireView().findViewById<ProgressBar>(R.id.progress_bar)) { visibility = View.GONE }

        if (bank == null) return

        vm.id = bank.id
        vm.bankId = bank.bank?.id
        vm.accountName = bank.accountName
        vm.accountNumber = bank.accountNumber


        requireView().findViewById<TextInputEditText>(R.id.bank_name_edit)
            .setText(bank.bank?.bankName)
        requireView().findViewById<TextInputEditText>(R.id.account_name_edit)
            .setText(bank.accountName)
        requireView().findViewById<TextInputEditText>(R.id.account_number_edit)
            .setText(bank.accountNumber)
        bank.bank?.image?.let(::updateBankLogo)
    }

    /**
     * The logo is requested at 100 by 100 pixels, centre-cropped with 8 pixel corners, and shown
     * as the bank field's start icon; onLoadCleared leaves the current icon in place.
     */
    private fun updateBankLogo(file: FileDto) {
        Glide.with(requireContext())
            .load(file.url).placeholder(R.drawable.bank).error(R.drawable.bank)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(object : CustomTarget<Drawable>(100, 100) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    requireView().findViewById<TextInputLayout>(R.id.bank_name_layout).startIconDrawable = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The button and progress bar are reset in both cases. A null or empty message means success,
     * so a toast confirms the save and done() is called. Otherwise the message is shown with its
     * first letter upper-cased, so "invalid account" becomes "Invalid account".
     */
    private fun onSave(errorMsg: String?) {
        with(requireView().findViewById<MaterialButton>(R.id.save_button)) { isEnabled = true }
        with(requireView().findViewById<ProgressBar>(R.id.progress_bar)) {
            visibility = View.GONE
        }
        if (errorMsg.isNullOrEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.bank_info_saved), Toast.LENGTH_SHORT)
                .show()
            done()
        } else {
            Toast.makeText(requireContext(), errorMsg.capitalize(Locale.getDefault()), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Null messages are ignored, and any other message shows as a long toast.
     */
    private fun onMessage(msg: String?) {
        msg?.let {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        }
    }
}
