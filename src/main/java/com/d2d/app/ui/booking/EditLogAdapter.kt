/*
 * Lists BookingDto items in edit_log_item rows through SimpleAdapter; per-item binding and
 * listener setup add nothing beyond the inflated layout.
 */
package com.d2d.app.ui.booking

import android.view.View
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.BookingDto

class EditLogAdapter : SimpleAdapter<BookingDto, BookingDto>(R.layout.edit_log_item, {

}){
    override fun onBind(holder: VH<BookingDto>, item: BookingDto) {
        holder.itemView.run {

        }
    }

    override fun setupListener(itemView: View) {

    }
}
