/*
 * Maps order status strings to display data: background and text colour resources, an icon
 * drawable and a title. The companion from() turns a raw string into one of these constants by
 * exact match on status.
 */
package com.d2d.app.swagger.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.d2d.app.R

enum class OrderStatus(
    val status : String,
    @ColorRes val backGroundColor: Int,
    @ColorRes val textColor: Int,
    @DrawableRes val statusIcon: Int,
    val statusTitle : String
) {
    PENDING("pending", R.color.status_booked, R.color.colorAccent, R.drawable.ic_booking_confirmed, "Confirmed"),
    NEW("new", R.color.status_booked, R.color.colorAccent, R.drawable.ic_booking_confirmed, "New"),
    ACCEPTED("accepted", R.color.status_accepted, R.color.status_accepted_text, R.drawable.ic_booking_pickup, "Estimated time arrive"),
    SHIPPING("shipping", R.color.status_delivering, R.color.status_delivering_text, R.drawable.ic_booking_dropoff, "Estimated time delivery"),
    REJECTED("rejected", R.color.status_complete, R.color.gray1, R.drawable.ic_driver_onhold, "Driver rejected"),
    /**
     * An icon of 0 is not a valid Android resource id, so callers must check statusIcon before
     * loading it for this constant and the ones after it.
     */
    CANCELLED("cancelled", R.color.status_complete, R.color.gray1, 0, "Booking cancelled"),
    COMPLETED("completed", R.color.status_complete, R.color.gray1, 0, "Completed"),
    INCOMPLETED("incompleted", R.color.status_complete, R.color.gray1, 0, "Incompleted"),
    REFUND("refund", R.color.status_booked, R.color.colorAccent, 0, "Refund"),
    ALL("all", R.color.white_background, R.color.black_text, 0, "All");

    companion object {
        fun from(status :String?): OrderStatus{
            // The match is exact and case-sensitive, so null, "Pending" or any unknown string
            // falls back to COMPLETED instead of throwing.
            return values().find { it.status == status } ?: COMPLETED
        }
    }
}
