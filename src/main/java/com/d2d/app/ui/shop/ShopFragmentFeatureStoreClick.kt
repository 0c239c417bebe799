/*
 * Launches the shop info destination through the fragment's searchStoreLauncher, passing only the
 * tapped store's id under "storeId". requireContext throws if the fragment is no longer attached
 * when the tap arrives.
 */
package com.d2d.app.ui.shop

import androidx.core.os.bundleOf
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.swagger.models.ShopDto

/**
 * Click handler for a featured store tile; opens the shop info screen through the search store
 * launcher, keyed by the store id.
 */
internal class ShopFragmentFeatureStoreClick(
    private val fragment: ShopFragment,
) : (ShopDto) -> Unit {
    override fun invoke(shop: ShopDto) {
        fragment.searchStoreLauncher.launchFragmentWithActivityLauncher(
            fragment.requireContext(),
            R.id.shopInfoFragment,
            bundleOf("storeId" to shop.id)
        )
    }
}
