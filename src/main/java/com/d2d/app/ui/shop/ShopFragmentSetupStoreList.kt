/*
 * The stores submitted here are later read back through the adapter's snapshot by
 * ShopFragmentLoadDeliveryFees and replaced by ShopFragmentApplyDeliveryFees.
 */
package com.d2d.app.ui.shop

import androidx.paging.PagingData
import com.d2d.app.swagger.models.ShopDto

/**
 * Feeds a page of stores into the store list adapter; suspends while submitting.
 */
internal class ShopFragmentSetupStoreList(private val fragment: ShopFragment) {
    suspend fun invoke(data: PagingData<ShopDto>) {
        fragment.storeListAdapter.submitData(data)
    }
}
