/*
 * Binds paged OrderDto rows into order cards with an optional date header, store, address, status
 * chip, payment method and total, and passes card taps to action. The header is hidden for a row
 * whose formatted creation date matches that of the row at getPreviousNumberAboveZero of its
 * position, except at position 0.
 */
package com.d2d.app.ui.order.product

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDate
import com.d2d.app.ext.dateHeaderFormat
import com.d2d.app.ext.getPreviousNumberAboveZero
import com.d2d.app.swagger.models.OrderDto
import com.d2d.app.swagger.models.OrderStatus

class OrderProductAdapter(
    private val showDate: Boolean = true,
    private val action: (order: OrderDto) -> Unit
) :
    SimplePageListAdapter<OrderDto, OrderDto>(R.layout.order_product_item, {
    }, DIFF_CALLBACK) {
    companion object {
        /**
         * Rows are the same item when their ids match; they are redrawn only when the two objects
         * are not equal by ==.
         */
        val DIFF_CALLBACK = DiffItemCallback<OrderDto>(
            sameItem = { oldItem, newItem -> oldItem.id == newItem.id },
            sameContents = { oldItem, newItem -> oldItem == newItem })
    }

    override fun onBind(holder: VH<OrderDto>, item: OrderDto) {
        val index = holder.absoluteAdapterPosition + 1 // We use real adapter position!
        val formattedDate = getItem(holder.absoluteAdapterPosition.getPreviousNumberAboveZero())?.createdAt.asFormattedDate()

        holder.itemView.apply {
            // && binds tighter than ||, so the header hides when showDate is false, or when the
            // position is above 0 and the dates match. Example: at position 0, index is 1 and
            // index - 1 is 0, so the header shows even if the dates match.
            if (item.createdAt.asFormattedDate() == formattedDate && index - 1 > 0 || !showDate) {
                findViewById<TextView>(R.id.date).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.date).text = item.createdAt.dateHeaderFormat()
            }

            findViewById<TextView>(R.id.store_name).text = item.store.name ?: "--"
            // Falls back from the address name to the map line, then to "--".
            findViewById<TextView>(R.id.address).text =
                item.shippingAddress?.name ?: item.shippingAddress?.googleMapData?.line
                        ?: "--"
            findViewById<TextView>(R.id.status).text =
                item.status?.replaceFirstChar { it.uppercaseChar() } ?: "--"
            // A null status is looked up as "" for both colours.
            findViewById<CardView>(R.id.status_card).setCardBackgroundColor(
                resources.getColor(OrderStatus.from(item.status ?: "").backGroundColor)
            )
            findViewById<TextView>(R.id.status).setTextColor(
                resources.getColor(OrderStatus.from(item.status ?: "").textColor)
            )
            findViewById<TextView>(R.id.payment_type).text =
                item.paymentMethod.uppercase() + ": "
            findViewById<TextView>(R.id.price).text = item.total.asFormattedPrice()
        }
    }

    override fun setupListener(itemView: View) {
        itemView.apply {
            findViewById<ConstraintLayout>(R.id.booking_btn).setOnClickListener {
                // The tag is cast with as, so a tag that is not an OrderDto throws here.
                action(tag as OrderDto)
            }
        }
    }
}
