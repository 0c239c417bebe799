/*
 * Notification action kinds, each paired with its string action name.
 */
package com.d2d.app.swagger.models

enum class NotiActionType (val action: String) {
    OpenBooking ("open_booking"),
    OpenProductOrder ("open_product_order"),
    OpenServiceOrder ("open_service_order"),
}
