/*
 * Shows each shop as a grid cell with its logo and name, reusing the category item layout; the tap
 * action is passed to SimpleAdapter unchanged along with that layout.
 */
package com.d2d.app.ui.shop

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.ShopDto

class ShopGridAdapter(
    action: (ShopDto) -> Unit,
) : SimpleAdapter<ShopDto, ShopDto>(R.layout.menu_category_item, action) {
    override fun onBind(holder: VH<ShopDto>, item: ShopDto) {
        holder.itemView.apply {

            // A missing logo URL and a failed load both show the rounded background, which also
            // shows while loading; the image is center-cropped first, then its corners are rounded
            // with a radius of 30 pixels.
            Glide.with(context)
                .load(item.logo?.url)
                .placeholder(R.drawable.rounded_bg)
                .error(R.drawable.rounded_bg)
                .transform(CenterCrop(), RoundedCorners(30))
                .into(findViewById<ImageView>(R.id.menu_category_ic))

            findViewById<TextView>(R.id.menu_title).text = item.name
        }
    }
}
