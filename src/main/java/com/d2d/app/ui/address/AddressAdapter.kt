/*
 * Binds saved addresses into a paged list, showing a capitalized type label, the address text and
 * an icon chosen by type. Taps, long presses and the set-default button are passed to the three
 * supplied callbacks. The row click handlers read the bound item from the view tag, so that tag
 * must hold an AddressDto or the cast throws.
 */
package com.d2d.app.ui.address

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.swagger.models.AddressDto

class AddressAdapter(
    private val action: (item: AddressDto) -> Unit,
    private val setDefault: (item: AddressDto) -> Unit,
    private val deleteAction: (item: AddressDto) -> Unit
) : SimplePageListAdapter<AddressDto, AddressDto>(
    R.layout.address_item,
    action,
    DIFF_CALLBACK
) {
    companion object {
        /**
         * Rows are the same item when their ids match, and unchanged only when the whole DTO is
         * equal.
         */
        private val DIFF_CALLBACK = DiffItemCallback<AddressDto>(
            { oldItem, newItem -> oldItem.id == newItem.id },
            { oldItem, newItem -> oldItem == newItem }
        )
    }

    override fun onBind(holder: VH<AddressDto>, item: AddressDto) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.name).text =
                item.type?.replaceFirstChar { it.uppercaseChar() }
            findViewById<TextView>(R.id.address).text = item.name
            // Only exact lowercase "home" and "work" get their own icons, and any other type,
            // including null, gets the generic one.
            findViewById<ImageView>(R.id.addressTypeImage).setImageResource(when(item.type) {
                "home" -> R.drawable.ic_savedaddressdefault
                "work" -> R.drawable.ic_defaultcase
                else -> R.drawable.ic_savedaddress
            })
            // Set on each bind rather than in setupListener, because the lambda captures this
            // row's item.
            findViewById<TextView>(R.id.set_default_btn).setOnClickListener { setDefault(item) }
        }
    }

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener { action(itemView.tag as AddressDto) }
        itemView.setOnLongClickListener {
            deleteAction(itemView.tag as AddressDto)
            // Returning true consumes the long press, so no click fires after it.
            return@setOnLongClickListener true
        }
    }
}
