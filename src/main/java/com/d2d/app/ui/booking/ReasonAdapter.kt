/*
 * Keeps the chosen row as an index into items and redraws the whole list on each tap. The base
 * class gets an empty action, so only this listener reports taps.
 */
package com.d2d.app.ui.booking

import android.view.View
import android.widget.RadioButton
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter

/**
 * A single-choice list of reasons; a tap checks that reason and reports it with its position.
 */
class ReasonAdapter(private val action: (String, Int) -> Unit) :
    SimpleAdapter<String, String>(R.layout.reason_item, {}) {
    private var selected = -1

    override fun onBind(holder: VH<String>, item: String) {
        (holder.itemView as RadioButton).apply {
            text = item
            // Equal strings share the index of the first one, so duplicate reasons are checked
            // together.
            isChecked = items.indexOf(item) == selected
        }
    }

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener {
            // Reads the item from the row's tag, which must hold the bound string.
            val item = itemView.tag as String
            selected = items.indexOf(item)
            notifyDataSetChanged()
            action(item, selected)
        }
    }
}
