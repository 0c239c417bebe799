/*
 * Wraps the fragment as a (ProductDto) -> Unit so it can be passed wherever a product action is
 * expected; each call goes straight to handleAddToCart.
 */
package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.ProductDto

/**
 * Add to cart action for a product card, delegated to the fragment.
 */
internal class ShopFragmentProductAdd(private val fragment: ShopFragment) :
    (ProductDto) -> Unit {
    override fun invoke(product: ProductDto) {
        fragment.handleAddToCart(product)
    }
}
