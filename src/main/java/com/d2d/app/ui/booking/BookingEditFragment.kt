/*
 * Lets the user edit an existing booking's drop-off location, item type, weight, item price,
 * recipient details and note, then sends only the changed values through the view model.
 * onViewCreated loads the booking with getBooking, fills the form, and keeps the booking and
 * drop-off location on the view model, which the picker callbacks and the save handler read and
 * write. Picking a new drop-off opens a location picker for a result. That result is
 * reverse-geocoded off the main thread and written back into the field. Edits to name, phone and
 * fee, and each geocoded address, re-run the form check that enables Save.
 */
package com.d2d.app.ui.booking

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.ListBottomSheet
import com.d2d.app.ext.cleanDoubleValue
import com.d2d.app.ext.done
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.ItemType
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.PaymentMethod
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.google.android.gms.maps.model.LatLng

import kotlinx.android.synthetic.main.booking_edit_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

class BookingEditFragment : Fragment(){
    private val vm: BookingViewModel by viewModel()
    private val args: BookingEditFragmentArgs by navArgs()
    /**
     * Registered as a property initializer so it exists before the fragment starts. Results other
     * than RESULT_OK are ignored, and a missing or non-LatLngDto "latLng" extra only shows a
     * toast.
     */
    private val showLocationPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val latLngDto = data?.extras?.get("latLng") as? LatLngDto
                if (latLngDto != null) {
                    // Stored before geocoding, so Save sends the new coordinates even when no
                    // address can be found. The address name is filled in later by
                    // updateAddressLine on this same object.
                    vm.dropOffLatLng = latLngDto

                    findAddressLineFromLocation(
                        LatLng(
                            latLngDto.latitude ?: 0.0,
                            latLngDto.longitude ?: 0.0
                        )
                    )
                } else toast("latlng is null")
            }
        }
    /**
     * Set in onCreateView. It is only used from the picker result, which arrives after the view
     * exists.
     */
    private lateinit var geocoder: Geocoder



    /**
     * Returns silently when the device has no geocoder backend, leaving the old text in the field.
     * The lookup asks for at most one result, and getOrNull(0) skips an empty list. The view is
     * updated on Main. Any exception is printed and dropped. The coroutine is tied to the view
     * lifecycle, so it is cancelled if the view is destroyed.
     */
    private fun findAddressLineFromLocation(latLng: LatLng) {
        if (!Geocoder.isPresent())
            return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)?.let {
                    launch(Dispatchers.Main) {
                        updateAddressLine(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Joins every address line with the default ", " separator. For example, lines "12 Main St"
     * and "Springfield" become "12 Main St, Springfield". When maxAddressLineIndex is -1 the range
     * is empty and the name becomes "".
     */
    fun updateAddressLine(address: Address) {
        val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
        vm.dropOffLatLng?.addressName = lines.joinToString()

        dropoff_edit.setText(vm.dropOffLatLng?.addressName)
        vm.booking
        enableSaveBtn()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the application context so the geocoder does not hold the activity.
        geocoder = Geocoder(requireActivity().applicationContext)
        return inflater.inflate(R.layout.booking_edit_fragment, container, false)
    }

    /**
     * The toolbar and listeners are set before the booking observer, so the first enableSaveBtn
     * call from the observer finds the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews()
        setupObservers()
        refresh()
    }

    private fun refresh() {
    }

    private fun setupViews() {
        // Clicks do nothing while the booking is delivering or paid by PAYWAY. Otherwise the
        // picker gets the current point as "locations" (null when there is no latitude), the
        // current address name as "line", and isDropOff set to true.
        dropoff_edit.setOnClickListener {
            if (vm.booking?.status == BookingStatus.DELIVERING.status || vm.booking?.paymentMethod == PaymentMethod.PAYWAY.fromApi) return@setOnClickListener
            showLocationPickerLauncher.launch(
                getNavigationIntent(
                    requireContext(),
                    R.id.bookingLocationPickerFragment,
                    bundleOf(
                        Pair("locations", vm.dropOffLatLng?.latitude?.let {
                            // A missing longitude becomes 0.0, but only when a latitude exists.
                            LatLng(
                                it,
                                vm.dropOffLatLng?.longitude ?: 0.0
                            )
                        }),
                        Pair("line", vm.dropOffLatLng?.addressName),
                        Pair("isDropOff", true)
                    )
                )
            )
        }
        // Both pickers open with the field's current text as the preselected value.
        item_type_edit.setOnClickListener {
            showItemTypePicker(item_type_edit.text.toString())
        }
        weight_edit.setOnClickListener {
            showWeightPicker(weight_edit.text.toString())
        }
        // Only name, phone and fee have watchers. Item type and weight change only through the
        // pickers and setupBookings.
        name_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                enableSaveBtn()
            }
        })
        phone_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                enableSaveBtn()
            }
        })
        fee_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                enableSaveBtn()
            }
        })
        // Each field is compared with the loaded booking and sent as null when equal, so the
        // update carries only differences. The drop-off is never sent for a delivering booking.
        save_btn.setOnClickListener {
            val dropOff = if (vm.booking?.status == BookingStatus.DELIVERING.status) null else vm.dropOffLatLng
            // The comparison is on the exact text, so any difference in case counts as a change.
            val itemType =
                if (item_type_edit.text.toString() == vm.booking?.itemType) null else item_type_edit.text.toString()
            val itemWeight =
                if (weight_edit.text.toString() == vm.booking?.itemWeight) null else weight_edit.text.toString()
            val itemPrice = if (fee_edit.text.toString()
                    .toDouble() == vm.booking?.itemPrice
            ) null else fee_edit.text.toString().toDouble()
            val name = if (name_edit.text.toString() == vm.booking?.recipientName) null else name_edit.text.toString()
            val phone = if (phone_edit.text.toString() == vm.booking?.recipientPhone) null else phone_edit.text.toString()
            // The note is not compared. It is sent whenever non-empty and is null when blank.
            val note = note_edit.text.toString().ifEmpty { null }
            val data = BookingDto.save(
                null,
                dropOff = dropOff,
                itemType = itemType,
                itemWeight = itemWeight,
                itemPrice = itemPrice,
                recipientName = name,
                recipientPhone = phone,
                deliveryNote = note
            )
            // Each click adds a new observer on the LiveData returned for that update.
            vm.updateBooking(args.bookingNumber, data).observe(viewLifecycleOwner) {
                saveBooking(it)
            }

        }
    }

    private fun setupObservers() {
        // A null booking shows the error, or a fallback message, and closes the activity once the
        // dialog is dismissed.
        vm.getBooking(args.bookingNumber).observe(viewLifecycleOwner) { (data, error) ->
            if (data == null) {
                showMessageDialog(error ?: "Something went wrong") {
                    requireActivity().finish()
                }
                return@observe
            }
            "Bonjour ${data.dropOff?.apply { }}".also { println(it) }
            // This is the baseline the save handler compares against.
            vm.booking = data
            vm.dropOffLatLng =
                if (data.status == BookingStatus.DELIVERING.status) null else data.dropOff
            setupBookings(data)
            enableSaveBtn()
        }
    }

    private fun setupBookings(booking: BookingDto) {
        // A delivering booking gets a non-clickable drop-off field without the trailing arrow. Any
        // other status is clickable and shows the arrow.
        if (booking.status == BookingStatus.DELIVERING.status) {
            dropoff_edit.isClickable = false
            dropoff_edit.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_bookingdown,
                0,
                0,
                0
            )
        } else {
            dropoff_edit.isClickable = true
            dropoff_edit.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_bookingdown,
                0,
                R.drawable.ic_right,
                0
            )
        }
        pickup_location.text = booking.pickUp?.addressName
        dropoff_edit.setText(booking.dropOff?.addressName)
        vm.dropOffLatLng = booking.dropOff
        name_edit.setText(booking.recipientName)
        phone_edit.setText(booking.recipientPhone)
        // A missing price shows as 0.0 formatted by cleanDoubleValue, which keeps the fee
        // parseable for the form check.
        fee_edit.setText((booking.itemPrice ?: 0.0).cleanDoubleValue())
        // Only the first letter is title-cased, using the default locale. For example, "document"
        // shows as "Document".
        item_type_edit.setText(booking.itemType?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        })
        weight_edit.setText(booking.itemWeight)
    }

    private fun calculateDeliveryFee(booking: BookingDto) {
        val pickUp = booking.pickUp ?: return
        val deliveryFeeData = listOf(
            PickUpDropOffDto(
                pickUp,
                vm.dropOffLatLng,
                booking.vehicleType?.id
            )
        )
        vm.getFee(deliveryFeeData).observe(viewLifecycleOwner) {
            coupon_dis_layout.visibility = if(booking.couponCode != null) View.VISIBLE else View.GONE
            coupon_dis_txt.text = booking.couponTotal.asFormattedPrice()
            delivery_fee.text = it.totalDeliveryFee.asFormattedPrice()
            total.text = (it.totalDeliveryFee - (booking.couponTotal ?: 0.0)).asFormattedPrice()
        }
    }

    private fun setupToolbar() {
        // Navigation finishes the hosting activity rather than popping a back stack entry.
        toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
    }

    private fun showItemTypePicker(type: String) {
        // The chosen type's name and icon are written into the field. This does not re-run the
        // form check, because the field has no watcher.
        ItemTypeBottomSheet(type, ItemType.types) { type ->
            item_type_edit.setText(type.name)
            item_type_edit.setCompoundDrawablesRelativeWithIntrinsicBounds(type.icon, 0, 0, 0)
        }.show(childFragmentManager, "ItemTypeBottomSheet")
    }

    private fun showWeightPicker(currentWeight: String) {
        // The weight options are a fixed list, and the chosen string goes into the field
        // unchanged.
        ListBottomSheet(
            currentWeight,
            "Weight",
            listOf("< 5kg", "< 10kg", "< 20kg", "< 50kg")
        ) { weight ->
            weight_edit.setText(weight)
        }.show(childFragmentManager, "ListBottomSheet")
    }


    /**
     * Called after every watched edit, address update and booking load, so the button tracks
     * isFormValid.
     */
    private fun enableSaveBtn() {
        save_btn.isEnabled = isFormValid()
    }

    /**
     * Checks that every required field is non-empty and that the fee parses as a number; the
     * content of the other fields is not validated. The note is optional.
     */
    private fun isFormValid(): Boolean {
        return dropoff_edit.text.toString().length > 0 && name_edit.text.toString().length > 0 && phone_edit.text.toString().length > 0
                && fee_edit.text.toString().toDoubleOrNull() != null && item_type_edit.text.toString().length > 0
                && weight_edit.text.toString().length > 0
    }

    private fun saveBooking(result: Pair<Boolean, String?>) {

        // The error message is shown whether or not the update succeeded. The screen closes only
        // on success, so a failure with no message leaves it open silently.
        val (success, error) = result
        error?.let { toast(it) }
        if (success) done()
    }

}
