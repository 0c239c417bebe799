package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto

internal class ShopFragmentApplyDeliveryFees(private val fragment: ShopFragment) {
    // Hands the delivery fee and distance info to the store list, which shows them as its rows
    // bind; the paged list stays as it is, stores without a fee included, and goes on paging.
    suspend fun invoke(deliveryFees: List<StoreDistanceDeliveryFeeDto>) {
        for (fee in deliveryFees) {
            fragment.storeListAdapter.deliveryFees[fee.storeId] = fee
        }
        fragment.storeListAdapter.notifyDataSetChanged()
    }
}
