/*
 * Binds product option values as checkable rows and keeps one row selected at a time. A row counts
 * as selected when its name matches currentSelectedAttr. Binding such a row, or tapping any row,
 * passes the row's tag to action and the row view to handleSelectChange. lastView tracks the
 * selected row.
 */
package com.d2d.app.ui.productdetail

import android.view.View
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.ProductOptionValueDto
import kotlinx.android.synthetic.main.product_option_value_item.view.*
import java.util.Locale

class ProductOptionValueAdapter(
    private val action: (ProductOptionValueDto) -> Unit,
    private val handleSelectChange: (View) -> Unit
) : SimpleAdapter<ProductOptionValueDto, ProductOptionValueDto>(R.layout.product_option_value_item, action) {

    var lastView: View? = null
    var currentSelectedAttr: ProductOptionValueDto? = null

    override fun onBind(holder: VH<ProductOptionValueDto>, item: ProductOptionValueDto) {
        val value = item

        // Matches by name only, so a null currentSelectedAttr leaves every row unchecked.
        val chosen = currentSelectedAttr?.name == value.name

        holder.itemView.run {
            value_text.isChecked = chosen

            // Only the first character is capitalised in the default locale, so "red" shows as
            // "Red".
            value_text.text = value.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }

            // The preselected value is reported as selected when it is bound
            when (chosen) {
                true -> {
                    action(tag as ProductOptionValueDto)
                    handleSelectChange(this)
                    lastView = this
                }
                false -> Unit
            }

            // The old row is unchecked before lastView moves here; otherwise the new row would be
            // the one cleared.
            setOnClickListener {
                lastView?.value_text?.isChecked = false
                lastView?.value_image?.isChecked = false
                value_text.isChecked = true
                value_image.isChecked = true
                lastView = this
                action(tag as ProductOptionValueDto)
                handleSelectChange(this)
            }
        }
    }

    override fun setupListener(itemView: View) = Unit
}
