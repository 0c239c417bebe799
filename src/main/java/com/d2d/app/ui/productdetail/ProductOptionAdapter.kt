/*
 * Each option row builds its own ProductOptionValueAdapter, preselects the cart item's value by
 * matching names and turns its taps into this adapter's action.
 */
package com.d2d.app.ui.productdetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductAttrDto
import com.d2d.app.swagger.models.ProductOptionDto

/**
 * One row per product option (e.g. "Size") with its values to choose from. Choosing a value reports the option's
 * name and the value's name as a ProductAttrDto; the values of the cart item's variant, once set, start selected.
 */
class ProductOptionAdapter(action: (ProductAttrDto) -> Unit) :
    SimpleAdapter<ProductOptionDto, ProductAttrDto>(R.layout.product_option_item, action) {

    /**
     * Read only while binding; setting it does not redraw rows already bound.
     */
    private var cartItem: CartItemDto? = null

    fun setCartItem(cartItem: CartItemDto) {
        this.cartItem = cartItem
    }

    override fun onBind(holder: VH<ProductOptionDto>, item: ProductOptionDto) {
        holder.itemView.findViewById<TextView>(R.id.option_name).text = item.name
        // Matched by option name; with no cart item, or no attribute of that name, the value is
        // null.
        val cartValue = cartItem?.product?.productAttributes?.find { it.name == item.name }?.value
        holder.itemView.findViewById<RecyclerView>(R.id.option_value_list).adapter =
            ProductOptionValueAdapter({ clickAction(ProductAttrDto(item.name, it.name)) }, {}).apply {
                // A null value, or one not among the option's values, leaves nothing preselected.
                currentSelectedAttr = item.values.find { it.name == cartValue }
                setItems(item.values)
            }
    }

    /**
     * Rows take no clicks themselves; choices come only from the nested value lists.
     */
    override fun setupListener(itemView: View) = Unit
}
