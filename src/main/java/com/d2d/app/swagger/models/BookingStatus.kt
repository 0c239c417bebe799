/*
 * Pairs each booking status string with the colour resources, icon and title used to display it,
 * and resolves raw strings back to entries through from(). PENDING and BOOKED carry identical
 * display values, so both show as "Confirmed".
 */
package com.d2d.app.swagger.models

import com.d2d.app.R

enum class BookingStatus(val status: String?, val backGroundColor: Int, val textColor: Int, val statusIcon: Int, val statusTitle: String?) {
    PENDING("pending", R.color.colorAccent, R.color.white_background,R.drawable.ic_booking_confirmed,"Confirmed"),
    BOOKED("booked", R.color.colorAccent, R.color.white_background, R.drawable.ic_booking_confirmed, "Confirmed"),
    ACCEPTED("accepted", R.color.status_accepted_text, R.color.white_background, R.drawable.ic_booking_pickup, "Estimated time arrive"),
    DELIVERING("delivering", R.color.status_delivering_text, R.color.white_background, R.drawable.ic_booking_dropoff, "Estimated time delivery"),
    REJECTED("rejected", R.color.status_complete, R.color.gray1, R.drawable.ic_driver_onhold, "Driver rejected"),
    CANCELLED("cancelled", R.color.status_complete, R.color.gray1,0,"Booking cancelled"),
    COMPLETED("completed",R.color.status_complete,R.color.gray1,0, "Completed"),
    INCOMPLETED("incompleted",R.color.status_complete,R.color.gray1, 0, "Incompleted"),
    RETURNED("returned", R.color.colorAccent, R.color.white_background,0, "Returned"),
    ONHOLD("on-hold",R.color.status_onhold,R.color.white_background, 0, "Driver on hold"),
    ALL("all",R.color.white_background, R.color.black_text, 0,"All");
    companion object {
        /**
         * Compares the input with each entry's status in declaration order and falls back to
         * COMPLETED, so "on-hold" gives ONHOLD, while null, "ON-HOLD" or any unknown value gives
         * COMPLETED.
         */
        fun from(status: String?): BookingStatus =
            values().find { it.status == status } ?: COMPLETED
    }
}
