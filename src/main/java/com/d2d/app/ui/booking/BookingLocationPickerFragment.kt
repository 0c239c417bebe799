/*
 * Lets the user pick a pickup or drop-off point on a map and returns it with an address line. A
 * location can come from the live device fix, a saved address, the search screen, or dragging the
 * map. When the camera stops, the centre is reverse-geocoded into the address text. The save
 * button asks the view model to check the point, then finishes with it. userLatLng (the user's
 * choice) always wins over currentLatLng (the live fix). returnLocation suppresses one reverse
 * lookup so that a name supplied by another screen is kept. onCreate samples GPS state;
 * onViewCreated then wires the toolbar, views, map and observers in that order.
 */
package com.d2d.app.ui.booking

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.ext.done
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingLocationPickerFragment : Fragment() {

    /**
     * Created lazily on the first reverse lookup, so requireContext is only called once the
     * fragment is attached.
     */
    private val geocoder by lazy { Geocoder(requireContext()) }
    private val args: BookingLocationPickerFragmentArgs by navArgs()
    private val vm: CheckoutViewModel by viewModel()

    private var googleMap: GoogleMap? = null
    /**
     * Set by the move-started listener only for gestures and cleared by the idle listener, so
     * camera moves made in code never overwrite userLatLng.
     */
    private var cameraMovedByUser = false

    private var searchAddressLine: String? = null
    /**
     * Holds a location that arrived with its own name. The next camera idle sees it non-null,
     * skips geocoding so the name stays, and resets it to null.
     */
    private var returnLocation: LatLng? = null
    /**
     * The user's explicit choice. When set, it takes precedence over currentLatLng in the idle
     * listener, the save button and the live-location observer.
     */
    var userLatLng: LatLng? = null
    /**
     * Read once in onCreate, so a later change of GPS state is not seen by the permission
     * callback.
     */
    private var isGPSEnabled = false
    private var locationManager: LocationManager? = null
    /**
     * Latest fix from the fused observer; null until the first update arrives.
     */
    var currentLatLng: LatLng? = null
    private val fusedLocationObserver by lazy {
        FusedLocationObserver(
            requireActivity().applicationContext
        )
    }
    private val requestLocationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                // With permission granted and GPS on, centre on the argument location or the
                // current fix and enable the location layer. Without GPS, jump without animation
                // to the fixed fallback coordinate.
                if (isGPSEnabled) {
                    showInitialLocation(); enableMyLocation()
                } else {
                    val cambodiaCenter = LatLng(
                        11.556425,
                        104.928117
                    )
                    showLocation(cambodiaCenter, false)
                }
            }
        }

    /**
     * Filled only by the saved-address result and passed back unchanged in the save result.
     */
    var landmarkNote: String? = null

    private val chooseFromSaveLocation =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Expected extras are "latlng" (a LatLngDto), "addressName" and "landmarkNote". Only
            // latitude is null-checked before the LatLng is built.
            if (it?.resultCode == Activity.RESULT_OK) {
                val latLngDto = it.data?.extras?.get("latlng") as LatLngDto?
                val addressName = it.data?.extras?.getString("addressName")
                landmarkNote = it.data?.extras?.getString("landmarkNote")
                if (latLngDto?.latitude != null) {
                    userLatLng = LatLng(latLngDto.latitude!!, latLngDto.longitude!!)
                    // Setting returnLocation makes the following camera idle skip reverse
                    // geocoding, so addressName stays in the text.
                    returnLocation = userLatLng
                    showLocation(userLatLng!!, name = addressName)
                } else toast("Location not found!")
            }
        }

    private val requestAddressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // The search screen returns a LatLngDto under "data"; any other type, or a non-OK
                // result, leaves the map as it is.
                val data = result.data?.extras?.get("data")
                if (data is LatLngDto) {
                    val latLng =
                        LatLng(data.latitude ?: 0.0, data.longitude ?: 0.0)
                    returnLocation = latLng
                    userLatLng = latLng
                    showLocation(latLng, name = data.addressName)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Queried before the view exists so that the permission callback can branch on GPS state.
        locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.booking_location_picker_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        initViews()
        initMap()
        initObservers()
        // The spinner is hidden immediately rather than when the map becomes ready.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    private fun requestPermission() {
        requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearKeyboard()
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireActivity().onBackPressed() }
        // The title, pin and address icon all switch on args.isDropOff.
        requireView().findViewById<TextView>(R.id.title).text =
            if (args.isDropOff) getString(R.string.select_drop_off_location)
            else getString(R.string.select_pickup_location)

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.map_search)
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            if (it.itemId == R.id.action_search_address) {
                // Opens search with the same isDropOff flag; the chosen place comes back through
                // requestAddressLauncher.
                val i = getNavigationIntent(
                    requireContext(),
                    R.id.mapSearchFragment,
                    bundleOf("isDropOff" to args.isDropOff)
                )
                requestAddressLauncher.launch(i)
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.pin).setImageResource(
            if (args.isDropOff) {
                R.drawable.ic_mappindrop
            } else {
                R.drawable.ic_mappindest
            }
        )
        requireView().findViewById<TextView>(R.id.address_txt).setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (args.isDropOff) {
                R.drawable.ic_mapdrop
            } else {
                R.drawable.ic_mapdest
            }, 0, 0, 0
        )
        // Saved addresses are offered only for pickup, when isDropOff is false.
        requireView().findViewById<ImageView>(R.id.saved_addresses_btn).isVisible =
            !args.isDropOff
        requireView().findViewById<ImageView>(R.id.saved_addresses_btn).setOnClickListener {
            val i = getNavigationIntent(
                requireContext(),
                R.id.addressFragment,
                bundleOf("isChooseAddress" to true)
            )
            chooseFromSaveLocation.launch(i)
        }
        requireView().findViewById<ImageView>(R.id.current_location_btn).setOnClickListener {
            // Without permission the tap only requests it; the grant callback then centres the map
            // according to GPS state instead of calling showCurrentLocation.
            if (isPermissionOk()) {
                showCurrentLocation()
            } else {
                requestPermission()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.save_button).setOnClickListener {
            // If both userLatLng and currentLatLng are null, the DTO sent for checking carries
            // null coordinates.
            val selectedLocation = userLatLng ?: currentLatLng
            val selectedLocationDto = LatLngDto(
                latitude = selectedLocation?.latitude,
                longitude = selectedLocation?.longitude
            )
            // checkLocation yields an observable Boolean: true finishes with the location, false
            // shows the unavailable dialog.
            vm.checkLocation(selectedLocationDto)
                .observe(viewLifecycleOwner, Observer {
                    if (it) {
                        // Re-read when the answer arrives. The name is whatever address_txt shows:
                        // args.line, a geocoded line or a returned name.
                        val selectedLocation = userLatLng ?: currentLatLng
                        done(
                            bundleOf(
                                "latLng" to
                                        LatLngDto(
                                            latitude = selectedLocation?.latitude,
                                            longitude = selectedLocation?.longitude,
                                            addressName = requireView().findViewById<TextView>(R.id.address_txt).text.toString(),
                                            landmarkNote = landmarkNote
                                        )
                            )
                        )
                    } else showLocationUnavailableMessage()
                })
        }

        // Search may open before getMapAsync completes. A result arriving then still sets
        // userLatLng and returnLocation, but showLocation returns early.
        if (args.directSearchScreen) {
            val i = getNavigationIntent(
                requireContext(),
                R.id.mapSearchFragment,
                bundleOf("isDropOff" to args.isDropOff)
            )
            requestAddressLauncher.launch(i)
        }
    }

    private fun initMap() {
        val supportMapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        supportMapFragment.getMapAsync {
            googleMap = it
            // Without permission the map starts at the fallback coordinate; otherwise it waits for
            // the grant callback or the live fix.
            if (!isPermissionOk())
                showLocation(
                    LatLng(
                        11.556425,
                        104.928117
                    ), false
                )

            googleMap?.setOnCameraIdleListener {
                // After a gesture, the camera target becomes the user's chosen location
                if (cameraMovedByUser) {
                    cameraMovedByUser = false
                    userLatLng = googleMap?.cameraPosition?.target
                }
                // Example: after a drag, userLatLng becomes the new target and returnLocation is
                // null, so the target is geocoded. After a saved-address pick, returnLocation is
                // set, so the lookup is skipped once and the flag cleared.
                val latLng = userLatLng ?: currentLatLng
                if (returnLocation == null && latLng != null) findAddressLineFromLocation(latLng)
                returnLocation = null
            }

            googleMap?.setOnCameraMoveStartedListener { reason ->
                if (reason == OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Camera moved by the user's gesture; the idle listener picks up the new target
                    cameraMovedByUser = true
                }
            }

            googleMap?.setOnMyLocationButtonClickListener {
                // Take the current location as the user's choice and keep the default behaviour
                userLatLng = currentLatLng
                return@setOnMyLocationButtonClickListener false
            }

            // Runs each time the map is ready; if permission is already granted, the callback
            // still receives true and takes the GPS branch.
            requestPermission()
        }
    }

    private fun initObservers() {
        // The observer is registered with the fragment's lifecycle, while its LiveData is observed
        // with the view's lifecycle.
        lifecycle.addObserver(fusedLocationObserver)

        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) { latlng ->
            println(">>> latlng live: $latlng")
            println(">>> latlng user: $userLatLng")
            // Each fix refreshes currentLatLng. The camera follows fixes only while userLatLng is
            // null, which showCurrentLocation restores.
            currentLatLng = latlng
            if (userLatLng == null)
                showLocation(currentLatLng!!, false)
        }
    }

    private fun showInitialLocation() {
        // A location passed in the arguments is preferred over the device fix. userLatLng is
        // assigned even when both are null.
        val location = args.locations ?: currentLatLng
        userLatLng = location
        if (location == null) return
        showLocation(location, false)
    }

    private fun showCurrentLocation(animate: Boolean = true) {
        currentLatLng?.let {
            // Clearing the choice hands the camera back to live fixes and makes save use the
            // current fix.
            userLatLng = null
            showLocation(it, animate)
        }
    }

    private fun showLocation(latLng: LatLng, animate: Boolean = true, name: String? = null) {
        // Does nothing before the map is ready, though state set by the caller remains.
        if (googleMap == null) return
        // The text is emptied first, which disables save during the move. A null name leaves it
        // empty until the idle geocode fills it.
        setLocationName(null)
        moveCamera(latLng, animate) { setLocationName(name) }
    }

    private fun setLocationName(name: String?) {
        requireView().findViewById<TextView>(R.id.address_txt).text = name
        searchAddressLine = name
        checkIfFormValid()
    }

    private fun moveCamera(latLng: LatLng, animate: Boolean = true, done: () -> Unit = {}) {
        val googleMap = googleMap ?: return
        if (animate) {
            // Stopping a running animation triggers its onCancel, which does not call done, so
            // only the newest move sets a name.
            googleMap.stopAnimation()
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 15F),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        done()
                    }

                    override fun onCancel() {

                    }
                }
            )
        } else {
            // An instant move runs done synchronously, before the camera idle listener fires.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15F))
            done()
        }
    }

    private fun findAddressLineFromLocation(latLng: LatLng) {
        // Without a geocoder backend the text stays empty and save stays disabled.
        if (!Geocoder.isPresent()) {
            return
        }
        // The lookup runs on IO within the view's lifecycle scope. The result is posted to Main
        // because updateAddressLine touches views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val addresses: Address? =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)
                launch(Dispatchers.Main) {
                    addresses?.let {
                        updateAddressLine(
                            address = it
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateAddressLine(address: Address) {
        // Example: maxAddressLineIndex 1 with lines "A" and "B" gives "A, B". An index of -1 gives
        // an empty range and an empty string, which disables save.
        val addressLineDetails = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
        //Autofill text name
        if (!showedAddressDetails && !args.line.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.address_txt).text = args.line
            showedAddressDetails = true
        } else requireView().findViewById<TextView>(R.id.address_txt).text =
            addressLineDetails.joinToString(separator = ", ")
        checkIfFormValid()
    }

    /**
     * Ensures args.line is shown at most once per fragment instance.
     */
    private var showedAddressDetails = false

    private fun checkIfFormValid() {
        // Save is enabled only while the address text is non-empty.
        val mid = requireView().findViewById<TextView>(R.id.address_txt).text.isNullOrEmpty()
        requireView().findViewById<MaterialButton>(R.id.save_button).isEnabled = !mid
    }

    private fun isPermissionOk() = ActivityCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED



    private fun enableMyLocation() {
        // Only called from the permission-granted path. The map's own location button is hidden;
        // current_location_btn serves that role.
        googleMap?.isMyLocationEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
    }

    /**
     * Shown when checkLocation answers false for the selected point.
     */
    fun showLocationUnavailableMessage() {

        val title = getString(R.string.location_unavailable)
        val message = getString(R.string.location_unavailable_message)
        showMessageDialog(
            message, title
        )

    }
}
