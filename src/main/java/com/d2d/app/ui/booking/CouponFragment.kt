/*
 * Lets the user pick a discount for a checkout, either by typing a coupon code or by tapping an
 * entry in a paged voucher list, and passes the accepted result back through done. onViewCreated
 * wires the toolbar, the list, the text field and the apply button, then starts collecting voucher
 * pages into the adapter. Both paths send the delivery fee and type from the navigation arguments
 * to CheckoutViewModel for validation. On success they hand done a bundle carrying totalDiscount.
 * On failure the coupon path shows a toast and the voucher path shows a dialog.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.ext.done
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.VoucherDto
import com.d2d.app.ui.voucher.VoucherAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponFragment : Fragment() {
    private val vm by viewModel<CheckoutViewModel>()
    private val args by navArgs<CouponFragmentArgs>()

    /**
     * Lazy on the fragment instance, so one adapter outlives view recreation; each tapped voucher
     * goes straight to validateVoucher.
     */
    private val voucherAdapter by lazy { VoucherAdapter { voucher -> validateVoucher(voucher) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.coupon_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews()
        setupObserver()
    }

    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.voucher_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = voucherAdapter
            // The progress bar follows only the refresh state, so it shows during a first load or
            // a full reload but not while later pages are appended.
            voucherAdapter.addLoadStateListener {
                // The view may already be gone when a load state arrives
                this@CouponFragment.view?.let { root ->
                    root.findViewById<ProgressBar>(R.id.voucher_progress_bar).isVisible =
                            it.refresh is LoadState.Loading
                }
            }
        }

        val couponEdit = requireView().findViewById<TextInputEditText>(R.id.coupon_edit)
        couponEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only while the field holds at least one character; null
                // text counts as length 0.
                requireView().findViewById<MaterialButton>(R.id.apply_button).isEnabled = (s?.length ?: 0) > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().findViewById<MaterialButton>(R.id.apply_button).setOnClickListener {
            clearKeyboard()
            validateCoupon()
        }
    }

    private fun setupObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submission when a newer PagingData arrives; a null
            // type argument is sent as an empty string.
            vm.getVouchers(VoucherScreenType.CURRENT.type.lowercase(), args.type ?: "")
                    .collectLatest { voucherAdapter.submitData(lifecycle, it) }
        }
    }

    private fun validateCoupon() {
        val couponEdit = requireView().findViewById<TextInputEditText>(R.id.coupon_edit)
        val couponCode = couponEdit.text.toString()
        // Each tap calls observe again on whatever validateCoupon returns, bound to the view
        // lifecycle; the emitted pair is split into a result and an error, and each is handled on
        // its own.
        vm.validateCoupon(couponCode, args.deliveryFee.toDouble(), args.type).observe(viewLifecycleOwner) { (coupon, error) ->
            error?.let { toast(it) }
            coupon?.let {
                // This path stores the typed code under couponCode, while validateVoucher stores
                // the whole voucher under voucher; both use the totalDiscount key.
                val result = bundleOf("couponCode" to couponCode, "totalDiscount" to coupon.totalDiscount)
                done(result)
            }
        }
    }

    private fun validateVoucher(voucher: VoucherDto) {
        // This progress bar is also driven by the list's load state listener, so either can change
        // it while validation runs.
        requireView().findViewById<ProgressBar>(R.id.voucher_progress_bar).isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            // The voucher id, the delivery fee converted to Double and the type fill three
            // positions; the other two are passed as null.
            val request = CouponValidationDto(
                    voucher.id,
                    null,
                    args.deliveryFee.toDouble(),
                    null,
                    args.type
            )
            // A null result from validateVoucher leads to the dialog branch, which reads
            // vm.errorMessage and falls back to a fixed text.
            vm.validateVoucher(request)?.let {
                val data = bundleOf("voucher" to voucher, "totalDiscount" to it.totalDiscount)
                done(data)
            } ?: let {
                showMessageDialog(vm.errorMessage ?: "There something wrong!", "Can't use this voucher")
            }
            // Runs after either branch, hiding the bar shown at the start of this method.
            requireView().findViewById<ProgressBar>(R.id.voucher_progress_bar).isVisible = false
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Toolbar navigation uses the activity's back handling, so no result bundle is built
            // on this path.
            requireActivity().onBackPressed()
        }
    }
}
