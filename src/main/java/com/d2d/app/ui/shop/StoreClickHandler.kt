/*
 * Handles a tapped store by opening the shop info destination through the fragment's
 * searchStoreLauncher, passing the store's id under the "storeId" bundle key.
 */
package com.d2d.app.ui.shop

import androidx.core.os.bundleOf
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.swagger.models.ShopDto

internal class StoreClickHandler(private val fragment: ShopFragment) : (ShopDto) -> Unit {
    override fun invoke(store: ShopDto) {
        fragment.apply {
            searchStoreLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.shopInfoFragment,
                bundleOf(
                    "storeId" to store.id
                )
            )
        }

    }
}
