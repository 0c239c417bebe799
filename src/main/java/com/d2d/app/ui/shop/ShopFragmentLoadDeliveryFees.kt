/*
 * Requests distance and delivery fees for the stores that the shop fragment's list has loaded so
 * far, and hands each result to ShopFragmentApplyDeliveryFees. It is built with one
 * CombinedLoadStates value, so its check applies to the states it was created with, not to later
 * ones.
 */
package com.d2d.app.ui.shop

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ShopFragmentLoadDeliveryFees(
    private val loadStates: CombinedLoadStates,
    private val fragment: ShopFragment,
) {
    // Once the store list has loaded, fetch distance and delivery fee for the shown stores
    suspend fun invoke(scope: CoroutineScope) {
        // Runs only after a refresh has finished and a location is known; otherwise nothing is
        // requested.
        if (loadStates.refresh is LoadState.NotLoading && fragment.vm.currentLocation != null) {
            // Ids come from the items loaded so far, so stores on pages not yet loaded get no fee.
            val storeIds = fragment.storeListAdapter.snapshot().items.map { it.id }
            val handler = ShopFragmentApplyDeliveryFees(fragment)
            // collectLatest cancels a fee list that is still being applied when a newer one
            // arrives, and invoke suspends until the flow completes.
            fragment.vm.calculateDistanceDeliveryFee(fragment.vm.currentLocation, storeIds)
                .collectLatest { deliveryFees -> handler.invoke(deliveryFees) }
        }
    }
}
