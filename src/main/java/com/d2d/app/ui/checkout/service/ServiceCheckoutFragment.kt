/*
 * Collects the details for booking one service and hands them to a review screen. After the
 * service detail is loaded by the id in the navigation args, the screen sets up the toolbar, the
 * unit picker, the price list and the merchant phone. The address comes back from a picker screen
 * as an activity result and is reverse-geocoded on an IO coroutine; the date comes from a bottom
 * sheet. Each change to units, address or date calls vm.shouldEnableNextBtn, whose buttonStateCtrl
 * LiveData enables the next button. next() packs the view model state into a ServiceCheckoutDto
 * and opens the review screen.
 */
package com.d2d.app.ui.checkout.service

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.bottomsheet.CustomSingleDateAndTimeBottomSheet
import com.d2d.app.ext.asApiDate
import com.d2d.app.ext.asCheckoutDate
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CoordinateDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.LocationDto
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceDetailsDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceCheckoutFragment : Fragment() {

    private val args by navArgs<ServiceCheckoutFragmentArgs>()

    internal val vm by viewModel<ServiceCheckoutViewModel>()

    /**
     * Lazy, so requireContext() is only called on first use, which happens after the view exists
     * and the fragment is attached.
     */
    private val geocoder by lazy {
        Geocoder(requireContext())
    }

    private val fusedLocationObserver by lazy {
        FusedLocationObserver(requireActivity().applicationContext)
    }

    private val unitAdapter by lazy {
        // Stores the chosen count in the view model and re-evaluates the next button, so the
        // button can react to units as well as to address and date.
        UnitAdapter { num ->
            vm.numberOfUnits = num
            vm.shouldEnableNextBtn()
        }
    }

    private val priceListAdapter by lazy {
        ServicePriceAdapter()
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val locationPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Both extras are read with safe casts, so a missing key or a value of another
                // type gives null rather than throwing.
                val latlng = it.data?.extras?.get("latlng") as? LatLngDto
                val addressData = it.data?.extras?.get("addressData") as? AddressDto
                if (latlng != null || addressData != null) {
                    // Both fields are overwritten even when one of them is null, so a result with
                    // only addressData clears any earlier userAddress.
                    vm.addressDto = addressData
                    vm.userAddress = latlng
                    // The check above passes when only addressData is present, so the coordinates
                    // are only built when latlng was returned.
                    vm.userLatLngAddress = latlng?.let { ll -> LatLng(ll.latitude!!, ll.longitude!!) }
                    // Geocoding runs only when coordinates came back; updateAddressLine later
                    // replaces userAddress, so the landmark note is read from the captured latlng,
                    // not from the view model.
                    vm.userLatLngAddress?.let { latLng ->
                        findAddressLineFromLocation(latLng) { addressName ->
                            requireView().findViewById<TextView>(R.id.location_address_txt).text =
                                addressName
                            requireView().findViewById<TextInputEditText>(R.id.address_note_edit).setText(latlng?.landmarkNote)
                        }
                    }
                }
            }
        }

    private val checkoutReviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK from the review screen calls done(); any other result leaves the
                // user on this screen with their inputs intact.
                done()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.service_checkout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the load is cancelled if the view is destroyed; if the
        // detail is null, no click listeners or adapters are set up.
        viewLifecycleOwner.lifecycleScope.launch {
            val serviceDetail = vm.getServiceDetail(args.serviceId)
            if (serviceDetail != null) {
                // Stored before the setup calls because next() reads vm.serviceDetail to build the
                // "service" argument.
                vm.serviceDetail = serviceDetail
                setupToolbar(serviceDetail)
                setupView()
                setupPriceList(serviceDetail)
                setupUserInfo()
            }
        }
    }

    private fun setupToolbar(serviceDetail: ServiceDetailsDto) {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireActivity().finish() }
        requireView().findViewById<TextView>(R.id.title).text = serviceDetail.name
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.unit_count_list).apply {
            // Items are set before the adapter is attached, so the list draws with its units from
            // the start.
            unitAdapter.setItems(vm.listOfUnits)
            adapter = unitAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.price_list).apply {
            adapter = priceListAdapter
        }
        requireView().findViewById<ConstraintLayout>(R.id.address_picker_btn).setOnClickListener {
            goPickLocation()
        }
        requireView().findViewById<ConstraintLayout>(R.id.choose_time_date_btn)
            .setOnClickListener {
                pickDateTime()
            }
        requireView().findViewById<MaterialButton>(R.id.next_btn).setOnClickListener { next() }

        // Observed with viewLifecycleOwner so the observer is dropped with the view and never
        // touches a destroyed view.
        vm.buttonStateCtrl.observe(viewLifecycleOwner) {
            requireView().findViewById<MaterialButton>(R.id.next_btn).isEnabled = it
        }
    }

    private fun setupPriceList(serviceDetail: ServiceDetailsDto) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null list leaves the price layout's visibility unchanged; an empty list hides it.
            val list = vm.getServicePriceList(serviceDetail.id)
            if (list != null) {
                priceListAdapter.setItems(list)
                requireView().findViewById<LinearLayout>(R.id.service_price_layout).visibility =
                    if (list.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun setupObserver() {
        lifecycle.addObserver(fusedLocationObserver)
        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) {
            // Device location only fills in the address when none has been chosen, so it never
            // overwrites a picked address.
            if (vm.userLatLngAddress == null) {
                vm.userLatLngAddress = it
                findAddressLineFromLocation(it) { addressName ->
                    requireView().findViewById<TextView>(R.id.location_address_txt).text =
                        addressName
                }
            }
        }
    }

    private fun setupUserInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            val merchantInfo = vm.getMerchantInfo()
            if (merchantInfo != null) {
                // Later copied into contactNumber; it stays null if the merchant lookup fails or
                // has no owner.
                vm.userPhone = merchantInfo.owner?.phoneNumber
            }
        }
    }

    private fun next() {
        val addressNote =
            requireView().findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.address_note_edit).text.toString()
        val note =
            requireView().findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.note_edit).text.toString()

        // Without a date, pressing next opens the date sheet instead; after saving, the user must
        // press next again.
        if (vm.userSelectedDate == null) {
            return pickDateTime()
        }

        checkoutReviewLauncher.launchFragmentWithActivityLauncher(
            requireContext(),
            R.id.service_review_checkout_fragment,
            bundleOf(
                "service" to vm.serviceDetail?.toServiceDto(),
                "checkoutData" to ServiceCheckoutDto.serviceCheckoutBeforeReview(
                    address = vm.userAddress!!.also {
                        // The note is written into the view model's userAddress object itself, and
                        // blank text becomes null rather than an empty string.
                        it.landmarkNote = addressNote.ifEmpty { null }
                    },
                    note = note.ifEmpty { null },
                    requestedDate = vm.userSelectedDate.asApiDate(),
                    numberOfUnits = vm.numberOfUnits!!,
                    serviceId = args.serviceId
                ).also {
                    it.contactNumber = vm.userPhone
                }
            ),
            false
        )
    }

    private fun findAddressLineFromLocation(
        latLng: LatLng,
        afterGotAddressName: (String) -> Unit
    ) {
        // Without a Geocoder backend, the callback never runs and the address label keeps its
        // current text.
        if (!Geocoder.isPresent()) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val address =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)
                // Switches back to the main thread because updateAddressLine writes views and view
                // model state.
                launch(Dispatchers.Main) {
                    if (address != null) {
                        updateAddressLine(address, afterGotAddressName)
                    }
                }
            } catch (e: Exception) {
                // Geocoder failures are only logged, so the callback is skipped and the label is
                // not updated.
                e.printStackTrace()
            }
        }
    }

    internal fun updateAddressLine(address: Address, afterGotAddressName: (String) -> Unit) {
        // Every addressDto write is null-safe: when the picker returned no addressDto, city, map
        // data and name are skipped, and the apply block below never calls afterGotAddressName.
        vm.addressDto?.city = address.locality
        val locationDto = LocationDto(
            address.subLocality,
            address.locality,
            null,
            address.countryName,
            CoordinateDto(address.latitude, address.longitude)
        )
        vm.addressDto?.googleMapData = locationDto
        // Replaces the object returned by the picker with a new one built from the geocoded
        // coordinates.
        vm.userAddress = LatLngDto(address.latitude, address.longitude)

        val addressLine = arrayListOf<String>().apply {
            // maxAddressLineIndex is -1 when the address has no lines, so the loop adds nothing
            // and fullAddress becomes an empty string. With lines "12 Main St" and "Springfield",
            // joinToString gives "12 Main St, Springfield".
            for (i in 0..address.maxAddressLineIndex) {
                add(address.getAddressLine(i))
            }
        }
        vm.addressDto?.googleMapData?.apply {
            val fullAddress = addressLine.joinToString()
            vm.addressDto?.name = fullAddress
            vm.userAddress?.addressName = fullAddress
            afterGotAddressName(fullAddress)
            // Inside apply, line is the LocationDto's own field, so the map data carries the same
            // joined text as the name.
            line = fullAddress
        }

        // Runs even when addressDto is null, because userAddress was still replaced above.
        vm.shouldEnableNextBtn()
    }

    /**
     * The sheet opens on the stored date, or on now plus two hours when none has been chosen;
     * the stored date only changes when the user saves.
     */
    private fun pickDateTime() {
        // Preselect a time two hours from now
        val now = Calendar.getInstance()
        // Calendar.HOUR rolls the larger fields over, so 22:30 becomes 00:30 on the next day.
        now.add(Calendar.HOUR, 2)

        val preselectedDate = vm.userSelectedDate ?: now.time

        CustomSingleDateAndTimeBottomSheet(
            selectedDate = preselectedDate,
            onSaveAction = {
                onDateSelected(it)
            }
        ).show(
            childFragmentManager,
            "CustomSingleDateAndTimeBottomSheet"
        )
    }

    /**
     * A null date clears the stored choice and resets the label to the select-date prompt before
     * the button is re-evaluated.
     */
    private fun onDateSelected(date: Date?) {
        vm.userSelectedDate = date
        // asCheckoutDate returns a nullable String, and the elvis supplies the prompt text when it
        // gives null.
        requireView().findViewById<TextView>(R.id.time_date).text =
            date.asCheckoutDate() ?: getString(R.string.select_date_time)

        vm.shouldEnableNextBtn()
    }

    /**
     * Opens the address screen in choose mode; its result arrives in locationPickerLauncher.
     */
    private fun goPickLocation(latLngValue: LatLngDto? = null) {
        locationPickerLauncher.launchFragmentWithActivityLauncher(
            requireContext(), R.id.addressFragment, bundleOf(
                "isChooseAddress" to true
            ),
            false
        )
    }

    /**
     * Asks for fine location. On grant it runs the callback; on denial it shows a dialog whose
     * action presses back; when a rationale is due, it continues the request without showing one.
     */
    private fun requestPermission(onPermissionGranted: () -> Unit) {
        Dexter.withContext(requireContext())
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    onPermissionGranted.invoke()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    showMessageDialog(
                        "This app require app location for it's to be fully operate.",
                        "Require location permission"
                    ) {
                        requireActivity().onBackPressed()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }
            }).check()
    }
}
