/*
 * Draws a TxnDto into the detail layout through setupTxn, first from the navigation argument and
 * then again from BalanceViewModel's fetch by id. Each call rewrites every field and every row's
 * visibility, so the server copy fully replaces the first one.
 */
package com.d2d.app.ui.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.swagger.models.BalanceType
import com.d2d.app.swagger.models.TxnDto

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

/**
 * One transaction of the balance tab: shown at once from the list's copy, then from the server's.
 */
class BalanceDetailsFragment : Fragment() {

    private val vm: BalanceViewModel by viewModel()

    private val args: BalanceDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.balance_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The list's copy fills the screen before the request returns; the observer then repeats
        // the same drawing with fresher data.
        setupTxn(args.txn)
        vm.getTxn(args.txn.id).observe(viewLifecycleOwner) {
            setupTxn(it)
        }
    }

    private fun setupTxn(txn: TxnDto) {
        with(requireView()) {
            // The detail screen uses the larger icon of the same type mapping the list uses.
            findViewById<ImageView>(R.id.icon).setImageResource(BalanceType.getBiggerIconDrawable(txn.type ?: ""))
            findViewById<TextView>(R.id.title).text =
                BalanceType.values().find { it.type == txn.type }?.let { getString(it.text) } ?: txn.type
            findViewById<TextView>(R.id.amount).text = txn.amount.asFormattedPrice()
            findViewById<TextView>(R.id.status).text =
                txn.data?.status?.replaceFirstChar { it.titlecase(Locale.ROOT) }
            findViewById<TextView>(R.id.txn_number).text = txn.transactionNumber
            findViewById<TextView>(R.id.date).text = txn.createdAt.asFormattedDateFull()
            findViewById<TextView>(R.id.booking_number).text = txn.data?.bookingNumber
            // Each optional row is hidden when its value is null, and shown again if a later copy
            // has it.
            findViewById<View>(R.id.booking_number_layout).isVisible = txn.data?.bookingNumber != null
            findViewById<TextView>(R.id.requested_at).text = txn.logs?.requestedAt.asFormattedDateFull()
            findViewById<View>(R.id.requested_at_layout).isVisible = txn.logs?.requestedAt != null
            findViewById<TextView>(R.id.paid_at).text = txn.logs?.paidAt.asFormattedDateFull()
            findViewById<View>(R.id.paid_at_layout).isVisible = txn.logs?.paidAt != null
            findViewById<ImageView>(R.id.attachment).isVisible = txn.attachment != null
            // Inside with(requireView()), this is the root view, so Glide ties the load to that
            // view.
            txn.attachment?.let { Glide.with(this).load(it.url).into(findViewById(R.id.attachment)) }
        }
    }
}
