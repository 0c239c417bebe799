/*
 * Binds each BankDto to a bank_list_item row for the bank picker: the bank name, a check mark
 * shown only where the id equals selected, and the bank image loaded through Glide. The tap action
 * is handed on to SimpleAdapter's constructor.
 */
package com.d2d.app.ui.bank

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.BankDto

class BankBottomSheetAdapter(
    private val selected: String?,
    action: ((BankDto) -> Unit)
) : SimpleAdapter<BankDto, BankDto>(R.layout.bank_list_item, action) {

    override fun onBind(holder: SimpleAdapter.VH<BankDto>, item: BankDto) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.text).text = item.bankName
            findViewById<ImageView>(R.id.checkbox).visibility =
                if (selected == item.id) View.VISIBLE else View.GONE
            // A missing URL or a failed load shows the bank drawable, and images are
            // centre-cropped with 8 pixel rounded corners.
            Glide.with(findViewById<ImageView>(R.id.image))
                .load(item.image?.url).placeholder(R.drawable.bank).error(R.drawable.bank)
                .transform(CenterCrop(), RoundedCorners(8))
                .into(findViewById(R.id.image))
        }
    }
}
