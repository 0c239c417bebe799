/*
 * Forwards the whole promotion list to the fragment's setupPromoPager in one call, unchanged and
 * unfiltered.
 */
package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.PromotionDto

/**
 * Passes the promotions to the fragment's promo pager.
 */
internal class ShopFragmentSetupBanners(private val fragment: ShopFragment) {
    suspend fun invoke(promos: List<PromotionDto>) {
        fragment.setupPromoPager(promos)
    }
}
