/*
 * Binds paged promotions into rows that show the title, the points required, an unseen marker and
 * a thumbnail; the promotion id decides which rows count as the same item when the list changes.
 */
package com.d2d.app.ui.points

import android.view.View

import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.swagger.models.PromotionDto

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.points_item.view.*

class PointsAdapter(action: (PromotionDto) -> Unit) :
    SimplePageListAdapter<PromotionDto, PromotionDto>(
        R.layout.points_item, action,
        DIFF_CALLBACK
    ) {
    companion object {
        /**
         * Rows match by id, and a matched row is rebound only when the whole promotion object is
         * no longer equal.
         */
        private val DIFF_CALLBACK = DiffItemCallback<PromotionDto>(
            { oldItem, newItem -> oldItem.id == newItem.id },
            { oldItem, newItem -> oldItem == newItem })
        private val dp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    override fun onBind(holder: VH<PromotionDto>, item: PromotionDto) {
        holder.itemView.apply {
            title.text = item.title
            points.text = context.getString(R.string.point_amount, item.pointsRequired.toString())
            // Only the exact status "unseen" shows the indicator; any other value, null included,
            // hides it.
            status_indicator.visibility = if (item.status == "unseen") View.VISIBLE else View.GONE
            Glide.with(this)
                .load(item.thumbnail?.url)
                .centerCrop()
                .into(image)
        }
    }


}
