/*
 * Binds each cart item to a checkout row showing its thumbnail, name, quantity, capitalized
 * attribute values and line total. SimpleAdapter supplies the row layout and the click action, and
 * onBind fills the views.
 */
package com.d2d.app.ui.checkout.product

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CartItemDto

class ProductCheckoutAdapter(action: (CartItemDto) -> Unit) :
    SimpleAdapter<CartItemDto, CartItemDto>(R.layout.checkout_product_item, action) {

    override fun onBind(holder: VH<CartItemDto>, item: CartItemDto) {
        holder.itemView.run {
            // The thumbnail is center-cropped and then given rounded corners of radius 30; if the
            // load fails, ic_points_big is shown instead.
            Glide.with(context)
                .load(item.product.thumbnail?.url)
                .error(R.drawable.ic_points_big)
                .transform(CenterCrop(), RoundedCorners(30))
                .into(findViewById<ImageView>(R.id.product_image));

            findViewById<TextView>(R.id.product_title)
                .text = item.product.name

            findViewById<TextView>(R.id.cart_item_amount).text =
                "${item.quantity}x"

            // Each attribute value is capitalized and the values are joined with commas, so "red"
            // and "large" become "Red, Large". When productAttributes is null, the text is set to
            // null.
            findViewById<TextView>(R.id.product_options).text =
                item.product.productAttributes?.joinToString(", ") {
                    it.value.capitalize()
                }

            // The line total is the unit price times the quantity; for example, 2.5 × 3 gives 7.5.
            // A null price passes null to asFormattedPrice.
            findViewById<TextView>(R.id.product_price).text =
                (item.product.price?.times(item.quantity)).asFormattedPrice()
        }
    }

}
