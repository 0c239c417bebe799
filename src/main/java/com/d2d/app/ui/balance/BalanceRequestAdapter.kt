/*
 * Binds payment requests to balance_request_item rows, showing the date, the amount and the
 * status. A tap reads the PaymentRequestDto from the row's tag and passes it to the action given
 * to the constructor.
 */
package com.d2d.app.ui.balance

import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.swagger.models.PaymentRequestDto

import java.util.Locale

class BalanceRequestAdapter(private val action: (PaymentRequestDto) -> Unit) :
    SimpleAdapter<PaymentRequestDto, PaymentRequestDto>(
        R.layout.balance_request_item, action
    ) {

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener {
            // The item is read from the tag when the click happens, so the listener never needs to
            // change when the row is bound again.
            action(itemView.tag as PaymentRequestDto)
        }
    }

    override fun onBind(holder: VH<PaymentRequestDto>, item: PaymentRequestDto) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.date).text = item.createdAt.asFormattedDateFull()
            findViewById<TextView>(R.id.amount).text = item.amount.asFormattedPrice()
            // The first character is capitalised with Locale.ROOT so the result does not depend on
            // the device language: "pending" becomes "Pending", and "Approved" stays as it is.
            findViewById<TextView>(R.id.status).text =
                item.status?.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
                }
            // A null status hides the field rather than showing an empty label.
            findViewById<TextView>(R.id.status).isVisible = item.status != null
        }
    }

    companion object {
        private val DIFF_CALLBACK = SimplePageListAdapter.DiffItemCallback<PaymentRequestDto>(
            sameItem = { oldItem, newItem -> oldItem.id == newItem.id },
            sameContents = { oldItem, newItem -> oldItem == newItem },
        )

    }
}
