/*
 * Shows a bottom sheet that lists item types, ticks the one matching `selected`, and reports the
 * user's pick through `action`. The list and callback live only in constructor fields, so a sheet
 * the system recreates cannot rebuild them. onViewCreated wires the close button, builds a
 * vertical list with a custom divider, and fills the inner Adapter from `data`. The adapter's
 * handler closes the sheet and then passes the chosen item on. An empty list adds an empty-state
 * view to the container; otherwise the container is cleared.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.ext.find
import com.d2d.app.ext.hide
import com.d2d.app.ext.showIf
import com.d2d.app.swagger.models.ItemType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

class ItemTypeBottomSheet(
    private val selected: String? = null,
    private val data: List<ItemType> = emptyList(),
    private val action: (ItemType) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Subtitle for the empty-state view; when it is null, the subtitle is shown as an empty
    // string.
    private var emptyMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.item_type_bottomsheet, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView()) {

            find<ImageView>(R.id.close_button).setOnClickListener {
                dismiss()
            }

            find<RecyclerView>(R.id.list).apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The `!!` means the list_divider drawable must resolve; if it does not, setup
                // throws.
                addItemDecoration(DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL).apply {
                    setDrawable(ContextCompat.getDrawable(requireContext(),
                        R.drawable.list_divider)!!)
                })
                // The sheet is dismissed before `action` runs, so the callback receives the item
                // after the sheet has been told to close.
                adapter = Adapter(selected) { item ->
                    dismiss()
                    action(item)
                }.apply { setItems(data) }
            }

            if (data.isEmpty()) {
                // A fresh empty view is inflated on each view creation and added on top of
                // whatever the container already holds.
                find<FrameLayout>(R.id.view_container).addView(createEmptyView(emptyMessage ?: ""))
            } else find<FrameLayout>(R.id.view_container).removeAllViews()
        }


    }

    private fun createEmptyView(msg: String): View =
        LayoutInflater.from(requireContext()).inflate(R.layout.view_empty, null, false).apply {
            find<TextView>(R.id.empty_subtitle).text = msg
        }

    inner class Adapter(private val selected: String?, action: (ItemType) -> Unit) :
        SimpleAdapter<ItemType, ItemType>(R.layout.bank_list_item, action) {

        /**
         * The checkbox compares names case-insensitively with Locale.ROOT, so a `selected` of
         * "Documents" ticks an item named "documents". A null `selected` ticks no row.
         */
        override fun onBind(holder: VH<ItemType>, item: ItemType) {
            with(holder.itemView) {

                // The shared image view is hidden; `item.icon` is used instead as a drawable
                // resource id at the text's start.
                find<ImageView>(R.id.image).hide()
                find<TextView>(R.id.text).apply {
                    text = item.name
                    setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                }
                find<ImageView>(R.id.checkbox).showIf(
                    selected?.toLowerCase(Locale.ROOT) == item.name.toLowerCase(Locale.ROOT)
                )
            }
        }

    }

    // Applies the app's bottom-sheet dialog style to this fragment.
    override fun getTheme(): Int = R.style.AppTheme_BottomSheetDialog

}
