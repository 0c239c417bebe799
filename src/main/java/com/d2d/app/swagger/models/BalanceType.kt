/*
 * Ties each server balance type code to a label string resource and to a small and a large
 * drawable. The companion lookups take a code and return an icon, and any code that matches no
 * entry falls back to the BOOKING icons.
 */
package com.d2d.app.swagger.models

import com.d2d.app.R

enum class BalanceType (val text:Int, val type: String, val icon: Int, val bigIcon: Int){
    BOOKING(R.string.balance_type_booking, "booking", R.drawable.ic_walleteditsmall, R.drawable.ic_walletedit),
    BALANCE(R.string.balance_type_balance, "balance", R.drawable.walletdollarsmall, R.drawable.walletdollar),
    FEETOCOLLECT(R.string.balance_type_fee_to_collect, "merchant_fee_to_collect", R.drawable.ic_walleteditsmall, R.drawable.ic_walletedit),
    REQUEST(R.string.balance_type_request, "merchant_request", R.drawable.walletdollarsmall, R.drawable.walletdollar),
    STORE_REQUEST(R.string.balance_type_store_request, "store_request", R.drawable.walletdollarsmall, R.drawable.walletdollar),
    STORE_REFILL(R.string.balance_type_store_refill, "store_refill", R.drawable.ic_refill_small, R.drawable.ic_refill),
    STORE_PRODUCT_COMMISSION(R.string.balance_type_store_product_commission, "store_product_commission", R.drawable.ic_commission_small, R.drawable.ic_commission),
    STORE_SERVICE_COMMISSION(R.string.balance_type_store_service_commission, "store_service_commission", R.drawable.ic_commission_small, R.drawable.ic_commission);

    companion object
    {
        fun getIconDrawable(type: String): Int
        {
            // Searches all entries for an exact, case-sensitive match on type; "store_refill"
            // gives ic_refill_small, while an unknown code such as "refill" gives BOOKING's
            // ic_walleteditsmall.
            return values().find { it.type == type }?.icon ?: BOOKING.icon
        }
        fun getBiggerIconDrawable(type: String): Int
        {
            // Uses the same lookup and fallback as getIconDrawable but returns the large drawable.
            return values().find { it.type == type }?.bigIcon ?: BOOKING.bigIcon
        }
    }
}
