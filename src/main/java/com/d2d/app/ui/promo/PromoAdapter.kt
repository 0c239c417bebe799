/*
 * Shows promotions in a paged list, binding each one's title, thumbnail, status dot and either an
 * end date or a points view. DIFF_CALLBACK treats promotions with equal ids as the same row and
 * compares whole objects to decide whether to rebind. isPromoList, fixed at construction, chooses
 * the date or points view for every row.
 */
package com.d2d.app.ui.promo

import android.view.View
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDateWithoutYear
import com.d2d.app.swagger.models.PromotionDto
import kotlinx.android.synthetic.main.promo_item.view.*
import java.text.SimpleDateFormat

class PromoAdapter(
    private val isPromoList: Boolean = true,
    action: (PromotionDto) -> Unit
) : SimplePageListAdapter<PromotionDto, PromotionDto>(R.layout.promo_item, action, DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = DiffItemCallback<PromotionDto>(
            sameItem = { old, new -> old.id == new.id },
            sameContents = { old, new -> old == new }
        )
        private val dp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    override fun onBind(holder: VH<PromotionDto>, item: PromotionDto) {
        holder.itemView.apply {
            title.text = item.title
            // Exactly one of date and points is visible; points gets no text here.
            date.visibility = if (isPromoList) View.VISIBLE else View.GONE
            points.visibility = if (!isPromoList) View.VISIBLE else View.GONE
            if (isPromoList) {
                date.text = context.getString(R.string.until_date, item.endDate.asFormattedDateWithoutYear())
            }
            // Only the exact status "unseen" shows the dot; any other value, null included, hides
            // it.
            status_indicator.visibility = if (item.status == "unseen") View.VISIBLE else View.GONE
            Glide.with(this)
                .load(item.thumbnail?.url)
                .centerCrop()
                .into(image)
        }
    }
}
