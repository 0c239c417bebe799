/*
 * Shows a one-choice list of strings in a bottom sheet: a vertical layout holds an optional header
 * and a RecyclerView whose Adapter checks the row equal to selected. A tap goes into the lambda
 * built in onCreateView. That lambda dismisses the sheet and then calls action with the tapped
 * string. The constructor values are held only in fields, not in arguments, so onCreate closes any
 * instance that is restored from saved state.
 */
package com.d2d.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.getValueInDP
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet to pick one text among data, with selected checked. Picking a row closes the sheet
 * first and only then passes the chosen text to the action.
 */
class ListBottomSheet(
    private val selected: String? = null,
    private val header: String? = null,
    private val data: List<String> = emptyList(),
    private val action: (String) -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        // getValueInDP turns 16 dp into the Int that setPadding takes as pixels, used for all four
        // sides of the header.
        val padding = context.getValueInDP(16f)
        addView(TextView(context).apply {
            text = header
            textSize = 18f
            setPadding(padding, padding, padding, padding)
            // A null or empty header makes the text view gone, so the list sits at the top of the
            // sheet.
            isVisible = !header.isNullOrEmpty()
        })
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // The Adapter gets its own copy of selected and a lambda that wraps action with the
            // dismiss.
            adapter = Adapter(selected) { item ->
                dismiss()
                action(item)
            }.apply { setItems(data) }
        })
    }

    // Rows use the platform's single-choice layout, whose CheckedTextView has the id text1.
    inner class Adapter(private val selected: String?, action: (String) -> Unit) :
        SimpleAdapter<String, String>(android.R.layout.simple_list_item_single_choice, action) {

        override fun onBind(holder: VH<String>, item: String) {
            holder.itemView.findViewById<CheckedTextView>(android.R.id.text1).apply {
                text = item
                // Only rows equal to selected are checked: with a null selected none is, and
                // duplicates of selected are all checked.
                isChecked = item == selected
            }
        }
    }

    // Styles the dialog with the app's bottom-sheet theme instead of the activity's default.
    override fun getTheme(): Int = R.style.AppTheme_BottomSheetDialog
}
