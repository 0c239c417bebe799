/*
 * Lists the delivery vehicle types with their fees and returns the chosen type's id to
 * saveVehicleTypeById when Save is tapped. A row tap in the adapter overwrites vehicleTypeId,
 * which starts at selectedVehicleId. setupSelected marks that starting id in the list when the
 * view is built. The close button dismisses without calling back, so the caller sees no change.
 */
package com.d2d.app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.swagger.models.DeliveryFeeDto
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class VehicleTypeBottomSheet(
    private val selectedVehicleId: String = "",
    private val vehicleTypeList: List<DeliveryFeeDto> = emptyList(),
    private val saveVehicleTypeById: (vehicleTypeId: String) -> Unit = {}
) : BottomSheetDialogFragment() {
    /**
     * Starts at the id passed in, so Save without a tap keeps the current vehicle.
     */
    private var vehicleTypeId = selectedVehicleId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its data and action, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.vehicle_type_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())

            // The checked flag is ignored, so the last tapped row's id wins. Tapping an already
            // selected row keeps it selected.
            adapter = VehicleTypeBottomSheetAdapter { id, _ ->
                vehicleTypeId = id
            }.also {
                it.setItems(vehicleTypeList)
            }
        }

        requireView().findViewById<MaterialButton>(R.id.save_button).setOnClickListener {
            // Sends the last tapped id, or the starting id if no row was tapped.
            saveVehicleTypeById(vehicleTypeId)
            dismiss()
        }

        // Has to come after the adapter is set above, because setupSelected casts the list's
        // adapter to VehicleTypeBottomSheetAdapter.
        setupSelected()
    }

    /**
     * Highlights the id passed in, the one vehicleTypeId starts at.
     */
    private fun setupSelected() {
        (requireView().findViewById<RecyclerView>(R.id.list).adapter as VehicleTypeBottomSheetAdapter).setSelected(
            selectedVehicleId
        )
    }

    override fun getTheme() = R.style.AppTheme_BottomSheetDialog
}
