/*
 * Binds each paged notification to a list row and passes row clicks to the action given by the
 * caller. The unseen indicator shows only when status is exactly "unseen". Paging treats two rows
 * with the same id as the same item, and redraws a row only when the old and new items differ
 * under equals.
 */
package com.d2d.app.ui.notif

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.ext.asFormattedDateWithoutYear
import com.d2d.app.swagger.models.NotifDto

class NotifAdapter(private val action:(item: NotifDto) -> Unit) : SimplePageListAdapter<NotifDto, NotifDto>(R.layout.notif_item , action, DIFF_CALLBACK) {

    override fun onBind(holder: VH<NotifDto>, item: NotifDto) {
        val v = holder.itemView

        v.findViewById<ImageView>(R.id.status_indicator).visibility = if (item.status == "unseen") View.VISIBLE else View.GONE
        v.findViewById<TextView>(R.id.title_txt).text = item.title
        v.findViewById<TextView>(R.id.message_txt).text = item.message
        v.findViewById<TextView>(R.id.date_txt).text = item.createdAt.asFormattedDateWithoutYear()

    }

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener {
            // Expects the row's tag to hold the bound NotifDto. Any other tag makes this cast
            // throw.
            val item = itemView.tag as NotifDto
            action.invoke(item)
        }
    }

    companion object {
        private val DIFF_CALLBACK = DiffItemCallback<NotifDto>(
                sameItem = { old, new -> old.id == new.id},
                sameContents = { old, new -> old == new})
    }
}
