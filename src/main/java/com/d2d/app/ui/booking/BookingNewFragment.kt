/*
 * Builds a multi-item delivery booking. Each row has a pickup, a drop-off, an item type, a weight
 * and a recipient contact, and the screen also picks a vehicle whose fee comes from the view
 * model; when done it opens a review screen. Setup runs in order: toolbar and click handlers, then
 * the booking-allowed check, then location, which gates building the adapter and the first fee
 * request. The view model's index and isDropOff fields record which row and which end a picker
 * result belongs to, so they are set before each picker launches. Results from the pickers and the
 * review screen come back through activity-result launchers registered as fields.
 */
package com.d2d.app.ui.booking

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.bottomsheet.VehicleTypeBottomSheet
import com.d2d.app.common.ListBottomSheet
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.swagger.models.BookingFlowsDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.ItemType
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingNewFragment : Fragment() {

    /**
     * Assigned only in setupAdapter, which runs from the checkLocation callback, so it may still
     * be unset for a while after the view exists.
     */
    lateinit var checkoutItemAdapter: CheckoutItemAdapter

    internal val vm: CheckoutViewModel by viewModel()

    /**
     * Lazy because requireContext() is unavailable while the fragment is being constructed.
     */
    private val geocoder: Geocoder by lazy {
        Geocoder(requireContext())
    }

    /**
     * Built from the application context and attached to the fragment lifecycle in checkLocation
     * once permission and GPS are confirmed.
     */
    private val fusedLocationObserver by lazy {
        FusedLocationObserver(requireActivity().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.booking_new_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViews()
        // The booking-allowed check runs before observers, so a blocked user sees the dialog even
        // if location never resolves.
        checkIfCanBook()
        setupObservers()
    }

    private fun checkIfCanBook() {
        // The LiveData emits a pair of allowed flag and reason; a denial with a null reason shows
        // nothing, otherwise dismissing the dialog closes the screen through done().
        vm.canBookNow().observe(viewLifecycleOwner) { (canBook, reason) ->
            if (!canBook && reason != null) {
                showMessageDialog(reason, getString(R.string.error)) {
                    done()
                }
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<MaterialButton>(R.id.book_another_btn).setOnClickListener {
            // Appends a blank item to the existing list in place and reposts the same list so
            // observers, including the adapter, see the new row.
            vm.checkoutItems.postValue(
                (vm.checkoutItems.value!!.apply { add(CheckoutItemDto()) })
            )
            try {
                // The 50 ms delay gives the RecyclerView time to lay out the new row before
                // measuring it. The scroll target is the list's top inside the scroll content plus
                // the last child's offset inside the list; a list at y=400 with its last row at
                // y=900 scrolls to 1300.
                Handler(Looper.getMainLooper()).postDelayed({
                    val y: Float =
                        requireView().findViewById<RecyclerView>(R.id.list).y + requireView().findViewById<RecyclerView>(
                            R.id.list
                        )
                            .getChildAt(checkoutItemAdapter.itemCount - 1).y
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                        .smoothScrollTo(0, y.toInt())
                }, 50)
            } catch (e: Exception) {
                Log.e(">> Error scroll to last item", e.message ?: "error scrolling")
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.vehicle_layout_btn).setOnClickListener {
            // Does nothing until a fee response has filled vehicleList; with no vehicle chosen the
            // sheet gets an empty id, and a pick stores the id and redraws the vehicle card.
            vm.vehicleList?.let {
                VehicleTypeBottomSheet(
                    vm.selectedVehicleId ?: "",
                    it
                ) { selectedId ->
                    vm.selectedVehicleId = selectedId
                    setupVehicle()
                }.show(childFragmentManager, "VehicleTypeBottomSheet")
            }
        }
        requireView().findViewById<MaterialButton>(R.id.next_btn).setOnClickListener {
            next()
        }
    }

    internal fun setupVehicle() {
        // No match, for example when no vehicle is chosen, leaves info null, so the card shows
        // "--" texts and Glide falls back to ic_bike.
        val info = vm.vehicleList?.firstOrNull { it.vehicleTypeId == vm.selectedVehicleId }
        Glide.with(requireContext())
            .load(info?.vehicleIcon?.url).error(R.drawable.ic_bike).circleCrop()
            .into(requireView().findViewById<ImageView>(R.id.vehicle_ic))
        requireView().findViewById<TextView>(R.id.vehicle_name).text =
            info?.vehicleType ?: "--"
        requireView().findViewById<TextView>(R.id.vehicle_desc).text =
            info?.vehicleDescription ?: "--"
        requireView().findViewById<TextView>(R.id.total_by_vehicle).text =
            if (info?.totalDeliveryFee == 0.0) "--" else info?.totalDeliveryFee.asFormattedPrice()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupObservers() {
        // The merchant owner's phone is fetched in the view's lifecycle scope and later sent as
        // the pickup number in the checkout.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.pickupPhoneNum = vm.getMerchantInfo()?.owner?.phoneNumber
        }
        // Adapter setup and the first fee request wait for checkLocation, so with location
        // available they run only after a position and its address are known.
        checkLocation {
            println(">> update")
            setupAdapter()
            getVehicleFees()
        }
    }

    /**
     * With fine-location permission and GPS on, the action runs after every location emission
     * whose address resolves, so the adapter can be rebuilt on later fixes. Otherwise it runs at
     * once with the current location left unset.
     */
    private fun checkLocation(
        action: () -> Unit
    ) {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (checkPermission() && isGpsEnabled) {
            lifecycle.addObserver(fusedLocationObserver)
            fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) { lng ->
                findAddressLineFromLocation(lng) {
                    // The resolved address line is kept as the third field so rows can show a
                    // readable current location.
                    vm.currentLatLng = LatLngDto(lng.latitude, lng.longitude, it)
                    action.invoke()
                }
            }
        } else {
            action.invoke()
        }
    }

    private fun setupAdapter() {
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        // Every row callback stores the row index in the view model first, because the picker
        // results and bottom sheets that follow read vm.index, not their own argument.
        checkoutItemAdapter =
            CheckoutItemAdapter(
                vm.checkoutItems,
                { index ->
                    vm.index = index
                    // isDropOff=false makes locationPickerLauncher route the picked point to
                    // updatePickup for this row.
                    vm.isDropOff = false
                    goPickLocation(vm.checkoutItems.value?.getOrNull(index)?.pickUp)
                },
                { index ->
                    vm.index = index
                    vm.isDropOff = true
                    goPickLocation(vm.checkoutItems.value?.getOrNull(index)?.dropOff)
                },
                { index, dropOffLatLng ->
                    vm.index = index
                    // This callback receives a drop-off directly, so it updates the row and
                    // refetches fees without opening the picker.
                    checkoutItemAdapter.updateDropOff(index, dropOffLatLng!!)
                    getVehicleFees()
                },
                { index, type ->
                    vm.index = index
                    showItemTypePicker(type)
                },
                { index, weight ->
                    vm.index = index
                    showWeightPicker(weight)
                },
                { index ->
                    removeItemFromList(index!!)
                },
                { index ->
                    requestPermission {
                        vm.index = index
                        handleContactPicker()
                    }
                },
                { isFetched: Boolean, message: String ->
                    if (isFetched) {
                        getVehicleFees()
                    } else {
                        showMessageDialog(message, "")
                    }
                }
            )
        // The current location is handed over only when it is already known; without permission
        // the adapter starts without it.
        vm.currentLatLng?.let {
            checkoutItemAdapter.setCurrentLocation(it)
        }
        list.adapter = checkoutItemAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            val locations = vm.suggestDropOff()
            // A null or empty suggestion list leaves the adapter without suggestions.
            if (!locations.isNullOrEmpty()) {
                vm.suggestDropOffList = locations
                checkoutItemAdapter.setSuggestLocation(locations)
            }
        }
        // Next stays disabled until the adapter exists, so a checkout cannot start before rows are
        // shown.
        requireView().findViewById<MaterialButton>(R.id.next_btn).isEnabled = true
    }

    private fun next() {
        if (vm.checkoutItems.value == null)
            return
        // At least one row must have a pickup. Rows without one are still sent, so two items with
        // one pickup set proceed with both items.
        if (vm.checkoutItems.value!!.all { it.pickUp == null }) {
            showMessageDialog("Please fill pickup info", "")
            return
        }
        launchFragmentWithActivityLauncher(
            bookingReviewLauncher,
            requireContext(),
            R.id.bookingReviewFragment,
            bundleOf(
                "checkout" to CheckoutDto(
                    items = vm.checkoutItems.value!!,
                    vehicleTypeId = vm.selectedVehicleId,
                    pickUpNumber = vm.pickupPhoneNum
                )
            ),
            false
        )
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val bookingReviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val bookingFlow: BookingFlowsDto? =
                    result.data?.extras?.get("bookingFlow") as BookingFlowsDto?
                done()
                when {
                    ((bookingFlow?.bookings?.size ?: 0) == 1) -> {
                        findNavController().navigateFragmentUsingActivity(
                            requireContext(),
                            R.id.liveTrackBookingFragment,
                            bundleOf("booking" to bookingFlow?.bookings?.first()),
                            true
                        )
                    }

                    ((bookingFlow?.bookings?.size ?: 0) > 1) -> {
                        findNavController().navigateFragmentUsingActivity(
                            requireContext(),
                            R.id.confirmBookingFragment,
                            bundleOf("bookingFlowId" to bookingFlow?.id),
                            true
                        )
                    }
                }
            }
        }

    private fun removeItemFromList(index: Int) {
        // Edits the shared list in place and reposts it; an index outside the list makes removeAt
        // throw IndexOutOfBoundsException.
        vm.checkoutItems.postValue(vm.checkoutItems.value!!.apply { removeAt(index) })
    }

    private fun showItemTypePicker(type: String?) {
        // The chosen type's name is written into the row at vm.index, which the item-type callback
        // set before opening the sheet.
        ItemTypeBottomSheet(type, ItemType.types) {
            checkoutItemAdapter.updateItemType(vm.index, it.name)
        }.show(childFragmentManager, "ItemTypeBottomSheet")
    }

    private fun showWeightPicker(weight: String?) {
        // The weight is stored as the selected label itself, for example "< 10kg", not as a
        // number.
        ListBottomSheet(
            weight, "Weight", listOf("< 5kg", "< 10kg", "< 20kg", "< 50kg")
        ) {
            checkoutItemAdapter.updateWeight(vm.index, it)
        }.show(childFragmentManager, "ListBottomSheet")
    }

    private fun goPickLocation(location: LatLngDto?) {
        val launcher = locationPickerLauncher
        launchFragmentWithActivityLauncher(
            launcher,
            requireContext(),
            R.id.bookingLocationPickerFragment,
            bundleOf(
                "isDropOff" to vm.isDropOff,
                "locations" to if (location == null) null else LatLng(
                    location.latitude!!,
                    location.longitude!!
                )
            )
        )
    }

    private val locationPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing or wrongly typed extra yields null and the result is ignored.
                val latLng = result.data?.extras?.get("latLng") as? LatLngDto
                // After recreation the adapter may not be built yet; the result is then dropped.
                latLng?.takeIf { ::checkoutItemAdapter.isInitialized }?.let {
                    // isDropOff, set by the row callback before launch, decides which end of row
                    // vm.index gets the point; fees are then refetched for the new route.
                    if (vm.isDropOff) {
                        // update drop off
                        checkoutItemAdapter.updateDropOff(vm.index, it)
                    } else {
                        // update pick up
                        checkoutItemAdapter.updatePickup(vm.index, it)
                    }
                    getVehicleFees()
                }
            } else {
                // On cancel or any non-OK result, location is checked again and the adapter gets
                // the current position if it exists.
                checkLocation {
                    vm.currentLatLng?.let {
                        if (::checkoutItemAdapter.isInitialized) checkoutItemAdapter.setCurrentLocation(it)
                    }
                }
            }
        }

    private fun findAddressLineFromLocation(latLng: LatLng, afterGotAddressName: (String) -> Unit) {
        if (Geocoder.isPresent().not()) {
            return
        }
        // Geocoding can block, so it runs on the IO dispatcher. Only the first of at most one
        // result is used, and any exception is printed and skips the callback.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val list =
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
                val address = list?.getOrNull(0)
                // The callback goes back on the main thread because it updates the view model and
                // adapter.
                launch(Dispatchers.Main) {
                    if (address != null) {
                        updateAddressLine(address, afterGotAddressName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun updateAddressLine(address: Address, afterGotAddressName: (String) -> Unit) {
        val addressFragments = with(address) {
            (0..maxAddressLineIndex).map { getAddressLine(it) }
        }
        afterGotAddressName.invoke(addressFragments.joinToString())
    }

    private fun getVehicleFees() {
        val pickupDropOff = vm.checkoutItems.value?.let {
            // Only rows with both pickup and drop-off are priced, so three items with two complete
            // send two pairs and an empty list sends none. A null list sends one pair at 0,0.
            it.filter { item -> item.pickUp != null && item.dropOff != null }.map { item ->
                PickUpDropOffDto(
                    item.pickUp ?: vm.currentLatLng, item.dropOff, hasReturn = item.hasReturn
                )
            }
        } ?: listOf(PickUpDropOffDto(LatLngDto(0.0, 0.0), LatLngDto(0.0, 0.0)))

        // vehicleList is replaced by each response, and the card is redrawn so the fee shown
        // matches the new route.
        vm.getFeeByVehicle(pickupDropOff).observe(viewLifecycleOwner) { info ->
            vm.vehicleList = info
            // Keeps the user's earlier choice across fee refreshes and defaults to the first
            // vehicle only once. An empty fee list leaves no vehicle chosen.
            if (vm.selectedVehicleId == null) {
                vm.selectedVehicleId = info.firstOrNull()?.vehicleTypeId
            }
            setupVehicle()
        }
    }

    private fun checkPermission() =
        requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Cancelled pickers return no data, which getContactInfoFromActivityResult's early returns
     * absorb.
     */
    private val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        getContactInfoFromActivityResult(result)
    }

    internal fun handleContactPicker() {
        val intent = Intent(
            Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI
        )
        // Limiting the pick to phone entries makes the returned URI point at a phone row, so the
        // NUMBER and DISPLAY_NAME columns can be read.
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        contactPickerLauncher.launch(intent)
    }

    private fun getContactInfoFromActivityResult(result: ActivityResult) {
        val data = result.data ?: return
        val contactUri = data.data ?: return
        requireContext().contentResolver.query(contactUri, null, null, null, null)
            ?.let { cursor ->
                if (cursor.moveToFirst()) {
                    val phoneNumberColumnIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val nameColumnIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    // getString is read directly from the first row; empty strings are stored as
                    // null so the row reads as unset.
                    val phoneNumber = cursor.getString(phoneNumberColumnIndex)
                    val name = cursor.getString(nameColumnIndex)
                    (vm.checkoutItems.value)?.getOrNull(vm.index)?.apply {
                        this.recipientPhone =
                            if (phoneNumber.isNullOrEmpty()) null else phoneNumber
                        this.recipientName = if (name.isNullOrEmpty()) null else name
                    }
                    if (::checkoutItemAdapter.isInitialized) checkoutItemAdapter.notifyItemChanged(vm.index)
                }
            }
    }

    private fun requestPermission(onPermissionGranted: () -> Unit) {
        // Asks for READ_CONTACTS: a grant runs the callback, a denial shows a dialog, and when a
        // rationale is due the request simply continues without one.
        Dexter.withContext(requireContext())
            .withPermission(android.Manifest.permission.READ_CONTACTS)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(p0: PermissionGrantedResponse?) {
                    onPermissionGranted.invoke()
                }

                override fun onPermissionDenied(p0: PermissionDeniedResponse?) {
                    showMessageDialog("Unable to get contact", "Permission Denied")
                }

                override fun onPermissionRationaleShouldBeShown(
                    p0: PermissionRequest?,
                    p1: PermissionToken?
                ) {
                    p1?.continuePermissionRequest()
                }
            }).check()
    }
}
