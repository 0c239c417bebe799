/*
 * Stateless, so this single object can serve every adapter that uses it.
 */
package com.d2d.app.ui.shop

import com.d2d.app.swagger.models.PromotionDto

/**
 * Promotion click handler that does nothing, so banner taps have no effect.
 */
internal object ShopFragmentPromoClick : (PromotionDto) -> Unit {
    override fun invoke(promotion: PromotionDto) = Unit
}
