/*
 * Binds cart items into rows showing a thumbnail, the name, the quantity, the attribute values,
 * the line price and an out-of-stock label. Each row's delete button, quantity card and image
 * forward either the item or its product to one of the three callbacks given at construction.
 */
package com.d2d.app.ui.cart

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.ext.find
import com.d2d.app.ext.showIf
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto

/**
 * Row clicks go to a no-op handler. Deleting and changing quantity go through their own buttons,
 * and tapping the product image calls viewProductAction.
 */
class CartProductAdapter(
    private val viewProductAction: (ProductDto) -> Unit,
    private val updateQuantityAction: (CartItemDto) -> Unit,
    private val deleteItemAction: (CartItemDto) -> Unit,
) :
    SimpleAdapter<CartItemDto, CartItemDto>(
        layout = R.layout.cart_product_item,
        clickAction = { }) {

    override fun onBind(holder: VH<CartItemDto>, item: CartItemDto) {

        with(holder.itemView) {
            // A null thumbnail URL or a failed load shows rounded_bg. The image is center-cropped
            // first and then given corners with a radius of 30 pixels.
            Glide.with(context)
                .load(item.product.thumbnail?.url)
                .error(R.drawable.rounded_bg)
                .transform(CenterCrop(), RoundedCorners(30))
                .into(find<ImageView>(R.id.product_image))

            find<TextView>(R.id.product_title).text = item.product.name

            // A quantity of 3 is shown as "3x".
            find<TextView>(R.id.cart_item_amount).text = "${item.quantity}x"

            // Attribute values are capitalized and joined, so "red" and "large" become "Red,
            // Large". A null attribute list sets the text to null.
            find<TextView>(R.id.product_options).text =
                item.product.productAttributes?.joinToString(", ") {
                    it.value.capitalize()
                }

            // Unit price times quantity gives the line total: 250 with quantity 2 becomes 500
            // before formatting. A null price passes null to asFormattedPrice.
            find<TextView>(R.id.product_price).text =
                item.product.price?.times(item.quantity).asFormattedPrice()


            // A missing stock count is treated as 0, so null, zero or negative stock all show the
            // label.
            find<TextView>(R.id.out_of_stock_txt).showIf((item.product.stockQuantity ?: 0) <= 0)

            find<ConstraintLayout>(R.id.clickable_layout).setOnClickListener {
            }
            // These listeners are replaced on each bind and capture the item bound at that moment,
            // so a recycled row reports its current item.
            find<ImageButton>(R.id.ic_delete_btn).setOnClickListener {
                deleteItemAction(item)
            }
            find<ImageView>(R.id.product_image).setOnClickListener {
                // Tapping the product image opens the product.
                viewProductAction(item.product)
            }
            find<CardView>(R.id.product_qty_btn).setOnClickListener {
                updateQuantityAction(item)
            }
        }
    }

}
