/*
 * Shows a read-only summary of a service order passed in through navigation arguments, lets the
 * user swap the contact number, and submits the order through ServiceCheckoutViewModel.
 * onViewCreated wires the toolbar and buttons, then copies args.checkoutData into the view model,
 * fills the card and detail views from it, and sets the payment method. The confirm button runs
 * proceedCheckoutService in the view's lifecycle scope. A phone change goes through another screen
 * via an activity-result launcher and updates both the displayed number and the checkout data.
 */
package com.d2d.app.ui.checkout.service

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.ext.asCheckoutDate
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceReviewCheckoutFragment : Fragment() {

    private val args: ServiceReviewCheckoutFragmentArgs by navArgs()
    private val vm: ServiceCheckoutViewModel by viewModel()


    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. Only a RESULT_OK result carrying a "phoneNum" string
     * extra changes anything, so a cancelled or empty result leaves the number as it was.
     */
    private val changePickupNumLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.extras?.getString("phoneNum")?.let {
                    onPhoneNumChanged(it)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.service_review_checkout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupData()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                // Navigating back from the toolbar ends the whole hosting activity instead of
                // popping only this fragment.
                requireActivity().finish()
            }
        }
    }

    private fun setupView() {
        requireView().findViewById<TextView>(R.id.change_phone_txt_btn).setOnClickListener {
            changePickupNum()
        }

        requireView().findViewById<MaterialButton>(R.id.confirm_btn).setOnClickListener {
            onConfirmedCheckout()
        }

        setTermAndPrivacyClicakable()
    }

    private fun changePickupNum() {
        // Passes the number currently displayed, already in its local 0-prefixed form, so the
        // input screen starts from it; the answer comes back through changePickupNumLauncher.
        changePickupNumLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.inputPhoneNumFragment,
            bundleOf("phoneNum" to requireView().findViewById<TextView>(R.id.phone_num).text.toString())
        )
    }

    private fun onConfirmedCheckout() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        // Tied to the view's lifecycle, so the request is cancelled if the view is destroyed;
        // after either branch finishes, the progress bar is hidden again.
        viewLifecycleOwner.lifecycleScope.launch {
            val checkoutData = vm.checkoutData ?: return@launch
            // On success a toast is shown and done() is called; on failure the view model's
            // errorMsg is shown, with a generic text when it is null.
            if (vm.proceedCheckoutService(checkoutData)) {
                toast("Checkout Successful")
                done()
            } else {
                showMessageDialog(
                    vm.errorMsg ?: "There's an error while checking out",
                    "Error checking out"
                )
            }
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
        }
    }

    private fun setupData() {
        vm.checkoutData = args.checkoutData
        setupServiceCard(args.service, args.checkoutData)
        setupCheckoutDetail(args.checkoutData)
        // Must run after vm.checkoutData is assigned above, since the safe call in
        // setupPaymentMethod would otherwise find null and set nothing.
        setupPaymentMethod()
    }

    private fun setupServiceCard(service: ServiceDto, checkoutData: ServiceCheckoutDto) {
        Glide.with(requireContext())
            .load(service.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(requireView().findViewById<ImageView>(R.id.service_img))
        requireView().findViewById<TextView>(R.id.service_name).text = service.name
        requireView().findViewById<TextView>(R.id.unit_amount).text =
            "${checkoutData.numberOfUnits} unit"
    }

    private fun setupCheckoutDetail(checkoutData: ServiceCheckoutDto) {
        requireView().findViewById<TextView>(R.id.location_address_txt).text =
            checkoutData.address?.addressName
        requireView().findViewById<TextView>(R.id.time_date).text =
            checkoutData.requestedDate.asCheckoutDate()
        // Shown in local form, so "+85512345678" displays as "012345678"; a null number leaves the
        // field empty.
        requireView().findViewById<TextView>(R.id.phone_num).text =
            checkoutData.contactNumber?.replace("+855", "0")
        requireView().findViewById<TextView>(R.id.note_text).apply {
            text = checkoutData.note
            // The note and its separator line are hidden together whenever the note is null or
            // empty.
            isGone = checkoutData.note.isNullOrEmpty()
        }
        requireView().findViewById<View>(R.id.note_line_separator).apply {
            isGone = checkoutData.note.isNullOrEmpty()
        }
    }

    private fun setupPaymentMethod() {
        vm.checkoutData?.paymentMethod = "cod"
    }

    private fun onPhoneNumChanged(newPhone: String) {
        requireView().findViewById<TextView>(R.id.phone_num).text =
            newPhone.replace("+855", "0")
        // Storage adds the prefix back after trimming every leading zero, so "012345678" is stored
        // as "+85512345678". It is written to args.checkoutData, the object setupData assigned to
        // vm.checkoutData, so a later confirm sends the new number.
        args.checkoutData.contactNumber = "+855" + newPhone.trimStart('0')
    }

    private fun setTermAndPrivacyClicakable() {
        val resourceText = getString(R.string.terms_message)
        val spanText = SpannableString(resourceText)
        // Fixed character positions into the terms_message string. Passing last as the end index
        // with SPAN_INCLUSIVE_EXCLUSIVE makes the span cover positions 39 through 55, so changing
        // that string means updating these numbers.
        val termcondRange = 39..56
        spanText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link styling from the base span but drops its underline.
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // Both spans open the same pageFragment destination through the hosting activity
                // and differ only in the title and slug passed along.
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.pageFragment,
                    bundleOf(
                        "title" to getString(R.string.term_condition),
                        "slug" to "term-and-condition"
                    )
                )
            }
        }, termcondRange.first, termcondRange.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Counted back from the end of the text, so this span stays on the trailing characters
        // even if the text before it changes length.
        val privacyRange = spanText.length - 15 until spanText.length
        spanText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.pageFragment,
                    bundleOf(
                        "title" to getString(R.string.privacy_policy),
                        "slug" to "privacy-policy"
                    )
                )
            }
        }, privacyRange.first, privacyRange.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.terms_txt).text = spanText
        // LinkMovementMethod is what delivers taps on the ClickableSpans to onClick; without it,
        // the text would not react to taps.
        requireView().findViewById<TextView>(R.id.terms_txt).movementMethod =
            LinkMovementMethod()
    }

}
