/*
 * Merges delivery fee results into the store list that the shop fragment shows. For each fee it
 * finds the store with the same id in the adapter's current snapshot, copies it with the fee,
 * distance and time estimate, and resubmits the collected copies. ShopFragmentLoadDeliveryFees
 * creates it and calls it each time a fee list arrives.
 */
package com.d2d.app.ui.shop

import androidx.paging.PagingData
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto

internal class ShopFragmentApplyDeliveryFees(private val fragment: ShopFragment) {
    // Rebuilds the store list from the shops that received delivery fee and distance info
    suspend fun invoke(deliveryFees: List<StoreDistanceDeliveryFeeDto>) {
        val updatedShops = ArrayList<ShopDto>()
        // Null placeholders in the snapshot are dropped before matching by id.
        val currentShops = fragment.storeListAdapter.snapshot().toMutableList().filterNotNull()
        // The rebuilt list follows the order of deliveryFees, not the order the stores had on
        // screen.
        for (fee in deliveryFees) {
            // Skips a fee that refers to a store that is no longer in the list.
            val shop = currentShops.firstOrNull { it.id == fee.storeId } ?: continue
            updatedShops.add(
                shop.copy(
                    deliveryFee = fee.deliveryFee,
                    distance = fee.distance,
                    newTimeEstimation = fee.estimatedTime
                )
            )
        }
        // Only stores that received a fee are kept; e.g. three listed stores and two fees leave
        // two stores, as one non-paged list.
        fragment.storeListAdapter.submitData(PagingData.from(updatedShops))
    }
}
