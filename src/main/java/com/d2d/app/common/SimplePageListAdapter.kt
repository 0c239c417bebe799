/*
 * Binds paged items to RecyclerView rows that share one layout, leaving the actual binding to
 * subclasses and sending row clicks to a single callback. Each bind first stores the item in the
 * row view's tag, then calls onBind, then attaches a click listener that reads the tag back as U.
 * This way the callback receives whatever item the row holds at click time. Binds that carry
 * payloads take the same three steps through the payload overload of onBind. Which items match and
 * whether their contents are equal are decided by the two lambdas given to DiffItemCallback.
 */
package com.d2d.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class SimplePageListAdapter<T : Any, U>(
    @LayoutRes protected val layoutRes: Int,
    protected val listener: (U) -> Unit,
    diffCallback: DiffItemCallback<T>
) : PagingDataAdapter<T, SimplePageListAdapter.VH<T>>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH<T> {
        val inflater = LayoutInflater.from(parent.context)
        return getViewHolder(inflater, parent, viewType)
    }

    override fun onBindViewHolder(holder: VH<T>, position: Int) {
        // getItem returns null for a placeholder position whose page has not loaded yet, and then
        // the row is left as it was.
        getItem(position)?.let {
            val item = it
            // The tag must be set before setupListener, because the click handler reads the item
            // from the tag instead of capturing it.
            holder.itemView.tag = item
            onBind(holder, item)
            setupListener(holder.itemView)
        }
    }

    override fun onBindViewHolder(
        holder: VH<T>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // With no payloads, the superclass falls through to the two-argument onBindViewHolder
            // above.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            getItem(position)?.let {
                val item = it
                holder.itemView.tag = item
                onBind(holder, item, payloads)
                setupListener(holder.itemView)
            }
        }

    }

    open fun getViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH<T> {
        return VH(inflater.inflate(layoutRes, parent, false))
    }

    open fun onBind(holder: VH<T>, item: T) {}
    open fun onBind(holder: VH<T>, item: T, payload: List<Any>) {}

    @Suppress("unchecked_cast")
    open fun setupListener(itemView: View) {
        // U must match the runtime type of the tagged item, or the click throws
        // ClassCastException.
        itemView.setOnClickListener { listener(itemView.tag as U) }
    }

    open class VH<T : Any>(view: View) : RecyclerView.ViewHolder(view)

    class DiffItemCallback<T : Any>(
        private val sameItem: (oldItem: T, newItem: T) -> Boolean,
        private val sameContents: (oldItem: T, newItem: T) -> Boolean
    ) : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
            sameItem(oldItem, newItem)

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
            sameContents(oldItem, newItem)
    }
}
