/*
 * Each call replaces the product adapter's data; the call does not return while that data is being
 * presented, so a newer submission ends the previous one.
 */
package com.d2d.app.ui.shop

import androidx.paging.PagingData
import com.d2d.app.swagger.models.ProductDto

/**
 * Feeds a page of featured products into the product adapter; suspends while submitting.
 */
internal class ShopFragmentSetupFeatureProduct(private val fragment: ShopFragment) {
    suspend fun invoke(data: PagingData<ProductDto>) {
        fragment.productAdapter.submitData(data)
    }
}
