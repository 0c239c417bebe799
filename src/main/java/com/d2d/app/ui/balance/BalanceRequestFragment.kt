/*
 * Lists the user's payment requests, shows the current balance and lets the user request a payout
 * of it. loadData observes the view model's payment-request and balance data, and setupBalance
 * stores the loaded amount in the view model for the confirmation sheet to read. The action button
 * first checks bank info. Without an account number the user is sent to the bank screen, and a
 * RESULT_OK return opens the sheet. Confirming calls requestBalance, which reloads on success.
 */
package com.d2d.app.ui.balance

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.TxnDto
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class BalanceRequestFragment : Fragment() {
    private val vm: BalanceViewModel by viewModel()
    private val itemAdapter by lazy { BalanceRequestAdapter { } }
    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. Only a RESULT_OK return from the bank screen goes on to the
     * confirmation sheet.
     */
    private val bankInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                showRequestBalanceDialog()
            }
        }

    private fun viewTxn(txn: TxnDto) {
        findNavController().navigateFragmentUsingActivity(
            requireContext(),
            R.id.balanceDetailsFragment,
            bundleOf("txn" to txn)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.balance_request_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = itemAdapter
        requireView().findViewById<MaterialButton>(R.id.action_btn)
            .setOnClickListener { shouldShowRequestBalanceSheet() }
        loadData()
    }

    /**
     * Each click reads vm.bankInfo again and adds another observer tied to the view lifecycle. The
     * observer runs on every emission, and after either branch it hides the progress bar and
     * re-enables the button.
     */
    private fun shouldShowRequestBalanceSheet() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.action_btn).isEnabled = false
        vm.bankInfo.observe(viewLifecycleOwner) {
            // A payout needs a bank account; send the user to enter one first
            if (it?.accountNumber.isNullOrEmpty()) {
                toast("Please input your bank info first")
                bankInfoLauncher.launch(
                    getNavigationIntent(
                        requireContext(),
                        R.id.bankFragment
                    )
                )
            } else {
                showRequestBalanceDialog()
            }
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.action_btn).isEnabled = true

        }
    }

    /**
     * The sheet gets the amount setupBalance stored at this moment, which is 0.0 if no balance has
     * loaded yet, plus a bound reference to requestBalance that runs on confirm.
     */
    private fun showRequestBalanceDialog() {
        BalanceRequestBottomSheet(vm.balance, ::requestBalance)
            .show(childFragmentManager, "BalanceRequestBottomSheet")
    }

    /**
     * Only a true result gives feedback and a reload; a false result leaves the screen unchanged.
     */
    private fun requestBalance() {
        vm.requestPayment().observe(viewLifecycleOwner) {
            if (it) {
                Toast.makeText(
                    requireContext(),
                    "Success",
                    Toast.LENGTH_SHORT
                ).show()
                refresh()
            }
        }
    }

    /**
     * On first display loadData runs twice, once from onViewCreated and again here, and each run
     * adds new observers.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Both observers hide the progress bar, so whichever emits first clears it while the other may
     * still be loading. The requested total shows the amount of the first payment request in the
     * list.
     */
    private fun loadData() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

        vm.getPaymentRequest().observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.requested_balance_lxt)
                .text = it.firstOrNull()?.amount.asFormattedPrice()
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            itemAdapter.setItems(it)
            requireView().findViewById<TextView>(R.id.empty_placeholder).visibility =
                if (it.isEmpty()) View.VISIBLE else View.GONE
        }

        vm.balanceDto.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            setupBalance(it)
        }
    }

    /**
     * Enables the payout button only for a positive amount, so a balance of 0.0 keeps it disabled.
     */
    private fun setupBalance(balance: BalanceDto) {
        vm.balance = balance.amount
        requireView().findViewById<TextView>(R.id.balance_txt).text = balance.amount.asFormattedPrice()
        requireView().findViewById<MaterialButton>(R.id.action_btn).isEnabled = balance.amount > 0
    }

    private fun refresh() {
        loadData()
    }
}
