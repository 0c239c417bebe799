/*
 * Binds each DeliveryFeeDto to a row showing the vehicle icon, name, description and total fee,
 * plus a checkbox for the selected id. Tapping a row reports the item's id to selectAction and
 * makes it the selection. setSelected does the same without a callback. Both redraw every row, so
 * the checkbox follows selectedVehicleId.
 */
package com.d2d.app.bottomsheet

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.DeliveryFeeDto

class VehicleTypeBottomSheetAdapter constructor(
    private val selectAction: (vehicleTypeId: String, checked: Boolean) -> Unit
) : SimpleAdapter<DeliveryFeeDto, DeliveryFeeDto>(R.layout.vehicle_type_item, action) {
    private var selectedVehicleId: String? = null

    /**
     * Kept in the companion because the superclass call runs before any instance member exists.
     */
    companion object {
        private val action: (DeliveryFeeDto) -> Unit = {}
    }

    override fun onBind(holder: VH<DeliveryFeeDto>, item: DeliveryFeeDto) {
        holder.itemView.apply {
            Glide.with(context)
                .load(item.vehicleIcon?.url)
                .error(R.drawable.ic_bike)
                .circleCrop()
                .into(findViewById<ImageView>(R.id.vehicle_ic))

            findViewById<TextView>(R.id.vehicle_name).text = item.vehicleType
            findViewById<TextView>(R.id.vehicle_desc).text = item.vehicleDescription
            // A fee of exactly 0.0 shows "--" instead of a formatted price.
            findViewById<TextView>(R.id.total_by_vehicle).text =
                if (item.totalDeliveryFee == 0.0) "--" else item.totalDeliveryFee.asFormattedPrice()

            // Compares two nullable strings, so a row with a null vehicleTypeId shows as checked
            // while nothing is selected.
            findViewById<CheckBox>(R.id.checkbox).isChecked = item.vehicleTypeId == selectedVehicleId
        }
    }

    override fun setupListener(itemView: View) {
        itemView.setOnClickListener {
            // Reads the item from the row's tag, so the tag has to hold a DeliveryFeeDto by the
            // time the row is tapped.
            with(itemView.tag as DeliveryFeeDto) {
                // A row with a null vehicleTypeId is reported as "none". The checkbox state is
                // read before the selection moves, so it tells whether this row was already the
                // selected one.
                selectAction.invoke(
                    this.vehicleTypeId ?: "none",
                    itemView.findViewById<CheckBox>(R.id.checkbox).isChecked
                )
                selectedVehicleId = this.vehicleTypeId
                // Redraws all rows so the previous row's check clears and the tapped row's check
                // shows.
                notifyDataSetChanged()
            }
        }
    }

    fun setSelected(vehicleTypeId: String) {
        selectedVehicleId = vehicleTypeId
        notifyDataSetChanged()
    }
}
