/*
 * Lets the user step a cart item's quantity up or down, then passes the final count to
 * onUpdateAction when Update is tapped. The field qty holds the working count, and the LiveData
 * quanty, seeded with it, receives each new value. The observer on quanty redraws the number and
 * re-enables the plus and minus buttons. Together these keep taps within 1 to stockQty.
 */
package com.d2d.app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.d2d.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class UpdateCartQuantityBottomSheet(private var qty: Int = 0, private var stockQty: Int = 0, private val onUpdateAction: (qty: Int) -> Unit = {}) : BottomSheetDialogFragment() {
    private var isOutOfStock = false
    // Starts at the constructor's qty. Each plus or minus tap posts the changed field to it.
    private val quanty = MutableLiveData(qty)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.update_quantity_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    private fun setupView() {
        // A stock of zero disables both buttons from the start. With qty 2 and stock 5 both are
        // enabled, and with qty 1 minus is disabled.
        isOutOfStock = stockQty == 0
        requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled =
        !isOutOfStock && qty < stockQty

        requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled =
        !isOutOfStock && qty > 1

        requireView().findViewById<ImageButton>(R.id.plus_btn).setOnClickListener {
            // The field is changed first and then posted. postValue delivers on the main thread
            // later, so the label and buttons update after the click returns.
            quanty.postValue(++qty)
        }

        requireView().findViewById<ImageButton>(R.id.minus_btn).setOnClickListener {
            quanty.postValue(--qty)
        }

        requireView().findViewById<MaterialButton>(R.id.update_qty_btn)
            .setOnClickListener {
                // quanty was created with a value, so the qty fallback only applies if that value
                // is null.
                onUpdateAction.invoke(quanty.value ?: qty)
                dismiss()
            }

        quanty.observe(viewLifecycleOwner) { qty ->
            requireView().findViewById<TextView>(R.id.quantity).text = "$qty"

            // The observer also runs once for the starting value, so these checks take over from
            // the initial ones. For example, qty 5 with stockQty 5 disables plus, and qty 1
            // disables minus.
            requireView().findViewById<ImageButton>(R.id.plus_btn).isEnabled = qty < stockQty
            requireView().findViewById<ImageButton>(R.id.minus_btn).isEnabled = qty > 1
        }
    }

}
