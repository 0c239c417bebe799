/*
 * Binds paged booking records into list rows that show recipient, drop-off address, vehicle,
 * payment method, status colours and prices. Rows are diffed by booking id. onBind compares each
 * item's creation date with the preceding item's to decide whether to show a day header. Row taps
 * go to action through setupListener, while the book-again button calls bookAgainAction and
 * appears only for completed bookings.
 */
package com.d2d.app.ui.order.express

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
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
 * When showDate is false, no row shows a date header, whatever the dates are.
 */
class OrderExpressAdapter(
    private val showDate: Boolean = true,
    private val action: (model: BookingDto) -> Unit,
    private val bookAgainAction: (model: BookingDto) -> Unit,
) : SimplePageListAdapter<BookingDto, BookingDto>(
    R.layout.order_list_item, {}, DIFF_CALLBACK
) {

    companion object {
        /**
         * Two rows count as the same booking when their ids match, and they are redrawn when the
         * objects are no longer equal.
         */
        val DIFF_CALLBACK = DiffItemCallback<BookingDto>(
            sameItem = { old, new -> old.id == new.id },
            sameContents = { old, new -> old == new })
    }

    // position is the adapter position plus one, so position.minus(1) gives back the raw adapter
    // position for the header check.
    override fun onBind(holder: VH<BookingDto>, item: BookingDto) {
        val position = holder.absoluteAdapterPosition.plus(1)
        val prevPosition =
            getItem(holder.absoluteAdapterPosition.getPreviousNumberAboveZero())
        val prevItemDateFormatted = prevPosition?.createdAt.dateFormatSSS()

        holder.itemView.apply {

            // Bookings created today get the accent colour on the anchor card; all others get
            // gray1.
            val isCurrentDate = item.createdAt.isTodayViaDateSSS()
            findViewById<CardView>(R.id.anchor).setCardBackgroundColor(
                ContextCompat.getColor(
                    context, if (isCurrentDate) R.color.colorAccent else R.color.gray1
                )
            )
            // The date header is only shown for the first item of each day
            val posNeq = item.createdAt.dateFormatSSS() == prevItemDateFormatted
            // The header is hidden only past the first row. At adapter position 0,
            // position.minus(1) is 0, so the header shows even when the looked-up previous item
            // has the same date.
            if ((posNeq && position.minus(1) > 0) || !showDate) {
                findViewById<TextView>(R.id.date).visibility = GONE
            } else {
                findViewById<TextView>(R.id.date).visibility = VISIBLE
                findViewById<TextView>(R.id.date).text = item.createdAt.dateHeaderFormatSSS()
            }

            // If the icon URL is null or fails to load, Glide shows ic_bike instead, cropped to a
            // circle.
            Glide.with(context).load(item.vehicleType?.icon?.url).error(R.drawable.ic_bike)
                .circleCrop().into(findViewById(R.id.vehicle_type_img))

            // region Payment method
            findViewById<ImageView>(R.id.aba_pay_img).visibility =
                if (item.paymentMethod == PaymentMethod.PAYWAY.fromApi) VISIBLE else GONE

            // Payway bookings show only the image, COD bookings show only the card, and any other
            // method shows neither.
            findViewById<CardView>(R.id.payment_type_card).visibility =
                if (item.paymentMethod == PaymentMethod.COD.fromApi) VISIBLE else GONE

            findViewById<TextView>(R.id.payment_type).text =
                item.paymentMethod?.uppercase()
            // endregion

            findViewById<TextView>(R.id.phone).text = item.recipientPhone ?: "--"

            findViewById<TextView>(R.id.address).text = item.dropOff?.addressName ?: "--"

            findViewById<TextView>(R.id.vehicle_type).text = item.vehicleType?.name ?: "--"


            findViewById<TextView>(R.id.status).apply {
                // Only the first letter is capitalised, so "completed" becomes "Completed".
                text = item.status?.replaceFirstChar { it.uppercaseChar() } ?: "--"
            }


            // A null status is passed as an empty string, and the resulting status supplies both
            // the card and text colours.
            val orderStatus = BookingStatus.from(item.status ?: "")

            findViewById<CardView>(R.id.status_card).setCardBackgroundColor(
                resources.getColor(orderStatus.backGroundColor)
            )

            findViewById<TextView>(R.id.status).setTextColor(
                resources.getColor(orderStatus.textColor)
            )

            findViewById<TextView>(R.id.collect_price).text =
                item.itemPrice.asFormattedPrice()

            findViewById<TextView>(R.id.price).text =
                item.total.asFormattedPrice()

            // The listener is set again on each bind, so it always captures the item currently
            // bound to this row.
            findViewById<MaterialButton>(R.id.book_again_btn).setOnClickListener {
                bookAgainAction(item)
            }

            findViewById<MaterialButton>(R.id.book_again_btn).visibility =
                if (BookingStatus.from(item.status) == BookingStatus.COMPLETED) VISIBLE else GONE

            findViewById<ImageView>(R.id.return_icon).visibility =
                if (item.isReturn == true) VISIBLE else GONE
            findViewById<TextView>(R.id.booking_ordering_number_label).text = "#" + item.bookingLabel
        }


    }

    override fun setupListener(itemView: View) {
        itemView.findViewById<ConstraintLayout>(R.id.booking_btn).setOnClickListener {
            // The item is read from the view's tag at click time, so the tag must hold the
            // currently bound BookingDto, or the cast fails.
            action(itemView.tag as BookingDto)
        }

    }


}
