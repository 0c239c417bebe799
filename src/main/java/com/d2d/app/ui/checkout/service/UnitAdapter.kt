/*
 * Lists unit counts as "N unit" rows. A tap checks the tapped row, unchecks the row tapped before
 * it, and passes the row's view tag, cast to Int, to the action callback.
 */
package com.d2d.app.ui.checkout.service

import android.view.View
import android.widget.CheckedTextView

import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter

class UnitAdapter(private val action: (Int) -> Unit) :
    SimpleAdapter<Int, Int>(R.layout.service_option_value_item, action) {

    /**
     * The row tapped last, kept only so its check mark can be cleared on the next tap.
     */
    private var lastView: View? = null
    override fun onBind(holder: VH<Int>, item: Int) {
        holder.itemView.apply {
            findViewById<CheckedTextView>(R.id.value_text).text = "$item unit"
            setOnClickListener {
                lastView?.findViewById<CheckedTextView>(R.id.value_text)?.apply {
                    isChecked = false
                }
                findViewById<CheckedTextView>(R.id.value_text).isChecked = true
                lastView = this
                action(holder.itemView.tag as Int)
            }
        }
    }

    // Click handling is set up per item in onBind
    override fun setupListener(itemView: View) {
    }
}
