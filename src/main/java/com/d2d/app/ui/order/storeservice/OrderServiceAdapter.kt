/*
 * Binds paged service bookings into order_service_item rows, each showing a creation-day header,
 * requested date, address, status colored by its OrderStatus, and service name. A row's header is
 * hidden when its creation date matches the previous row's or when showDate is false. Clicks on a
 * row's booking button pass that row's booking to action.
 */
package com.d2d.app.ui.order.storeservice

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asCheckoutDate
import com.d2d.app.ext.asFormattedDate
import com.d2d.app.ext.dateHeaderFormat
import com.d2d.app.ext.getPreviousNumberAboveZero
import com.d2d.app.swagger.models.OrderStatus
import com.d2d.app.swagger.models.ServiceBookingDto

class OrderServiceAdapter(
    private val showDate: Boolean = true,
    private val action: (ServiceBookingDto) -> Unit
) :
    SimplePageListAdapter<ServiceBookingDto, ServiceBookingDto>(
        layoutRes = R.layout.order_service_item,
        diffCallback = DIFF_CALLBACK,
        listener = {})
{
    companion object {
        /**
         * Rows are the same booking when ids match; contents are compared with equals, so any
         * field change rebinds the row.
         */
        val DIFF_CALLBACK =
            DiffItemCallback<ServiceBookingDto>(
                sameItem = { old, _new -> (old.id == _new.id) },
                sameContents = { old, _new -> (old == _new) })

    }

    override fun onBind(holder: VH<ServiceBookingDto>, item: ServiceBookingDto) {
        // One-based position, so pos - 1 > 0 is false only for row 0, which keeps its header even
        // if the previous lookup returns the same item.
        val pos = holder.absoluteAdapterPosition + 1
        val previous = getItem(holder.absoluteAdapterPosition.getPreviousNumberAboveZero())
        val lastDate = previous?.createdAt.asFormattedDate()
        holder.itemView.apply {
            // The date header is shown only for the first item of each day
            if (item.createdAt.asFormattedDate() == lastDate && pos - 1 > 0 || !showDate) {
                findViewById<TextView>(R.id.date).visibility = View.GONE
            } else {
                with(findViewById<TextView>(R.id.date)) {
                    visibility = View.VISIBLE
                    text = item.createdAt.dateHeaderFormat()
                }
            }

            findViewById<TextView>(R.id.booking_date).text =
                item.requestedDate.asCheckoutDate()
            findViewById<TextView>(R.id.address).text = item.address.addressName ?: "--"
            // Status text and both colors derive from the same raw status string.
            findViewById<TextView>(R.id.status).text =
                item.status.replaceFirstChar { it.uppercaseChar() } ?: "--"
            findViewById<CardView>(R.id.status_card).setCardBackgroundColor(
                resources.getColor(
                    OrderStatus.from(item.status).backGroundColor
                )
            )
            findViewById<TextView>(R.id.status).setTextColor(
                resources.getColor(OrderStatus.from(item.status).textColor)
            )

            findViewById<TextView>(R.id.service_name).text = item.service?.name
        }
    }


    override fun setupListener(itemView: View) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.booking_btn).setOnClickListener {
                // The click handler reads the booking from the view's tag when clicked, not when
                // attached.
                action(itemView.tag as ServiceBookingDto)
            }
        }
    }

}
