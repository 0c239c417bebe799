/*
 * Launches the productDetailFragment destination through the fragment's productDetailLauncher,
 * with the tapped product under the "product" key. requireContext makes a tap fail with
 * IllegalStateException if the fragment is no longer attached.
 */
package com.d2d.app.ui.shop

import androidx.core.os.bundleOf
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.swagger.models.ProductDto

/**
 * Click handler for a product card; opens product detail with the whole product in the arguments,
 * sliding in from the right.
 */
internal class ShopFragmentProductClick(private val fragment: ShopFragment) :
    (ProductDto) -> Unit {
    override fun invoke(product: ProductDto) {
        fragment.productDetailLauncher.launchFragmentWithActivityLauncher(
            fragment.requireContext(),
            R.id.productDetailFragment,
            bundleOf("product" to product),
            navigateFromBelow = false
        )
    }
}
