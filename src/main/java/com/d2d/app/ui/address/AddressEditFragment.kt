/*
 * Lets the user pick an address on a map and save it as a new or updated address. When the camera
 * stops, its center is reverse-geocoded off the main thread, and the result fills both the view
 * model's mapLocationDetail and the address text. Every change to the address text, the address
 * type or mapLocationDetail goes through checkIfFormValid, which posts to vm.isFormValid(); an
 * observer of that value turns the save button on or off. The map is moved by a saved coordinate
 * from the navigation args, by device fixes from FusedLocationObserver, or by the current-location
 * button. It can use the device location only after the fine location permission is granted.
 */
package com.d2d.app.ui.address

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.d2d.app.R
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CoordinateDto
import com.d2d.app.swagger.models.CreateUpdateAddressDto
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlinx.android.synthetic.main.address_edit_fragment.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressEditFragment : Fragment() {

    private val vm by viewModel<AddressViewModel>()
    private val args by navArgs<AddressEditFragmentArgs>()

    /**
     * Lazy, so the context is read only once the fragment is attached.
     */
    private val geocoder by lazy { Geocoder(requireContext()) }
    private val fusedLocationObserver by lazy { FusedLocationObserver(requireActivity().applicationContext) }

    private var googleMap: GoogleMap? = null
    /**
     * The latest device fix from fusedLocationObserver, or null before the first fix arrives.
     */
    private var currentLatLng: LatLng? = null
    /**
     * The point the map is set to show, later replaced by each camera center. While it is null,
     * incoming device fixes move the camera.
     */
    private var userLatLng: LatLng? = null
    private lateinit var locationManager: LocationManager
    /**
     * Read once in onCreate, so turning GPS on or off while the screen is open has no effect here.
     */
    private var isGPSEnabled = false

    /**
     * The callback does nothing when permission is denied, so the map stays at its current camera
     * position.
     */
    private val requestLocationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                if (isGPSEnabled) {
                    showInitialLocation()
                    enableMyLocation()
                } else {
                    // Fallback position when GPS is disabled
                    val defaultLocation = LatLng(11.556425, 104.928117)
                    // A saved coordinate takes priority over the fixed fallback position even
                    // without GPS.
                    if (args.address?.googleMapData?.coordinate != null) {
                        showInitialLocation()
                    } else {
                        showLocation(defaultLocation, false)
                    }
                }
            }
        }

    private val isPermissionOk: Boolean
        get() = ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns without doing anything when no geocoder backend is present, leaving the address line
     * unchanged.
     */
    private fun findAddressLineFromLocation(latLng: LatLng) {
        if (!Geocoder.isPresent()) return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val address =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)
                // Switches back to the main thread, because updateAddressLine writes to views.
                launch(Dispatchers.Main) {
                    if (address != null) updateAddressLine(address)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun updateAddressLine(address: Address) {
        vm.setLocAddress(address)
        vm.mapLocationDetail?.apply {
            this.subLocality = address.subLocality
            this.locality = address.locality
            this.country = address.countryName
            this.coordinate = CoordinateDto(userLatLng?.latitude ?: 0.0, userLatLng?.longitude ?: 0.0)
        }
        val line = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
        vm.mapLocationDetail?.line = line.joinToString()
        requireView().address_txt.text = vm.mapLocationDetail?.line
        Log.d(">>>", ">>> line: ${vm.mapLocationDetail?.line}")
        checkIfFormValid()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, so isGPSEnabled is known before the permission callback can run.
        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.address_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initMap()
        initObservers()
        // Runs after initObservers, so editAddress is already observed and initAddress fills the
        // form from the passed address.
        args.address?.let { vm.setAddress(it) }
        // Hidden straight away; nothing in this fragment shows it again.
        requireView().progress_bar.visibility = View.GONE
    }

    private fun requestPermission() {
        requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearKeyboard()
    }

    private fun initViews() {
        requireView().toolbar.setNavigationOnClickListener { requireActivity().finish() }
        requireView().home_checkbox.setOnClickListener {
            // Each checkbox always forces itself on and the other off, so exactly one type stays
            // selected after a click.
            requireView().home_checkbox.isChecked = true
            requireView().work_checkbox.isChecked =
                !requireView().home_checkbox.isChecked
            vm.addressType = "home"
            checkIfFormValid()
        }
        requireView().work_checkbox.setOnClickListener {
            requireView().work_checkbox.isChecked = true
            requireView().home_checkbox.isChecked =
                !requireView().work_checkbox.isChecked
            vm.addressType = "work"
            checkIfFormValid()
        }
        requireView().current_location_btn.setOnClickListener {
            if (isPermissionOk) {
                showCurrentLocation()
            } else {
                requestPermission()
            }
        }
        requireView().save_button.setOnClickListener {
            val name = requireView().address_txt.text.toString()
            val type = vm.addressType
            val landMarkNote = requireView().address_detail_edit.text.toString()
            // Stays disabled until onSave re-enables it, which blocks a second submit while a
            // request is pending.
            requireView().save_button.isEnabled = false
            clearKeyboard()

            val url = CreateUpdateAddressDto(
                name,
                type,
                vm.mapLocationDetail,
                landMarkNote
            )
            // An address passed in the args means edit mode, so the update is keyed by that
            // address's id.
            if (args.address != null) {
                vm.updateAddress(args.address!!.id!!, url)
                    .observe(viewLifecycleOwner) { onSave(it) }
            } else {
                vm.createAddress(url).observe(viewLifecycleOwner) { onSave(it) }
            }
        }
    }

    private fun checkIfFormValid() {
        vm.isFormValid().postValue(isFormValid())
    }

    /**
     * All three conditions must hold: a map location detail, a chosen type, and a non-empty
     * address line.
     */
    private fun isFormValid(): Boolean {
        return vm.mapLocationDetail != null &&
                vm.addressType != null &&
                requireView().address_txt.text.toString().isNotEmpty()
    }

    private fun initMap() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            this.googleMap = googleMap
            // Fires after every pan, including camera moves made in code, so each stop triggers a
            // new reverse-geocode of the center.
            googleMap.setOnCameraIdleListener {
                val center = this.googleMap!!.cameraPosition.target
                userLatLng = center
                findAddressLineFromLocation(center)
            }
            // Asked only once the map is ready, because the permission callback moves the camera
            // and turns on the location layer.
            requestPermission()
        }
    }

    private fun initObservers() {
        // The observer is tied to the fragment lifecycle, while its LiveData is observed with the
        // view lifecycle.
        lifecycle.addObserver(fusedLocationObserver)
        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) { latlng ->
            println(">>> latlng live: $latlng")
            currentLatLng = latlng
            // Device fixes move the camera only until a position has been chosen, so they do not
            // override the user's panning.
            if (userLatLng == null) {
                showLocation(currentLatLng!!, false)
            }
        }
        vm.message.observe(viewLifecycleOwner) { onMessage(it) }
        vm.editAddress.observe(viewLifecycleOwner) { initAddress(it) }
        vm.isFormValid().observe(viewLifecycleOwner) { updateButtonState(it) }
    }

    private fun initAddress(address: AddressDto) {
        requireView().address_txt.text = address.name
        requireView().address_detail_edit.setText(address.landmarkNote)
        vm.mapLocationDetail = address.googleMapData
        vm.addressType = address.type
        requireView().home_checkbox.isChecked = address.type == "home"
        // Any type other than "home", including null, checks the work box.
        requireView().work_checkbox.isChecked = address.type != "home"
        checkIfFormValid()
    }

    private fun updateButtonState(isFormValid: Boolean) {
        requireView().save_button.isEnabled = isFormValid
    }

    /**
     * The pair holds a success flag and an optional server message. The button is re-enabled in
     * both cases, and only success leaves the screen.
     */
    private fun onSave(success: Pair<Boolean, String?>) {
        requireView().save_button.isEnabled = true
        val (isSuccess, message) = success
        if (isSuccess) {
            Toast.makeText(
                requireContext(),
                getString(R.string.success_address_saved),
                Toast.LENGTH_SHORT
            ).show()
            requireActivity().onBackPressed()
        } else {
            Toast.makeText(
                requireContext(),
                message?.capitalize(Locale.getDefault()),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onMessage(msg: String?) {
        if (msg != null)
            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Clearing userLatLng first means that, if the map is not ready, later device fixes can still
     * move the camera.
     */
    private fun showCurrentLocation(name: String? = null, animate: Boolean = true) {
        val latlng = currentLatLng ?: return
        userLatLng = null
        showLocation(latlng, animate)
    }

    /**
     * Uses the saved coordinate, with 0.0 for a missing lat or lng. Otherwise it uses the last
     * device fix, and it does nothing if neither exists.
     */
    private fun showInitialLocation() {
        userLatLng = args.address?.googleMapData?.coordinate?.let { coord ->
            LatLng(coord.lat ?: 0.0, coord.lng ?: 0.0)
        } ?: currentLatLng
        showLocation(userLatLng ?: return, false)
    }

    private fun showLocation(latlng: LatLng, animate: Boolean = true) {
        // Exits before setting userLatLng, so nothing changes until the map is ready.
        if (googleMap == null) return

        userLatLng = latlng
        moveCamera(latlng, animate)
    }

    private fun moveCamera(
        latlng: LatLng,
        animate: Boolean = true, done: () -> Unit = {}
    ) {
        val map = googleMap ?: return
        // done runs only when an animation finishes; a cancelled animation skips it. The
        // non-animated path calls done right away. Both zoom to level 15.
        if (animate) {
            map.stopAnimation()
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latlng, 15f),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        done()
                    }

                    override fun onCancel() {

                    }
                }
            )
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f))
            done()
        }
    }

    private fun enableMyLocation() {
        // Called only after the permission is granted. The built-in button is hidden, so
        // recentering goes through current_location_btn.
        googleMap?.isMyLocationEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
    }


}
