/*
 * Fills each checkout row card with the item's drop-off address, recipient phone, collect price,
 * delivery fee and position index. Return items are marked in three ways: the collect price shows
 * a dash, a return icon appears and the card takes its own background color. No click handling is
 * attached to rows.
 */
package com.d2d.app.ui.booking

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.ext.isNullOrNoValue
import com.d2d.app.swagger.models.CheckoutItemDto

class DeliveryItemAdapter : SimpleAdapter<CheckoutItemDto, CheckoutItemDto>(R.layout.delivery_list_item, {}) {

    override fun onBind(holder: VH<CheckoutItemDto>, item: CheckoutItemDto) {
        holder.itemView.let {
            val isReturn = item.isReturn
            // A missing drop-off shows two dashes instead of an empty field.
            it.findViewById<TextView>(R.id.drop_off_txt).text = item.dropOff?.addressName ?: "--"
            it.findViewById<TextView>(R.id.recipient_phone).text = item.recipientPhone
            // For return items the collect price is replaced by a dash, whatever itemPrice holds.
            it.findViewById<TextView>(R.id.collect_price).text = if (!isReturn) {
                item.itemPrice.asFormattedPrice()
            } else "--"
            it.findViewById<TextView>(R.id.price).text = item.deliveryFee.asFormattedPrice()
            it.findViewById<TextView>(R.id.index_indicator).text = item.index.toString()
            it.findViewById<ConstraintLayout>(R.id.return_ic_container).isVisible = isReturn
            // The index text above is set regardless, so a null index becomes the string null
            // inside this hidden badge.
            it.findViewById<ConstraintLayout>(R.id.index_container).isGone = item.index.isNullOrNoValue()
            (it as CardView).setCardBackgroundColor(ContextCompat.getColor(it.context, when(isReturn) {
                true -> R.color.booking_item_return_bg
                else -> R.color.white_background
            }))
        }
    }

    override fun setupListener(itemView: View) {
    }
}
