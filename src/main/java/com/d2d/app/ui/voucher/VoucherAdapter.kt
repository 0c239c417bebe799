/*
 * Binds each VoucherDto to the voucher_item layout, with SimplePageListAdapter given the layout,
 * the click action and a diff callback. The callback treats vouchers with the same id as the same
 * row and redraws that row only when the two objects are not equal. isCurrent is fixed per
 * adapter, so one adapter dims either every row or only the used ones.
 */
package com.d2d.app.ui.voucher

import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDateWithoutYear
import com.d2d.app.swagger.models.VoucherDto
import kotlinx.android.synthetic.main.voucher_item.view.*

/**
 * Paged vouchers: title, description, minimum order and end date. Past (not current) and used
 * vouchers are dimmed.
 */
class VoucherAdapter(
    private val isCurrent: Boolean = true,
    action: (VoucherDto) -> Unit
) : SimplePageListAdapter<VoucherDto, VoucherDto>(R.layout.voucher_item, action, DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = DiffItemCallback<VoucherDto>(
            { oldItem, newItem -> oldItem.id == newItem.id },
            { oldItem, newItem -> oldItem == newItem })
    }

    override fun onBind(holder: VH<VoucherDto>, item: VoucherDto) {
        holder.itemView.apply {
            voucher_title.text = item.title
            voucher_description.text = item.description
            voucher_min_order.text = context.getString(R.string.voucher_min_order, item.minOrder)
            voucher_end_date.text = context.getString(R.string.until_date, item.endDate.asFormattedDateWithoutYear())
            // Full opacity needs both a current list and an unused voucher; e.g. a used voucher in
            // the current list is still drawn at 0.5.
            alpha = if (isCurrent && !item.alreadyUsed) 1f else 0.5f
        }
    }
}
