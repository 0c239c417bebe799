/*
 * Binds each shop group of cart items to a cart_shop_item row. It loads the shop cover as a small
 * rounded drawable to the left of the shop name, shows the name, and fills a nested product list
 * with that group's items. Product clicks, quantity changes and deletions from the nested list go
 * straight to the matching constructor callbacks. The checkout button sends the whole group to the
 * checkout callback.
 */
package com.d2d.app.ui.cart

import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CartItemByShops
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.ShopDto
import com.google.android.material.button.MaterialButton

/**
 * The callbacks are how a row reports user actions; the adapter keeps no cart state of its own, so
 * the screen that owns it decides what each action does.
 */
class CartShopAdapter(
    private val viewShopAction: (ShopDto) -> Unit,
    private val viewProductAction: (ProductDto) -> Unit,
    private val updateQuantityAction:(CartItemDto)->Unit,
    private val deleteItemAction:(CartItemDto)->Unit,
    private val checkoutAction:(CartItemByShops)->Unit

) : SimpleAdapter<CartItemByShops, CartItemByShops>(
    R.layout.cart_shop_item, {
    }
) {
    override fun onBind(holder: VH<CartItemByShops>, item: CartItemByShops) {
        holder.itemView.run {
            // The cover goes into a CustomTarget sized 110 by 95 rather than an ImageView because
            // it is shown as a compound drawable on the shop name TextView; CenterCrop runs before
            // RoundedCorners(25), so the corners are cut from the cropped image.
            Glide.with(context)
                .load(item?.shop?.cover?.url)
                .transform(
                    CenterCrop(),
                    RoundedCorners(25)
                )
                .into(object : CustomTarget<Drawable>(110, 95) {
                    // When Glide clears the request, for example when the row is recycled, the
                    // placeholder replaces the cover so a reused row does not keep the previous
                    // shop's image.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        findViewById<TextView>(R.id.store_txt_btn)
                            .setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        findViewById<TextView>(R.id.store_txt_btn)
                            .setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                    }

                })
            findViewById<TextView>(R.id.store_txt_btn).text = item.shop?.name
            // A new CartProductAdapter is built on every bind, so each rebind replaces the nested
            // list's adapter and items with this group's cartItem list.
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.product_list).adapter =
                CartProductAdapter(
                    {
                        viewProductAction(it)
                    },
                    {
                      updateQuantityAction(it)
                    },
                    { 
                       deleteItemAction(it)
                    }
                ).apply {
                    setItems(item.cartItem)
                }

            findViewById<TextView>(R.id.store_txt_btn).setOnClickListener {

            }
            // Only this shop's group is passed, so a checkout covers just the items shown in this
            // row.
            findViewById<com.google.android.material.button.MaterialButton>(R.id.store_checkout_btn).setOnClickListener {
                checkoutAction(item)
            }
        }
    }
}
