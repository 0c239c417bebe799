/*
 * Lets the user pick a point on a map and returns it to the calling activity as the "location"
 * extra. The starting point is a location passed in the navigation arguments, or else the device's
 * fused location. Once the map is ready, the fragment asks for fine-location permission. The
 * permission result shows the starting point and, if granted, turns on the my-location layer.
 * Fused updates fill currentLatLng and recentre the camera until a point is chosen. A drag sets
 * userLatLng when the camera stops, and each stop reverse-geocodes the point on IO and writes the
 * address line on Main.
 */
package com.d2d.app.ui.address

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.d2d.app.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.CancelableCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressMapFragment : Fragment() {
    private val args by navArgs<AddressMapFragmentArgs>()

    private val fusedLocationObserver by lazy {
        FusedLocationObserver(requireActivity().applicationContext)
    }

    private var googleMap: GoogleMap? = null

    /**
     * The callback runs whether permission is granted or denied, so an argument location still
     * appears after a denial.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            // A location passed in the arguments shows even without the device's location.
            showInitialLocation()
            if (isGranted) {
                enableMyLocation()
            }
        }

    /**
     * currentLatLng is the latest device fix and userLatLng is the chosen point; saving and
     * geocoding prefer userLatLng.
     */
    private var currentLatLng: LatLng? = null
    private var userLatLng: LatLng? = null

    /**
     * Set when a gesture starts and cleared at the next camera idle, so only drags overwrite
     * userLatLng, never programmatic camera moves.
     */
    private var cameraMovedByUser = false

    /**
     * Makes args.line appear only for the first geocoded result.
     */
    private var showedAddressDetails = false

    lateinit var geocoder: Geocoder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        geocoder = Geocoder(requireContext())
        return inflater.inflate(R.layout.address_map_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupMap()
        setupView()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupView() {
        requireView().findViewById<FloatingActionButton>(R.id.current_location_btn)
            .setOnClickListener {
                if (isPermissionOk()) {
                    showCurrentLocation()
                } else requestPermission()
            }

        requireView().findViewById<MaterialButton>(R.id.save_button).setOnClickListener {
            requireActivity().setResult(
                RESULT_OK,
                Intent().apply {
                    // If nothing was dragged and no argument location exists, the latest device
                    // fix is returned instead.
                    this.putExtra("location", userLatLng ?: currentLatLng)
                })
            requireActivity().finish()
        }
    }

    private fun setupMap() {
        (childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync {
            println(">>> map ready")
            googleMap = it

            it?.run {
                setOnCameraIdleListener {
                    if (cameraMovedByUser) {
                        cameraMovedByUser = false
                        // The camera target is the map centre, which is where the user dragged to.
                        userLatLng = googleMap?.cameraPosition?.target
                    }
                    (userLatLng ?: currentLatLng)?.run {
                        findAddressLineFromLocation(this)
                    }
                }
            }

            googleMap?.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    cameraMovedByUser = true
                    setLocationName(null)
                }
            }

            // Asked only once the map exists, so the permission callback can move the camera.
            requestPermission()
        }

        lifecycle.addObserver(fusedLocationObserver)

        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) {
            println(">>> latlng live: $it")
            currentLatLng = it

            // Device fixes recentre the camera without animation only while no point is chosen;
            // after a drag they just update currentLatLng.
            if (userLatLng == null) {
                showCurrentLocation(animate = false)
            }
        }
    }

    private fun showInitialLocation() {
        // The argument location beats the device fix and replaces any dragged point; if both are
        // null, nothing moves.
        userLatLng = args.locations ?: currentLatLng
        showLocation(userLatLng ?: return, null, false)
    }

    private fun requestPermission() {
        // If the fragment is not resumed, the request is dropped rather than queued.
        if (isResumed) {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun isPermissionOk() =
        ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    private fun showCurrentLocation(name: String? = null, animate: Boolean = true) {
        val latLng = currentLatLng ?: return
        // Clearing the chosen point lets later device fixes keep recentring, and saving then
        // returns the device fix.
        userLatLng = null
        showLocation(latLng, name, animate)
    }

    private fun showLocation(latLng: LatLng, name: String?, animate: Boolean) {
        // Calls made before the map is ready are ignored.
        if (googleMap == null) return

        setLocationName(null)
        moveCamera(latLng, animate) {
            setLocationName(name)
        }
    }

    private fun moveCamera(latLng: LatLng, animate: Boolean = true, done: () -> Unit = {}) {
        val it = googleMap ?: return
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
        if (animate) {
            // Stopping a running animation triggers its onCancel, so that earlier move's done
            // never runs.
            it.stopAnimation()
            it.animateCamera(cameraUpdate, object : CancelableCallback {
                override fun onFinish() {
                    done()
                }

                override fun onCancel() {}
            })
        } else {
            // Here done runs synchronously, before this method returns.
            it.moveCamera(cameraUpdate)
            done()
        }
    }

    private fun findAddressLineFromLocation(latLng: LatLng) {
        if (!Geocoder.isPresent()) {
            return
        }

        // Geocoding blocks, so it runs on IO and the result is applied on Main
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // At most one result is requested; an empty or null list gives a null address and
                // leaves the text unchanged.
                val address =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.getOrNull(0)
                withContext(Dispatchers.Main) {
                    if (address != null) {
                        updateAddressLine(address)
                    }
                }
            } catch (e: Exception) {
                // Any geocoder failure is only logged, and the address line keeps its previous
                // text.
                e.printStackTrace()
            }
        }
    }

    fun updateAddressLine(address: Address) {
        // maxAddressLineIndex is -1 when there are no lines, making the range empty and the joined
        // text "".
        val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
        // The address line passed in the arguments is shown once before geocoded lines
        if (!showedAddressDetails && !args.line.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.address_line).text = args.line
            showedAddressDetails = true
            return
        }

        // Lines are joined with ", ", so "1 Main St" and "Springfield" become "1 Main St,
        // Springfield".
        requireView().findViewById<TextView>(R.id.address_line).text = lines.joinToString()
    }


    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        googleMap?.isMyLocationEnabled = true
        // The blue dot is shown, but recentring stays with the fragment's own
        // current_location_btn.
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
    }

    private fun setLocationName(name: String?) {
    }
}
