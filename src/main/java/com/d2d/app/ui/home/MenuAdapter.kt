/*
 * Binds each MenuDto to a menu_category_item row, loading its image with Glide and setting its
 * title, while taps go to the action passed to SimpleAdapter.
 */
package com.d2d.app.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.MenuDto

class MenuAdapter(action: (MenuDto) -> Unit) :
  SimpleAdapter<MenuDto, MenuDto>(R.layout.menu_category_item, action) {
  override fun onBind(holder: VH<MenuDto>, item: MenuDto) {
    holder.itemView.run {
      // A null image or url, or a failed load, shows the points drawable; the image is
      // center-cropped, then rounded with a 30-pixel corner radius.
      Glide.with(context).load(item.image?.url).error(R.drawable.ic_points_big)
        .transform(CenterCrop(), RoundedCorners(30)).into(findViewById<ImageView>(R.id.menu_category_ic))
      findViewById<TextView>(R.id.menu_title).text = item.title
    }
  }
}
