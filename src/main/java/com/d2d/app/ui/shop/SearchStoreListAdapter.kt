/*
 * Binds each ShopDto to a store_list_item row: Glide loads the cover image into store_image and
 * the name fills store_name_txt, while the action lambda goes unchanged to SimpleAdapter.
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

class SearchStoreListAdapter (action: (item: ShopDto) -> Unit):
    SimpleAdapter<ShopDto, ShopDto>(R.layout.store_list_item, action) {

    override fun onBind(holder: VH<ShopDto>, item: ShopDto) {
        holder.itemView.run {
            // When cover or its url is null, Glide shows the rounded_bg error drawable.
            Glide.with(context)
                .load(item.cover?.url)
                .placeholder(R.drawable.rounded_bg)
                .error(R.drawable.rounded_bg)
                .transform(
                        CenterCrop(),
                        RoundedCorners(30)
                )
                .into(findViewById<ImageView>(R.id.store_image))
            findViewById<TextView>(R.id.store_name_txt).text = item.name
        }
    }
}
