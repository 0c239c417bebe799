/*
 * Shows the current balance, the amount of the first requested payment and a paged list of
 * transactions. onViewCreated wires the toolbar, the request button and the list, then calls
 * loadData. loadData starts a coroutine that feeds PagingData from the view model into the
 * adapter, and observes the two balance LiveData values. The adapter's load-state listener drives
 * the progress bar and the empty view. Tapping a transaction opens the details screen with the
 * transaction under the "txn" key, and the request button opens the payment request screen.
 */
package com.d2d.app.ui.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.show
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.TxnDto

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class BalanceFragment : Fragment() {

    private val vm: BalanceViewModel by viewModel()

    /**
     * Kept so that onDestroyView can remove this exact lambda; the adapter belongs to the fragment
     * rather than to the view, so a listener left attached would still point at a destroyed view.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    /**
     * Holds the current transaction collector so that loadData can cancel it before starting
     * another, which stops two collectors from submitting pages to the same adapter.
     */
    private var txnsJob: Job? = null

    /**
     * Created once per fragment instance and reused each time the view is recreated.
     */
    private val itemAdapter by lazy {
        BalanceAdapter { txn ->
            viewTxn(txn)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.balance_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<ConstraintLayout>(R.id.request_balance_btn).setOnClickListener {
            viewPaymentRequest()
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {

            layoutManager = LinearLayoutManager(requireContext())

            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )

            adapter = itemAdapter

            // The progress bar is visible only while refresh is Loading. The empty layout appears
            // once refresh is NotLoading or Error and the adapter holds no rows, for example after
            // a refresh that returns zero transactions.
            val listener: (CombinedLoadStates) -> Unit = {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible =
                    it.refresh is LoadState.Loading

                requireView().findViewById<ConstraintLayout>(R.id.empty_layout).isVisible =
                    it.refresh !is LoadState.Loading && itemAdapter.itemCount == 0
            }
            loadStateListener = listener
            itemAdapter.addLoadStateListener(listener)
        }

        loadData()
    }

    override fun onDestroyView() {
        loadStateListener?.let { itemAdapter.removeLoadStateListener(it) }
        loadStateListener = null
        super.onDestroyView()
    }

    private fun viewPaymentRequest() {
        findNavController().navigateFragmentUsingActivity(
            requireContext(),
            R.id.balanceRequestFragment
        )
    }

    private fun viewTxn(txn: TxnDto) {
        findNavController().navigateFragmentUsingActivity(
            requireContext(),
            R.id.balanceDetailsFragment,
            bundleOf(
                "txn" to txn
            )
        )
    }

    override fun onResume() {
        super.onResume()

        // The first onResume follows onViewCreated, which already called loadData; each resume
        // loads again, and the transaction collector of the earlier load is cancelled first.
        refresh()
    }

    private fun loadData() {
        // The progress bar is shown straight away, and the load-state listener hides it once
        // refresh leaves Loading.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).show()

        txnsJob?.cancel()
        txnsJob = viewLifecycleOwner.lifecycleScope.launch {
            // With collectLatest, a newly emitted PagingData cancels the submitData call that is
            // still running for the previous one.
            vm.txns.collectLatest {
                itemAdapter.submitData(lifecycle, it)
            }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop receiving updates when the
        // view is destroyed.
        vm.balanceDto.observe(viewLifecycleOwner) {
            setupBalance(it)
        }

        vm.requestedBalance.observe(viewLifecycleOwner) {
            // Only the first requested entry is shown; for an empty list firstOrNull yields null,
            // and that null is passed to asFormattedPrice.
            requireView().findViewById<TextView>(R.id.requested_balance_lxt).text =
                it.firstOrNull()?.amount.asFormattedPrice()
        }
    }

    private fun setupBalance(balance: BalanceDto) {
        requireView().findViewById<TextView>(R.id.balance_txt).text =
            balance.amount.asFormattedPrice()
    }

    /**
     * Delegates to loadData, which cancels and restarts the transaction collector.
     */
    private fun refresh() {
        loadData()
    }

}
