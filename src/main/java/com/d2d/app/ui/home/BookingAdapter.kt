/*
 * Fills a booking row for the home list. It loads the vehicle type icon as the left drawable of
 * its label and writes phone, address, status, payment method and prices, using "--" where a value
 * is missing. The status text and card colours both come from the same BookingStatus lookup. A row
 * click reads the booking back from the row's tag and hands it to action.
 */
package com.d2d.app.ui.home

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus

/**
 * The same action is handed to SimpleAdapter and also kept here for setupListener.
 */
class BookingAdapter(private val action: (BookingDto) -> Unit) :
    SimpleAdapter<BookingDto, BookingDto>(R.layout.booking_item, action) {


    override fun onBind(holder: VH<BookingDto>, item: BookingDto) {
        holder.itemView.apply {
            // The target is bound to the vehicle type view, so Glide cancels the row's earlier
            // load when it is bound again.
            val vehicleTypeView = findViewById<TextView>(R.id.vehicle_type)
            // The icon is cropped to a circle and sized to 85 by 85 before it reaches the target.
            Glide.with(context).load(item.vehicleType?.icon?.url).error(R.drawable.ic_bike)
                .circleCrop().override(85, 85).into(object : CustomViewTarget<TextView, Drawable>(vehicleTypeView) {
                    override fun onResourceCleared(placeholder: Drawable?) {
                        vehicleTypeView
                            .setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        vehicleTypeView
                            .setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                    }

                    // A failed load leaves the icon cleared.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                })
            findViewById<TextView>(R.id.phone).text = item.recipientPhone ?: "--"
            findViewById<TextView>(R.id.address).text =
                item.dropOff?.addressName ?: "--"

            findViewById<TextView>(R.id.vehicle_type).text =
                item.vehicleType?.name ?: "--"
            // A null status is looked up as an empty string, and the resulting colours set the
            // card background.
            findViewById<CardView>(R.id.status_card)
                .setCardBackgroundColor(resources.getColor(BookingStatus.from(item.status ?: "").backGroundColor))

            findViewById<TextView>(R.id.status)
                .setTextColor(resources.getColor(BookingStatus.from(item.status ?: "").textColor))

            // Only the first letter is changed, so "pending" becomes "Pending".
            findViewById<TextView>(R.id.status).text = item.status?.replaceFirstChar {
                it.uppercaseChar()
            } ?: "--"
            findViewById<TextView>(R.id.payment_type).text =
                "${item.paymentMethod?.uppercase()}:"
            // The item price and the total are formatted separately.
            findViewById<TextView>(R.id.collect_price).text = item.itemPrice.asFormattedPrice()
            findViewById<TextView>(R.id.price).text = item.total.asFormattedPrice()
        }
    }

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener {
            // The cast requires each row's tag to hold its BookingDto when the row is clicked.
            action((itemView.tag as BookingDto))
        }
    }

}
