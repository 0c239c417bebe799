/*
 * Maps API payment-method strings to enum values with display names; any unknown string resolves
 * to COD.
 */
package com.d2d.app.swagger.models

enum class PaymentMethod(val fromApi : String, val method : String) {
    COD("cod", "Cash on delivery"),
    PAYWAY("payway", "ABA PAY");

    companion object {
        fun getMethodName(apiMethod: String): PaymentMethod {
            return values().find { it.fromApi == apiMethod } ?: COD
        }
    }
}
