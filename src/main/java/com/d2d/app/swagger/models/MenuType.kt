/*
 * Maps menu type strings from the API to enum values.
 */
package com.d2d.app.swagger.models

enum class MenuType (private val apiType: String) {
    DELIVERY ("delivery"),
    PRODUCT ("product"),
    SERVICE ("service"),
    PROMOTION ("promotion");

    fun getApiType(): String {
        return apiType
    }

    companion object {
        fun from(type: String?): MenuType {
            // Null or unmatched strings, including case variants such as "Delivery", fall back to
            // SERVICE.
            return values().firstOrNull {it.getApiType() == type } ?: SERVICE
        }
    }
}
