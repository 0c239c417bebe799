/*
 * Function object that forwards a product and its new quantity from a product card to the
 * fragment's handleQtyChange.
 */
package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.ProductDto

/**
 * Quantity change for a product card; the new quantity is passed through unchanged.
 */
internal class ShopFragmentProductQtyChange(private val fragment: ShopFragment) :
    (ProductDto, Int) -> Unit {
    override fun invoke(product: ProductDto, value: Int) {
        fragment.handleQtyChange(product, value)
    }
}
