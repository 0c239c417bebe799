/*
 * Binds each order item to a checkout product row by loading its thumbnail with Glide and filling
 * in the title, quantity, attribute list and formatted total, while the click action goes to
 * SimpleAdapter with the row layout.
 */
package com.d2d.app.ui.orderdetail.product

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.OrderItemDto

class ProductAdapter(action: (OrderItemDto) -> Unit) : SimpleAdapter<OrderItemDto, OrderItemDto>(
    R.layout.checkout_product_item, action
) {
    override fun onBind(holder: VH<OrderItemDto>, item: OrderItemDto) {
        holder.itemView.apply {
            // A null thumbnail url or a failed load shows the points drawable, and the image is
            // center-cropped before being rounded with a 30 px radius.
            Glide.with(context).load(item.thumbnail?.url).error(R.drawable.ic_points_big)
                .transform(CenterCrop(), RoundedCorners(30)).into(findViewById<ImageView>(R.id.product_image))
            findViewById<TextView>(R.id.product_title).text = item.productName
            findViewById<TextView>(R.id.cart_item_amount).text = "${item.quantity}x"
            // For example, [red, large] becomes "Red, Large", and a null attribute list leaves the
            // text null.
            findViewById<TextView>(R.id.product_options).text =
                item.productAttributes?.joinToString(", ") { s -> s.value.capitalize() }
            findViewById<TextView>(R.id.product_price).text = item.total.asFormattedPrice()
        }
    }
}
