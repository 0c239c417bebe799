/*
 * Shows a store's badges as small rounded icons, each with its text.
 */
package com.d2d.app.ui.shop

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.StoreBadgeDto

/**
 * The action handed to SimpleAdapter is an empty lambda, so tapping a badge does nothing here.
 */
class StoreBadgeAdapter : SimpleAdapter<StoreBadgeDto, StoreBadgeDto>(
    R.layout.store_list_item_badge,
    {}
) {
    override fun onBind(holder: VH<StoreBadgeDto>, item: StoreBadgeDto) {
        holder.itemView.apply {

            // Uses the same loading, fallback and 30-pixel rounding as the shop grid logos. A
            // badge without an icon shows only the background.
            Glide.with(context)
                .load(item.icon?.url)
                .placeholder(R.drawable.rounded_bg)
                .error(R.drawable.rounded_bg)
                .transform(CenterCrop(), RoundedCorners(30))
                .into(findViewById<ImageView>(R.id.store_badge_icon))

            findViewById<TextView>(R.id.discount_price_txt).text = item.text
        }
    }
}
