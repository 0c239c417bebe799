/*
 * Shows one tab of vouchers as a paged list. onViewCreated first wires the list and a load-state
 * listener to the adapter, then collects paged data for the voucher type from the view model, so
 * the spinner and empty placeholder follow each refresh.
 */
package com.d2d.app.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.models.ServiceType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Locale

class VoucherPageFragment : Fragment() {

    private val vm by inject<VoucherViewModel>()

    /**
     * Read once, on first access. This and serviceType throw if the fragment was not built through
     * newInstance, because the arguments or the key would then be missing.
     */
    private val voucherType by lazy { arguments?.getParcelable<VoucherScreenType>("voucherType")!! }

    private val serviceType by lazy { arguments?.getParcelable<ServiceType>("serviceType")!! }

    /**
     * The flag is true only for the CURRENT screen type.
     */
    private val voucherAdapter: VoucherAdapter by lazy {
        VoucherAdapter(voucherType == VoucherScreenType.CURRENT) { prod ->
            // Item clicks are ignored
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.voucher_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupVouchers()
    }

    private fun setupView() {
        view!!.findViewById<RecyclerView>(R.id.voucher_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = voucherAdapter
            itemAnimator = null
        }

        // The fragment's view may be null when this runs, and then nothing is updated.
        voucherAdapter.addLoadStateListener {
            view?.run {
                findViewById<ProgressBar>(R.id.progress_bar).isVisible = it.refresh is LoadState.Loading
                // The placeholder shows only when no refresh is loading and the adapter holds no
                // items, for example after a refresh that returned zero vouchers.
                findViewById<LinearLayout>(R.id.empty_placeholder).isVisible =
                    !(it.refresh is LoadState.Loading) && voucherAdapter.itemCount == 0
            }
        }
    }

    private fun setupVouchers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Lowercasing with Locale.ROOT keeps the request value the same whatever the device
            // locale.
            vm.getVouchers(voucherType.type.toLowerCase(Locale.ROOT))
                .collectLatest {
                    // collectLatest drops work on an older snapshot once a newer PagingData
                    // arrives.
                    voucherAdapter.submitData(this@VoucherPageFragment.lifecycle, it)
                }
        }
    }

    companion object {

        /**
         * Puts both values into arguments, which the lazy properties above read and which survive
         * the fragment being recreated.
         */
        fun newInstance(voucherType: VoucherScreenType, serviceType: ServiceType) =
            VoucherPageFragment().apply {
                arguments = bundleOf(
                    "voucherType" to voucherType,
                    "serviceType" to serviceType
                )
            }

    }
}
