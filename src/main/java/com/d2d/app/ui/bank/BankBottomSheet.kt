/*
 * Shows a bottom sheet dialog that lists the banks passed in at construction and marks the one
 * whose id equals selected. onViewCreated sets the title and close button, then fills a vertical
 * RecyclerView backed by BankBottomSheetAdapter, with dividers between rows. It adds an
 * empty-state view when the list has no entries. Tapping a row closes the sheet and then passes
 * the chosen BankDto to the caller's action.
 */
package com.d2d.app.ui.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.swagger.models.BankDto
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Constructor arguments are not restored when the system recreates a fragment, so this sheet only
 * works while the creating screen keeps it alive; a recreated one closes.
 */
class BankBottomSheet(
    private val selected: String? = null,
    private val header: String? = null,
    private val data: List<BankDto> = emptyList(),
    private val action: ((BankDto) -> Unit) = {}
) : BottomSheetDialogFragment() {

    private var emptyMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bank_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's own title stays unless a non-empty header was passed.
        if (!header.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.title).text = header

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            dismiss()
        }
        // Rows are stacked vertically with the list_divider drawable between them; the !! throws
        // if that drawable cannot be resolved.
        val layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(requireContext(), layoutManager.orientation)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)!!
        dividerItemDecoration.setDrawable(dividerDrawable)

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            this.layoutManager = layoutManager
            addItemDecoration(dividerItemDecoration)
            // Passing selected lets the adapter check the matching row. A tap first requests the
            // sheet's dismissal and only then runs the caller's action with the chosen bank.
            adapter = BankBottomSheetAdapter(selected) {
                dismiss()
                action(it)
            }.apply {
                setItems(data)
            }
        }

        // An empty list puts an empty-state view into view_container, while a non-empty list
        // clears that container.
        if (data.isEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.view_container)
                .addView(createEmptyView(emptyMessage ?: ""))
        } else {
            requireView().findViewById<FrameLayout>(R.id.view_container).removeAllViews()
        }
    }

    // Inflates view_empty without a parent, so it has no layout params until addView attaches it,
    // and puts msg in its subtitle.
    private fun createEmptyView(msg: String): View {
        val inflater = LayoutInflater.from(requireContext())
        val layout = inflater.inflate(R.layout.view_empty, null, false)
        layout.findViewById<TextView>(R.id.empty_subtitle).text = msg
        return layout
    }

    private fun enableExpandedMode(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val dialog = dialog as BottomSheetDialog
                    val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        )
    }

    // The dialog is built with AppTheme_BottomSheetDialog instead of the default bottom sheet
    // style.
    override fun getTheme() = R.style.AppTheme_BottomSheetDialog
}
