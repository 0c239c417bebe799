/*
 * Function object that sends each remove tap, with the tapped product, straight to the fragment's
 * handleRemoveFromCart.
 */
package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.ProductDto

/**
 * Remove from cart action for a product card, delegated to the fragment.
 */
internal class ShopFragmentProductRemove(private val fragment: ShopFragment) :
    (ProductDto) -> Unit {
    override fun invoke(product: ProductDto) {
        fragment.handleRemoveFromCart(product)
    }
}
