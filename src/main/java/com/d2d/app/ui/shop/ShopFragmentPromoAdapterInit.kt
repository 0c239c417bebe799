/*
 * Each call returns a new PromoAdapter whose action is the shared ShopFragmentPromoClick object.
 */
package com.d2d.app.ui.shop

import com.d2d.app.ui.promo.PromoAdapter

/**
 * Builds a promo adapter whose item clicks are ignored.
 */
internal object ShopFragmentPromoAdapterInit : () -> PromoAdapter {
    override fun invoke() = PromoAdapter(
        action = ShopFragmentPromoClick
    )
}
