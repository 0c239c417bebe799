package com.d2d.app.ui.page

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.PageCategoryDto

import kotlinx.android.synthetic.main.slug_faq_list_item.view.*

class SlugSectionAdapter(action: (PageCategoryDto) -> Unit) :
    SimpleAdapter<PageCategoryDto, PageCategoryDto>(
        R.layout.slug_faq_list_item,
        action
    ) {

    override fun onBind(holder: VH<PageCategoryDto>, item: PageCategoryDto) {
        holder.itemView.apply {
            // A header shows when the name differs from the row above, in whatever order rows bind.
            if (item.name != items.getOrNull(holder.bindingAdapterPosition - 1)?.name){
                section.text = item.name
                section.visibility = View.VISIBLE
            } else {
                section.visibility = View.GONE
            }
            // The divider decoration is added only when the recycled sublist has none yet, so
            // reused views keep a single one.
            sublist.layoutManager = LinearLayoutManager(sublist.context)
            val decoration =
                DividerItemDecoration(sublist.context, DividerItemDecoration.VERTICAL)
            // The !! throws if the divider drawable cannot be resolved.
            val dn = ContextCompat.getDrawable(sublist.context, R.drawable.list_divider)!!
            decoration.setDrawable(dn)
            if (sublist.itemDecorationCount == 0) sublist.addItemDecoration(decoration)

            sublist.adapter = SectionFaqAdapter{

            }.apply {
                setItems(item.faqs)
            }
        }
    }

    override fun setupListener(itemView: View) {

    }


}
