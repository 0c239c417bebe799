/*
 * Keeps its own copy of the items and inflates layout for every row. On each bind it tags the row
 * with its item, calls the subclass's onBind, then installs a click listener that passes that tag
 * to clickAction. Subclasses only fill in the row's views in onBind.
 */
package com.d2d.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds a plain list of items of type T to a single layout and reports clicks as U. The click reads
 * U back from the row's tag, which holds T, so U should match T.
 */
abstract class SimpleAdapter<T, U>(
    @LayoutRes protected val layout: Int,
    protected val clickAction: (U) -> Unit
) : RecyclerView.Adapter<SimpleAdapter.VH<T>>() {

    protected val items: MutableList<T> = mutableListOf()

    fun setItems(items: List<T>) {
        // Clear then addAll copies the given list, so later edits to the caller's list do not
        // reach the adapter; notifyDataSetChanged redraws every row.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH<T> =
        VH(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: VH<T>, position: Int) {
        val item = items[position]
        // The tag must be set before setupListener, because the click handler reads the item from
        // it.
        holder.itemView.tag = item
        onBind(holder, item)
        setupListener(holder.itemView)
    }

    open fun onBind(holder: VH<T>, item: T) {}
    open fun onBind(holder: VH<T>, item: T, position: Int) {}

    @Suppress("UNCHECKED_CAST")
    open fun setupListener(itemView: View) {
        // The tag is read at click time, so a recycled row reports the item it was last bound to.
        itemView.setOnClickListener { clickAction(itemView.tag as U) }
    }

    open class VH<T>(view: View) : RecyclerView.ViewHolder(view)
}
