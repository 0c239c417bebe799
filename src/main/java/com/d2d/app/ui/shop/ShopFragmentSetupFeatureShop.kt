/*
 * Replaces the featured store grid's items with the given shops. It then looks up the section
 * layout in the fragment's view and sets the section's visibility from the grid's new item count,
 * so one call keeps the items and the section in step.
 */
package com.d2d.app.ui.shop

import android.view.View
import android.widget.LinearLayout
import com.d2d.app.R
import com.d2d.app.swagger.models.ShopDto

internal class ShopFragmentSetupFeatureShop(private val fragment: ShopFragment) {
    /**
     * Must run while the fragment has a view, since the view is force-unwrapped and would throw
     * otherwise.
     */
    suspend fun invoke(shops: List<ShopDto>) {
        fragment.featureStoreGridAdapter.setItems(shops)
        // Visibility is read from the adapter after setItems, so an empty list hides the section.
        val layout = fragment.view!!.findViewById<LinearLayout>(R.id.feature_store_layout)
        // The featured store section is only shown when there is something to display
        layout.visibility =
            if (fragment.featureStoreGridAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }
}
