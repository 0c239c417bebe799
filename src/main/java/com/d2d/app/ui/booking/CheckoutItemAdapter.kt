/*
 * Shows one editable card per checkout item in a RecyclerView and writes the user's edits straight
 * back into the CheckoutItemDto objects held by the checkoutItems LiveData. Once the adapter is
 * attached to a RecyclerView, it observes that LiveData and rebinds the rows. Text fields update
 * the DTOs without notifying the adapter. Picker results come back through the public update
 * methods, which do notify the adapter. The fields currentLatLng and suggestLocationList are
 * shared by every row, so setting either one rebinds the whole list.
 */
package com.d2d.app.ui.booking

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.ItemType
import com.d2d.app.swagger.models.LatLngDto
import com.google.android.material.textfield.TextInputEditText
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec

/**
 * Each row callback gets the row's absolute adapter position, which the host later passes back to
 * the update methods as the index. SimpleAdapter's item-click slot is filled with an empty lambda.
 */
class CheckoutItemAdapter(
    private val checkoutItems: LiveData<MutableList<CheckoutItemDto>>,
    private val onPickup: (Int) -> Unit,
    private val onDropOff: (Int) -> Unit,
    private val onDropOffSuggest: (Int, LatLngDto) -> Unit,
    private val onItemType: (Int, String?) -> Unit,
    private val onItemWeight: (Int, String?) -> Unit,
    private val onRemoveItem: (Int) -> Unit,
    private val onPickContact: (Int) -> Unit,
    private val onHasReturn: (Boolean, String) -> Unit
) : SimpleAdapter<CheckoutItemDto, CheckoutItemDto>(
    R.layout.checkout_list_item,
    {  }
) {
    // Fallback pickup for rows without one, and the reference used to label a pickup as "Current
    // location".
    private var currentLatLng: LatLngDto? = null
    // Null hides the suggestion strip in every row; any list, even an empty one, shows it.
    private var suggestLocationList: List<LatLngDto>? = null

    // Observation only starts if the RecyclerView has a view-tree lifecycle owner; without one,
    // setItems is never called from here.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            checkoutItems.observe(lifecycleOwner) { items ->
                setItems(items)
            }
        }
    }

    // Payload binds arrive from updateDropOff with silentRefresh; a full onBind would call setText
    // on every edit field again.
    override fun onBindViewHolder(
        holder: VH<CheckoutItemDto>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item =  holder.itemView
        val data = items[position]

        // A LatLngDto payload only refreshes the drop-off text
        if(payloads.firstOrNull() is LatLngDto) {
            // Only the first payload is read; a LatLngDto with a null addressName shows "Error".
            val payloadData = payloads.firstOrNull() as LatLngDto
            item.findViewById<TextView>(R.id.drop_off_txt).text = payloadData.addressName ?: "Error"
        }

        else {
            onBind(holder, data)
        }
    }

    // Like the other private update methods, this writes into the DTO in place and does not
    // notify, so typing never triggers a rebind. An index out of range, such as a position of -1,
    // finds no item and changes nothing. Empty text is stored as null.
    private fun updateName(index: Int, recipientName: String?) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)
        if (item != null) {
            item.recipientName = if(recipientName.isNullOrEmpty()) null else recipientName
        }
    }

    private fun updatePhoneNum(index: Int, phoneNum: String?) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)
        if (item != null) {
            item.recipientPhone = if(phoneNum.isNullOrEmpty()) null else phoneNum
        }
    }

    private fun updateFee(index: Int, itemFee: Double?) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)
        if (item != null) {
            item.itemPrice = itemFee
        }
    }

    private fun updateNote(index: Int, note: String?) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)
        if (item != null) {
            item.deliveryNote = if(note.isNullOrEmpty()) null else note
        }
    }

    // Public update methods are the way picker results come back in, and they rebind the row so
    // the new value shows.
    fun updatePickup(index: Int, latLng: LatLngDto) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)

        if (item != null) {
            item.pickUp = latLng
            notifyItemChanged(index)
        }
    }

    // With silentRefresh, the LatLngDto goes out as a payload, so onBindViewHolder refreshes only
    // the drop-off label and keeps what is in the text fields.
    fun updateDropOff(index: Int, latLng: LatLngDto, silentRefresh: Boolean = false) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)

        if (item != null) {
            item.dropOff = latLng
            if (silentRefresh) {
                notifyItemChanged(index, latLng)
            }
            else {
                notifyItemChanged(index)
            }

        }

    }

    fun updateItemType(index: Int, type: String) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)

        if (item != null) {
            item.itemType = type
            notifyItemChanged(index)
        }
    }

    fun updateWeight(index: Int, weight: String) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)

        if (item != null) {
            item.itemWeight = weight
            notifyItemChanged(index)
        }
    }

    // Does not notify, because the checkbox on screen already shows the new state.
    fun updateHasReturn(index: Int, value: Boolean) {
        val items = this.checkoutItems.value
        val item = items?.getOrNull(index)

        if (item != null) {
            item.hasReturn = value
        }
    }

    override fun onBind(holder: VH<CheckoutItemDto>, item: CheckoutItemDto) {
        val view = holder.itemView

        // The label is one-based, so position 0 shows "1".
        view.findViewById<TextView>(R.id.index_indicator).text = (holder.absoluteAdapterPosition + 1).toString()

        // The first card has no close button, so at least one item always stays on screen.
        view.findViewById<ImageView>(R.id.close_btn).visibility =
            if(holder.absoluteAdapterPosition >= 1) View.VISIBLE else View.GONE

        // A row with no pickup takes the current location, and it keeps that location even if
        // setCurrentLocation later supplies a different one.
        if(item.pickUp == null) {
            item.pickUp = currentLatLng
        }

        // The match compares address names only. When both pickup and current location are null,
        // null equals null and the text first becomes "Current location"; the next check replaces
        // it with "Add pick up".
        view.findViewById<TextView>(R.id.pickup_txt).text = if (item.pickUp?.addressName == currentLatLng?.addressName) "Current location" else item.pickUp?.addressName
        if(item.pickUp == null && currentLatLng == null) {
            view.findViewById<TextView>(R.id.pickup_txt).text = "Add pick up"
        }
        view.findViewById<TextView>(R.id.drop_off_txt).text = item.dropOff?.addressName ?: "Add drop off"
        view.findViewById<TextInputEditText>(R.id.name_edit).setText(item.recipientName)
        view.findViewById<TextInputEditText>(R.id.phone_edit).setText(item.recipientPhone)
        view.findViewById<TextInputEditText>(R.id.price_edit).setText(item.itemPrice?.toString() ?: "")
        view.findViewById<TextInputEditText>(R.id.driver_note_edit).setText(item.deliveryNote)
        view.findViewById<TextView>(R.id.item_weight_txt).text = item.itemWeight ?: ""
        view.findViewById<TextView>(R.id.item_type_txt).text = item.itemType ?: "Item type"

        // Case-insensitive lookup where the first match wins. For example, "document" matches a
        // type named "Document". With no match, the ic_box icon is used.
        var selectedItemType: ItemType? = null
        for (itemType in ItemType.types) {
            if(itemType.name.lowercase() == item.itemType?.lowercase()) {
                selectedItemType = itemType
                break
            }
        }
        view.findViewById<TextView>(R.id.item_type_txt).setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedItemType?.icon ?: R.drawable.ic_box, 0)
        view.findViewById<CheckBox>(R.id.book_return_checkbox).isChecked = item.hasReturn

        // Set Listeners
        view.findViewById<TextView>(R.id.pickup_txt).setOnClickListener {
            onPickup.invoke(holder.absoluteAdapterPosition)
        }

        view.findViewById<TextView>(R.id.drop_off_txt).setOnClickListener {
            onDropOff.invoke(holder.absoluteAdapterPosition)
        }

        view.findViewById<TextView>(R.id.item_type_txt).setOnClickListener {
            onItemType.invoke(holder.absoluteAdapterPosition, item.itemType)
        }

        // The position is read when the text changes, not when the row is bound, so a row that has
        // moved updates the right DTO.
        view.findViewById<TextInputEditText>(R.id.name_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateName(
                    index = holder.absoluteAdapterPosition,
                    recipientName = p0.toString()
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        view.findViewById<TextInputEditText>(R.id.phone_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updatePhoneNum(
                    index = holder.absoluteAdapterPosition,
                    phoneNum = p0.toString()
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        view.findViewById<TextInputEditText>(R.id.price_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val feeInput = p0.toString()
                // Unparsable text such as "" or "12," gives null and clears the price. "12.5" is
                // stored as 12.5 and bound back as "12.5".
                val fee :Double?  = feeInput.toDoubleOrNull()

                updateFee(
                    index = holder.absoluteAdapterPosition,
                    itemFee = fee
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        view.findViewById<TextInputEditText>(R.id.driver_note_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateNote(
                    index = holder.absoluteAdapterPosition,
                    note = p0.toString()
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        view.findViewById<TextView>(R.id.item_weight_txt).setOnClickListener {
            onItemWeight(holder.absoluteAdapterPosition, item.itemWeight)
        }

        view.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            onRemoveItem(holder.absoluteAdapterPosition)
        }

        view.findViewById<ImageView>(R.id.contact_picker).setOnClickListener {
            onPickContact(holder.absoluteAdapterPosition)
        }


        // A return can only be booked once drop-off and recipient phone are set
        view.findViewById<CheckBox>(R.id.book_return_checkbox).setOnClickListener {
            // Drop-off is checked before phone. This branch unchecks the box but leaves
            // item.hasReturn as it was.
            if(item.dropOff == null) {
                val message = "Please fill drop off location in order to use \"Book a Return\""
                view.findViewById<CheckBox>(R.id.book_return_checkbox).isChecked = false
                onHasReturn(false, message)
            }
            else if(item.recipientPhone.isNullOrEmpty()) {
                val message = "Please fill recipient phone number in order to use \"Book a Return\""
                view.findViewById<CheckBox>(R.id.book_return_checkbox).isChecked = false
                updateHasReturn(
                    index = holder.absoluteAdapterPosition,
                    value = false
                )
                onHasReturn(false, message)
            }
            else {
                // The stored value follows the checkbox, but onHasReturn always gets true here;
                // that true means the checks passed, not that the box is ticked.
                updateHasReturn(
                    index = holder.absoluteAdapterPosition,
                    value = (it as CheckBox).isChecked
                )
                onHasReturn(true, "")
            }

        }

        view.findViewById<ImageView>(R.id.cod_fee_info_icon).setOnClickListener {
            val message = view.context.getString(R.string.cod_info_message)
            // The tooltip is built fresh on each tap and anchored to the tapped icon.
            handleDisplayToolTip(view.context, it, message)
        }

        view.findViewById<ImageView>(R.id.return_booking_info_icon).setOnClickListener {
            val message = view.context.getString(R.string.book_return_info_message)
            handleDisplayToolTip(view.context, it, message)
        }

        // Every row shows the same shared suggestions; picking one reports that row's position
        // together with the chosen LatLngDto.
        view.findViewById<RecyclerView>(R.id.suggest_location_list).visibility = if(suggestLocationList == null) View.GONE else View.VISIBLE
        if(suggestLocationList != null) {
            // A new SuggestLocationAdapter is created on every bind, so each row's lambda captures
            // its own holder.
            view.findViewById<RecyclerView>(R.id.suggest_location_list).adapter = SuggestLocationAdapter {
                onDropOffSuggest.invoke(holder.absoluteAdapterPosition, it)
            }.also { it.setItems(suggestLocationList!!) }
        }
    }

    override fun setupListener(itemView: View) {
    }

    private fun handleDisplayToolTip(context: Context, view: View, message: String) {
        // The lifecycle owner lets Balloon dismiss the tooltip when that lifecycle is destroyed;
        // when the anchor has no lifecycle owner, null is passed.
        val balloon = Balloon.Builder(context)
            .setWidth(250)
            .setHeight(BalloonSizeSpec.WRAP)
            .setText(message)
            .setTextColorResource(R.color.white_background)
            .setTextSize(13f)
            .setTextGravity(Gravity.START)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowSize(8)
            .setMarginRight(10)
            .setPadding(8)
            .setCornerRadius(6f)
            .setBackgroundColorResource(R.color.skyblue100)
            .setLifecycleOwner(view.findViewTreeLifecycleOwner())
            .build()

        // The negative y offset moves the tooltip up so it sits closer to the icon.
        balloon.showAlignBottom(view, 0, -20)
    }

    // An inner class, so it can reach the outer adapter's members. The action goes to
    // SimpleAdapter in the slot where the outer adapter passes an empty lambda.
    inner class SuggestLocationAdapter(
        private val action: (LatLngDto) -> Unit
    ) : com.d2d.app.common.SimpleAdapter<LatLngDto, LatLngDto>(
        R.layout.suggest_location_item,
        action
    ) {
        override fun onBind(
            holder: VH<LatLngDto>,
            item: LatLngDto
        ) {
            // Any failure while binding is printed, and the row keeps whatever text it had before.
            try {
                val view = holder.itemView
                val address = item
                view.findViewById<TextView>(R.id.location_text).text = address.addressName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Rebinds every row so each one shows or hides the suggestion strip.
    fun setSuggestLocation(locations: List<LatLngDto>) {
        this.suggestLocationList = locations
        notifyDataSetChanged()
    }

    // A full rebind lets rows with a null pickup adopt this location and relabels rows whose
    // pickup address name matches it.
    fun setCurrentLocation(location: LatLngDto) {
        System.out.println(">> update current location")
        this.currentLatLng = location
        notifyDataSetChanged()
    }
}
