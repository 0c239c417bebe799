/*
 * Renders category spotlight rows, each a titled horizontal product list with a see-all entry
 * point. Every bind builds a new ProductHorizontalListAdapter. That adapter forwards cart
 * callbacks upward with itself as the last argument, so handlers can update that one row. The cart
 * snapshot in cartItems is copied in at bind time.
 */
package com.d2d.app.ui.shopinfo

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CategorySpotlightDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.ui.product.ProductHorizontalListAdapter
import com.google.android.material.button.MaterialButton

class CategorySpotlightAdapter(
    private val seeAllAction: (CategorySpotlightDto) -> Unit,
    private val clickProductAction: (ProductDto) -> Unit,
    private val onAddToCart: (ProductDto, Int, ProductHorizontalListAdapter) -> Unit,
    private val onRemoveFromCart: (ProductDto, Int, ProductHorizontalListAdapter) -> Unit,
    private val onQtyChange: (ProductDto, Int, Int, ProductHorizontalListAdapter) -> Unit,
) : SimpleAdapter<CategorySpotlightDto, CategorySpotlightDto>(
    R.layout.category_spotlight_list_item, {},
) {
    // Set this before rows bind. Rows already shown keep the list they were given until they are
    // bound again.
    var cartItems: List<CartItemDto>? = null
    override fun onBind(holder: VH<CategorySpotlightDto>, item: CategorySpotlightDto) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.category_title).text = item.category.name

        itemView.findViewById<RecyclerView>(R.id.product_list).adapter = ProductHorizontalListAdapter(
            clickProductAction,
            { p, q, a -> onAddToCart(p, q, a) },
            { p, q, a -> onRemoveFromCart(p, q, a) },
            { p, i, q, a -> onQtyChange(p, i, q, a) }
        ).apply {
            setItems(item.products)
            cartItems = this@CategorySpotlightAdapter.cartItems
        }

        // With fewer than five products, the title loses its compound drawable and tapping it does
        // nothing, so only the see-all button opens the category.
        if (item.products.size < 5) {
            itemView.findViewById<TextView>(R.id.category_title)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        itemView.findViewById<MaterialButton>(R.id.see_all_btn).setOnClickListener { seeAllAction(item) }
        itemView.findViewById<TextView>(R.id.category_title).setOnClickListener {
            if (item.products.size >= 5) seeAllAction(item)
        }
    }
}
