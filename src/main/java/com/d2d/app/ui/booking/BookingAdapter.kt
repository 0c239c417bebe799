/*
 * Binds paged booking records to order list rows, showing a date header at each change of day,
 * payment and status styling, prices and a vehicle icon loaded with Glide. The base adapter
 * receives the row layout and DIFF_CALLBACK. onBind fills a row from its item and from the item
 * before it, while setupListener routes taps on the row button to the action callback.
 */
package com.d2d.app.ui.booking

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.dateFormatSSS
import com.d2d.app.ext.dateHeaderFormatSSS
import com.d2d.app.ext.getPreviousNumberAboveZero
import com.d2d.app.ext.isTodayViaDateSSS
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.PaymentMethod
import com.google.android.material.button.MaterialButton

/**
 * With showDate false, no row shows a date header. action receives the booking of the row whose
 * booking_btn was tapped.
 */
class BookingAdapter(private val showDate: Boolean = true, private val action: (order: BookingDto) -> Unit) :
    SimplePageListAdapter<BookingDto, BookingDto>(R.layout.order_list_item, {
    }, DIFF_CALLBACK) {
    companion object {
        /**
         * Rows count as the same booking when their ids match, and they are redrawn only when the
         * items are not equal under ==.
         */
        val DIFF_CALLBACK =
            DiffItemCallback<BookingDto>(sameItem = { oldItem, newItem -> oldItem.id == newItem.id },
                sameContents = { oldItem, newItem -> oldItem == newItem }
            )
    }

    override fun onBind(holder: VH<BookingDto>, item: BookingDto) {
        // isFirst is the position plus one, so isFirst - 1 > 0 is false only at position 0. For
        // example, position 0 gives isFirst 1 and 0 > 0 is false, so the first row always gets a
        // header when showDate is true.
        val isFirst = holder.absoluteAdapterPosition + 1
        val previousDate =
            getItem(holder.absoluteAdapterPosition.getPreviousNumberAboveZero())?.createdAt.dateFormatSSS()
        holder.itemView.apply {
            // The card is accent coloured when the booking was created today according to
            // isTodayViaDateSSS, and gray1 otherwise.
            findViewById<CardView>(R.id.anchor).setCardBackgroundColor(ContextCompat.getColor(context,
                if (item.createdAt.isTodayViaDateSSS()) R.color.colorAccent else R.color.gray1))
            // The date header is shown only on the first item of each day
            if (item.createdAt.dateFormatSSS() == previousDate && isFirst - 1 > 0 || !showDate) {
                // && binds tighter than ||, so the header is hidden when the row matches the
                // previous row's day and is past position 0, or whenever showDate is false.
                findViewById<TextView>(R.id.date).isVisible = false
            } else {
                // Visibility is set in both branches because row views are reused, and a hidden
                // header would otherwise carry over to a row that needs one.
                findViewById<TextView>(R.id.date).isVisible = true
                findViewById<TextView>(R.id.date).text =
                    item.createdAt.dateHeaderFormatSSS()
            }
            // The icon is loaded at 85 by 85 into a target bound to the vehicle type view and set
            // as the left compound drawable; on a failed load the bike icon is used.
            val vehicleTypeView = findViewById<TextView>(R.id.vehicle_type)
            Glide.with(context).load(item.vehicleType?.icon?.url).error(R.drawable.ic_bike).circleCrop().override(85, 85).into(object : CustomViewTarget<TextView, Drawable>(vehicleTypeView) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    vehicleTypeView.setCompoundDrawablesWithIntrinsicBounds(
                        resource, null, null, null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    vehicleTypeView.setCompoundDrawablesWithIntrinsicBounds(
                        errorDrawable, null, null, null)
                }

                // Runs when Glide clears this target. No placeholder is set on the request, so the
                // left drawable is removed.
                override fun onResourceCleared(placeholder: Drawable?) {
                    vehicleTypeView.setCompoundDrawablesWithIntrinsicBounds(
                        placeholder, null, null, null)
                }

            })

            // A payment method that matches neither PAYWAY nor COD shows neither the image nor the
            // card.
            findViewById<ImageView>(R.id.aba_pay_img).isVisible = item.paymentMethod == PaymentMethod.PAYWAY.fromApi
            findViewById<CardView>(R.id.payment_type_card).isVisible = item.paymentMethod == PaymentMethod.COD.fromApi
            findViewById<TextView>(R.id.payment_type).text = item.paymentMethod?.uppercase()
            findViewById<TextView>(R.id.phone).text =
                item.recipientPhone ?: "--"
            findViewById<TextView>(R.id.address).text =
                item.dropOff?.addressName ?: "--"
            // This sets only the text; the icon arrives later through the Glide target.
            findViewById<TextView>(R.id.vehicle_type).text =
                item.vehicleType?.name ?: "--"
            findViewById<TextView>(R.id.status).text =
                item.status?.replaceFirstChar { it.uppercaseChar() } ?: "--"
            // A null status is passed as "", and both colours come from the BookingStatus that
            // from returns.
            findViewById<CardView>(R.id.status_card).setCardBackgroundColor(resources.getColor(
                BookingStatus.from(item.status ?: "").backGroundColor))
            findViewById<TextView>(R.id.status).setTextColor(resources.getColor(
                BookingStatus.from(item.status ?: "").textColor))
            findViewById<TextView>(R.id.collect_price).text =
                item.itemPrice.asFormattedPrice()
            findViewById<TextView>(R.id.price).text = item.total.asFormattedPrice()
            findViewById<MaterialButton>(R.id.book_again_btn).isVisible = false
            // A null isReturn hides the return icon.
            findViewById<ImageView>(R.id.return_icon).isVisible = item.isReturn ?: false
            findViewById<TextView>(R.id.booking_ordering_number_label).text =
                "#${item.bookingLabel}"
        }

    }

    // The cast needs the row's tag to hold a BookingDto when the tap happens, and action receives
    // that object.
    override fun setupListener(itemView: View) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.booking_btn).setOnClickListener {
                action(tag as BookingDto)
            }
        }
    }

}
