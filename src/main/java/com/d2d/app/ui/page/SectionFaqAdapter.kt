/*
 * Binds each PageFaqDto to one slug_faq_sublist_item row, putting its question and answer into the
 * row's two TextViews.
 */
package com.d2d.app.ui.page

import android.view.View
import android.widget.TextView
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.PageFaqDto

class SectionFaqAdapter(action: (PageFaqDto) -> Unit) : SimpleAdapter<PageFaqDto, PageFaqDto>(R.layout.slug_faq_sublist_item, action) {
    override fun onBind(holder: VH<PageFaqDto>, item: PageFaqDto) {
        // Both texts are set on every bind, so no text from an earlier item stays in the row.
        with (holder.itemView) {
            findViewById<TextView>(R.id.question).text = item.question
            findViewById<TextView>(R.id.answer).text = item.answer
        }
    }

    override fun setupListener(itemView: View) {

    }

}
