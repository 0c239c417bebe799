/*
 * Binds each CategoryDto to a row with a center-cropped image and the category's name.
 */
package com.d2d.app.ui.shopinfo

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CategoryDto

class CategoryAdapter(action: (CategoryDto) -> Unit) : SimpleAdapter<CategoryDto, CategoryDto>(
    R.layout.store_category_list_item, action
) {

    override fun onBind(holder: VH<CategoryDto>, item: CategoryDto) {
        val itemView = holder.itemView


        // Uses the icon image and falls back to the banner image when the icon or its URL is
        // missing. With neither, the rounded background drawable is shown in place of an image.
        Glide.with(itemView.context)
            .load(item.iconImage?.url ?: item.bannerImage?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop())
            .into(itemView.findViewById<ImageView>(R.id.category_ic))

        itemView.findViewById<TextView>(R.id.title).text = item.name
    }
}
