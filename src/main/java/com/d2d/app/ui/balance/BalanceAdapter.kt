/*
 * Binds each TxnDto row by looking up its views directly, mapping the type string to an icon and a
 * label through BalanceType.
 */
package com.d2d.app.ui.balance

import android.widget.ImageView
import android.widget.TextView

import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.swagger.models.BalanceType
import com.d2d.app.swagger.models.TxnDto

/**
 * The balance tab's transactions, paged; a row shows the kind of transaction, its date and amount.
 */
class BalanceAdapter(action: (TxnDto) -> Unit) :
    SimplePageListAdapter<TxnDto, TxnDto>(R.layout.balance_item, action, DIFF_CALLBACK) {

    override fun onBind(holder: VH<TxnDto>, item: TxnDto) {
        with(holder.itemView) {
            findViewById<ImageView>(R.id.icon).setImageResource(BalanceType.getIconDrawable(item.type ?: ""))
            // The label is the string resource of the BalanceType whose type matches; an unknown
            // type shows its raw text instead.
            findViewById<TextView>(R.id.title).text =
                BalanceType.values().find { it.type == item.type }?.let { context.getString(it.text) } ?: item.type
            findViewById<TextView>(R.id.date).text = item.createdAt.asFormattedDateFull()
            findViewById<TextView>(R.id.amount).text = item.amount.asFormattedPrice()
        }
    }

    companion object {
        /**
         * Rows are matched by id and redrawn only when the whole TxnDto differs by equals.
         */
        private val DIFF_CALLBACK = DiffItemCallback<TxnDto>(
            { oldItem, newItem -> oldItem.id == newItem.id },
            { oldItem, newItem -> oldItem == newItem })
    }
}
