/*
 * Shows the live state of one booking. It fetches the booking by number through the view model and
 * redraws status text, animations, step checkmarks and progress bars whenever the status changes.
 * For accepted or delivering bookings it also places the destination and driver markers on a
 * Google map. onViewCreated wires the toolbar and views, starts an endless progress animation and
 * starts a poll that re-fetches the booking every 6 seconds, and onResume fetches it once more.
 * State shared between callbacks lives in the view model: the last status seen, the share URL, the
 * map handle, the markers, and the driver, stop, device and camera positions. Terminal statuses
 * either finish the activity after a delay or open the booking detail screen.
 */
package com.d2d.app.ui.livetrack

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.bitmapDescriptorFromVector
import com.d2d.app.ext.getStatusBarHeight
import com.d2d.app.ext.getSystemBottomNav
import com.d2d.app.ext.getValueInDP
import com.d2d.app.ext.gotoCallScreenWithPhoneNumber
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.onShareUrl
import com.d2d.app.ext.setMargin
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.model.googlemap.DirectionApiDto
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.DriverDto
import com.d2d.app.swagger.models.VehicleTypeDto
import com.d2d.app.ui.address.FusedLocationObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveTrackBookingFragment : Fragment() {
    private val args: LiveTrackBookingFragmentArgs by navArgs()

    internal val vm: LiveTrackBookingViewModel by viewModel()

    /**
     * The bar that the looping progressBar value drives. setupCurrentProgressbar picks it per
     * status and sets it to null for completed, incomplete and unlisted statuses, so no bar
     * animates in those cases.
     */
    private var currentProgressStatusBar: LinearProgressIndicator? = null

    /**
     * Counter that setupProgressLoop steps from 0 to 100 and then resets; the observers added in
     * setupView copy each value into currentProgressStatusBar.
     */
    private val progressBar = MutableLiveData(0)

    /**
     * Latest round of the status poll. Each round stores its successor here, so cancelling this
     * job during its delay ends the whole chain.
     */
    private var checkBookingJob : Job ?= null

    private var hasChangeStatus = false


    /**
     * Lazy because requireActivity only works once the fragment is attached; the observer is given
     * the application context rather than the activity.
     */
    private val fusedLocationObserver: FusedLocationObserver by lazy {
        FusedLocationObserver(requireActivity().applicationContext)
    }

    // result code 402 asks to close the live tracking screen as well
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == 402) {
            requireActivity().setResult(402)
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.livetrack_booking_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Fetches again each time the screen returns to the foreground, so a status change made
        // while away shows without waiting for the next poll round.
        setupObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupProgressLoop()
        checkBookingStatusRegularly()
    }

    /**
     * Polls by recursion. Each round fetches the booking, waits 6000 ms, then launches the next
     * round as a new coroutine in lifecycleScope. The view != null check stops the chain once the
     * view is gone, and lifecycleScope cancels a pending delay when the fragment is destroyed.
     */
    private fun checkBookingStatusRegularly() {
        if (view != null) {
            checkBookingJob = lifecycleScope.launch {
                setupObserver()
                delay(6000)
                checkBookingStatusRegularly()
            }
        }
    }

    private fun setupToolbar() {
        // The icons are pushed down by the status bar height plus 16 dp and kept 20 dp from their
        // side edge.
        requireView().findViewById<ImageView>(R.id.ic_close).setMargin(
            top = requireContext().getStatusBarHeight() + requireContext().getValueInDP(16f),
            end = requireContext().getValueInDP(20f)
        )
        requireView().findViewById<ImageView>(R.id.ic_close).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<ImageView>(R.id.ic_share).setMargin(
            top = requireContext().getStatusBarHeight() + requireContext().getValueInDP(16f),
            start = requireContext().getValueInDP(20f)
        )
        requireView().findViewById<ImageView>(R.id.ic_share).setOnClickListener {
            // Sharing does nothing until getBooking has stored a share URL on a status change.
            vm.shareUrl?.let { url -> onShareUrl(url) }
        }
    }

    private fun setupView() {
        requireView().findViewById<ImageView>(R.id.current_location_btn).setOnClickListener {
            showCurrentLocation()
        }

        // The system navigation bar height becomes the bottom margin, so bottom content sits above
        // that bar.
        requireView().findViewById<ConstraintLayout>(R.id.root).setMargin(
            bottom = requireContext().getSystemBottomNav(),
        )
    }

    /**
     * Picks the booking number from the navigation arguments: the passed booking's number, and the
     * order number when it is non-empty. If both are present, both fetches run; if neither is
     * present, nothing is fetched.
     */
    private fun setupObserver() {
        args.booking?.let {
            // A passed booking must carry a number, because !! throws on null.
            getBooking(it.bookingNumber!!)
        }
        args.orderNumber?.let {
            if (it != "") {
                getBooking(it)
            }
        }
    }


    private fun getBooking(bookingNumber: String) {
        // Each call adds an observer, bound to viewLifecycleOwner, to the LiveData from
        // vm.getBooking. The pair carries the booking on success or an error message otherwise.
        vm.getBooking(bookingNumber).observe(viewLifecycleOwner) { pair ->
            val bookingDto = pair.first
            val message = pair.second
            // A null booking counts as failure: the message (or a default text) is shown, the
            // activity finishes when the dialog is dismissed, and polling is cancelled.
            if (bookingDto == null) {
                showMessageDialog(message ?: "Something went wrong") {
                    requireActivity().finish()
                }
                checkBookingJob?.cancel()
                return@observe
            }

            // A missing driver or coordinate yields 0,0. This position feeds the driver-marker
            // observer set up in setupMap.
            LatLng(
                bookingDto.driver?.owner?.latitude ?: 0.toDouble(),
                bookingDto.driver?.owner?.longitude ?: 0.toDouble()
            ).let {
                vm.driverLatLng.postValue(it)
            }
            vm.bookingLocation.postValue(bookingDto.location)
            // The estimate is refreshed on every poll for these statuses, unlike the redraw below,
            // which runs only on a status change.
            if (listOf(
                    BookingStatus.ACCEPTED,
                    BookingStatus.DELIVERING,
                    BookingStatus.COMPLETED
                ).contains(BookingStatus.from(bookingDto.status))
            ) {
                bookingDto.bookingNumber?.let {
                    getApiEstimationTime(it, BookingStatus.from(bookingDto.status))
                }
            }
            // The full redraw runs only when the status differs from the last one seen. For
            // example, polls returning BOOKED, BOOKED, ACCEPTED redraw on the first and third
            // result only. The status is stored first because setupView and
            // setupCurrentProgressbar read it from the view model.
            if (vm.currentBookingStatus == null || vm.currentBookingStatus != BookingStatus.from(
                    bookingDto.status
                )
            ) {
                vm.currentBookingStatus = BookingStatus.from(bookingDto.status)
                vm.shareUrl = bookingDto.shareUrl
                setupView(bookingDto)
                setupClickable(bookingDto)
                setupVehicleType(bookingDto.vehicleType)
                bookingDto.driver?.let {
                    setupDriverInfo(it)
                }
            }
        }
    }

    private fun setupVehicleType(vhcl: VehicleTypeDto?) {
        // The vehicle icon is cropped to a circle, and the bike drawable is shown if loading
        // fails.
        Glide.with(requireContext())
            .load(vhcl?.icon?.url)
            .error(R.drawable.ic_bike)
            .circleCrop()
            .into(requireView().findViewById<ImageView>(R.id.ic_vehicle_type))
    }

    private fun setupDriverInfo(driverInfo: DriverDto) {
        // Fetches the full driver record by id to fill photo, name with plate, and phone. It
        // overrides the position posted by getBooking only when both coordinates are present.
        vm.getDriverInfo(driverInfo.id).observe(viewLifecycleOwner) { driver ->
            Glide.with(requireContext())
                .load(driver.owner.photo?.url)
                .error(R.drawable.ic_defaultprofilesmall)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.ic_profile))
            requireView().findViewById<TextView>(R.id.driver_name).text =
                "${driver.owner.fullName} • ${driver.plateNumber}"
            requireView().findViewById<TextView>(R.id.driver_phone_num).text =
                driver.owner.phoneNumber?.replace("+855", "0")
            if(driver.owner.latitude != null && driver.owner.longitude != null){
                vm.driverLatLng.postValue(
                    LatLng(driver.owner.latitude!!, driver.owner.longitude!!)
                )
            }
        }
    }


    private fun setupView(booking: BookingDto) {
        // The next stop is the pickup while ACCEPTED and the drop-off otherwise, with 0,0 for a
        // missing stop or coordinate. moveCamera reads the stop positions that setupMap stores.
        val latlng =
            if (vm.currentBookingStatus == BookingStatus.ACCEPTED) booking.pickUp else booking.dropOff
        vm.destinationLatLng =
            LatLng(latlng?.latitude ?: 0.toDouble(), latlng?.longitude ?: 0.toDouble())
        setupCurrentProgressbar(vm.currentBookingStatus)
        // The observer reads currentProgressStatusBar at each change, so a later status switch
        // redirects the animation to the newly chosen bar.
        progressBar.observe(viewLifecycleOwner) {
            currentProgressStatusBar?.setProgress(it)
        }
        setupVisibility(vm.currentBookingStatus)
        // Statuses not listed here only get the visibility and progress-bar changes above.
        when (vm.currentBookingStatus) {
            BookingStatus.BOOKED, BookingStatus.PENDING -> {
                setupViewInConfirmedProcess()
            }

            BookingStatus.ACCEPTED -> {
                setupViewInPickupStatus()
                setupMap(booking)
            }

            BookingStatus.DELIVERING -> {
                setupViewInDeliveringStatus()
                setupMap(booking)
            }

            BookingStatus.COMPLETED -> {
                setupViewInCompletedStatus()
                // A completed booking stays visible for 5 seconds and then the activity finishes.
                closeThisScreenAfterCompleted()
            }

            BookingStatus.ONHOLD -> {
                setupViewInOnHoldProcess()
            }
            BookingStatus.REJECTED -> {
                setupViewInRejectedStatus()
                // Rejected, incomplete and returned bookings hand over to the detail screen
                // instead of staying on the tracker.
                dismissAndNavigateToDetailScreen()
            }
            BookingStatus.INCOMPLETED, BookingStatus.RETURNED -> {
                setupViewInIncompleteStatus()
                dismissAndNavigateToDetailScreen()
            }
            else -> {}
        }
    }

    private fun dismissAndNavigateToDetailScreen() {
        // The detail screen gets the number from the booking argument, or else the order number
        // a deep link opened this screen with.
        detailLauncher.launchFragmentWithActivityLauncher(
            requireContext(), R.id.bookingDetailsFragment, bundleOf(
                "bookingNumber" to (args.booking?.bookingNumber ?: args.orderNumber)
            ), false
        )
    }

    private fun setupViewInConfirmedProcess() {
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon)
            .setAnimation(R.raw.booked_animation_ic)
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon).playAnimation()
        requireView().findViewById<TextView>(R.id.current_status_title).text = "Order confirmed"
        requireView().findViewById<TextView>(R.id.current_status_subtitle).text =
            "We've got your order."
        requireView().findViewById<TextView>(R.id.process_title).text = "Confirmed"
        // The placeholder stays until getApiEstimationTime writes an estimate, which it only does
        // for accepted, delivering or completed bookings.
        requireView().findViewById<TextView>(R.id.estimation_arrive_time).text = "- -"
        requireView().findViewById<ImageView>(R.id.ic_booking_status)
            .setImageResource(R.drawable.ic_booking_confirmed)
    }

    private fun setupViewInRejectedStatus() {
        requireView().findViewById<ImageView>(R.id.ic_booking_status)
            .setImageResource(R.drawable.ic_booking_confirmed)
        requireView().findViewById<TextView>(R.id.process_title).text = "Rejected"
        requireView().findViewById<TextView>(R.id.current_status_title).text = "Order rejected"
        requireView().findViewById<TextView>(R.id.current_status_subtitle).text =
            "Unfortunately, your order got rejected."
        requireView().findViewById<TextView>(R.id.estimation_arrive_time).text = "- -"
        requireView().findViewById<TextView>(R.id.comforting_waiting_txt).text =
            "We are sorry but, your booking got rejected!"
    }

    private fun setupViewInPickupStatus() {
        // Only the status icon changes here; the estimate text comes from getApiEstimationTime,
        // and the map is drawn by setupMap.
        requireView().findViewById<ImageView>(R.id.ic_booking_status)
            .setImageResource(R.drawable.ic_booking_pickup)
    }

    private fun setupViewInDeliveringStatus() {
        requireView().findViewById<ImageView>(R.id.ic_booking_status)
            .setImageResource(R.drawable.ic_booking_dropoff)
    }

    private fun setupViewInCompletedStatus() {
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon)
            .setAnimation(R.raw.booked_animation_ic)
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon).playAnimation()
        requireView().findViewById<TextView>(R.id.current_status_title).text = "Package delivered"
        requireView().findViewById<TextView>(R.id.current_status_subtitle).text =
            "Your item has been delivered."
        // The estimate is left alone here because getApiEstimationTime shows the max value for
        // completed bookings.
        requireView().findViewById<TextView>(R.id.process_title).text = "Completed"
    }

    private fun setupViewInIncompleteStatus() {
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon)
            .setAnimation(R.raw.booked_animation_ic)
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon).playAnimation()
        requireView().findViewById<TextView>(R.id.current_status_title).text = "Package incompleted"
        requireView().findViewById<TextView>(R.id.current_status_subtitle).text =
            "Your booking is not completed."
        requireView().findViewById<TextView>(R.id.process_title).text = "Incompleted"
        requireView().findViewById<TextView>(R.id.estimation_arrive_time).text = "- -"
    }

    private fun setupViewInOnHoldProcess() {
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon)
            .setAnimation(R.raw.on_hold_animation_ic)
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon).playAnimation()
        requireView().findViewById<ImageView>(R.id.ic_booking_status)
            .setImageResource(R.drawable.ic_driver_onhold)
        requireView().findViewById<TextView>(R.id.current_status_title).text = "On hold"
        requireView().findViewById<TextView>(R.id.current_status_subtitle).text =
            "Driver will deliver your package ASAP."
        requireView().findViewById<TextView>(R.id.process_title).text = "Driver on hold"
        requireView().findViewById<TextView>(R.id.estimation_arrive_time).text = "- -"
    }


    /**
     * Each view is shown only for the statuses in its list, so a null or unlisted status hides it.
     * For example, ACCEPTED shows only driver_info and map_layout, and RETURNED hides all six
     * views.
     */
    private fun setupVisibility(status: BookingStatus?) {
        // Looking for driver
        requireView().findViewById<ConstraintLayout>(R.id.waiting_driver_layout).isVisible =
            listOf(
                BookingStatus.BOOKED,
                BookingStatus.COMPLETED,
                BookingStatus.ONHOLD,
                BookingStatus.INCOMPLETED,
                BookingStatus.REJECTED
            ).contains(status)
        // Active driver on Map
        requireView().findViewById<ConstraintLayout>(R.id.driver_info).isVisible =
            listOf(
                BookingStatus.ACCEPTED,
                BookingStatus.DELIVERING,
                BookingStatus.COMPLETED,
                BookingStatus.INCOMPLETED,
                BookingStatus.ONHOLD
            ).contains(status)
        requireView().findViewById<TextView>(R.id.comforting_waiting_txt).isVisible = listOf(
            BookingStatus.BOOKED,
            BookingStatus.PENDING,
        ).contains(status)
        requireView().findViewById<ConstraintLayout>(R.id.map_layout).isVisible = listOf(
            BookingStatus.ACCEPTED,
            BookingStatus.DELIVERING
        ).contains(status)
        requireView().findViewById<ImageView>(R.id.status_map_background).isVisible =
            listOf(
                BookingStatus.ONHOLD,
            ).contains(status)
        requireView().findViewById<LottieAnimationView>(R.id.animation_icon).isVisible = listOf(
            BookingStatus.ONHOLD,
            BookingStatus.BOOKED,
            BookingStatus.COMPLETED,
            BookingStatus.INCOMPLETED,
        ).contains(status)
    }

    private fun setupCurrentProgressbar(status: BookingStatus?) {
        // Step marks are cumulative: pickup is checked from ACCEPTED on, delivering from
        // DELIVERING on, and done only at COMPLETED. ONHOLD checks the first two steps.
        requireView().findViewById<CheckedTextView>(R.id.ic_pickup).isChecked =
            listOf(
                BookingStatus.COMPLETED,
                BookingStatus.DELIVERING,
                BookingStatus.ACCEPTED,
                BookingStatus.ONHOLD,
            ).contains(status)
        requireView().findViewById<CheckedTextView>(R.id.ic_delivering).isChecked =
            listOf(
                BookingStatus.COMPLETED,
                BookingStatus.DELIVERING,
                BookingStatus.ONHOLD,
            ).contains(status)
        requireView().findViewById<CheckedTextView>(R.id.ic_delivered_done).isChecked =
            listOf(BookingStatus.COMPLETED).contains(status)
        // Segments before the current step are filled to 100 and later ones emptied, and the
        // current step's bar is returned to animate. COMPLETED and INCOMPLETED only fill bars and
        // return null; INCOMPLETED leaves the delivering segment empty.
        currentProgressStatusBar = when (status) {
            BookingStatus.BOOKED, BookingStatus.PENDING -> {
                requireView().findViewById<LinearProgressIndicator>(R.id.finding_driver_progress)
                    .apply {
                        requireView().findViewById<LinearProgressIndicator>(R.id.picking_up_progress)
                            .setProgress(0)
                        requireView().findViewById<LinearProgressIndicator>(R.id.delivering_progress)
                            .setProgress(0)
                    }
            }

            BookingStatus.ACCEPTED -> {
                requireView().findViewById<LinearProgressIndicator>(R.id.picking_up_progress)
                    .apply {
                        requireView().findViewById<LinearProgressIndicator>(R.id.finding_driver_progress)
                            .setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.delivering_progress)
                            .setProgress(0)
                    }
            }

            BookingStatus.DELIVERING -> {
                requireView().findViewById<LinearProgressIndicator>(R.id.delivering_progress)
                    .apply {
                        requireView().findViewById<LinearProgressIndicator>(R.id.finding_driver_progress)
                            .setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.picking_up_progress)
                            .setProgress(100)
                    }
            }

            BookingStatus.COMPLETED -> {
                requireView().findViewById<LinearProgressIndicator>(R.id.finding_driver_progress)
                    .apply {
                        setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.picking_up_progress)
                            .setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.delivering_progress)
                            .setProgress(100)
                    }
                null
            }

            BookingStatus.INCOMPLETED -> {
                requireView().findViewById<LinearProgressIndicator>(R.id.finding_driver_progress)
                    .apply {
                        setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.picking_up_progress)
                            .setProgress(100)
                        requireView().findViewById<LinearProgressIndicator>(R.id.delivering_progress)
                            .setProgress(0)
                    }
                null
            }

            else -> null
        }
    }

    /**
     * Adds 1 every 6 ms, so a sweep from 0 to 100 takes about 600 ms, followed by a 400 ms pause
     * at 100 before restarting at 0. Each step launches a fresh coroutine in lifecycleScope, so
     * the loop runs until the fragment's lifecycle is destroyed.
     */
    private fun setupProgressLoop() {
        lifecycleScope.launch {
            delay(6)
            if (progressBar.value != 100) {
                progressBar.value = progressBar.value?.plus(1)
            } else {
                delay(400)
                progressBar.value = 0
            }
            // loop the progress bar
            setupProgressLoop()
        }
    }

    private fun requestPermission() {
        // The request is made only while the fragment is resumed; otherwise the call is skipped.
        if (isResumed) {
            requestPermissionLauncher.launch(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * being created, as the Activity Result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // On grant, enableMyLocation hides the map's built-in my-location button.
                enableMyLocation()
            }
        }


    /**
     * Runs when the status changes to ACCEPTED or DELIVERING. Once the map is ready it stores the
     * map and stop positions in the view model, installs camera listeners, frames the driver and
     * the next stop, places or moves the destination pin, and starts following driver positions.
     * The device-location observer is attached at once, without waiting for the map.
     */
    private fun setupMap(booking: BookingDto) {
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.let { mapFrag ->
            mapFrag.getMapAsync { gm ->
                vm.googleMap = gm
                booking.pickUp?.let {
                    // Pickup coordinates must be non-null when a pickup exists, but a drop-off is
                    // stored only when both of its coordinates are present.
                    vm.pickupLocation =
                        LatLng(it.latitude!!, it.longitude!!)
                }
                booking.dropOff?.let {
                    if(it.latitude != null && it.longitude != null){
                        vm.dropOffLocation =
                            LatLng(it.latitude!!, it.longitude!!)
                    }
                }
                vm.googleMap?.run {
                    // A gesture sets cameraMovedByUser; when the camera then settles, its target
                    // is stored as userLatLng and the flag is cleared. Only user pans are
                    // remembered this way, not programmatic moves.
                    setOnCameraIdleListener {
                        if (vm.cameraMovedByUser) {
                            vm.cameraMovedByUser = false
                            vm.userLatLng = vm.googleMap?.cameraPosition?.target
                        }
                        if (vm.userLatLng == null) {
                            vm.currentLatLng
                        }
                    }
                }

                vm.googleMap?.setOnCameraMoveStartedListener { reason ->
                    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                        vm.cameraMovedByUser = true
                    }
                }
                requestPermission()
                // Prefers the latest driver position in the view model. The booking's own driver
                // coordinates are the fallback and must then be non-null.
                val loc = vm.driverLatLng.value ?: LatLng(
                    booking.driver?.owner?.latitude!!,
                    booking.driver?.owner?.longitude!!
                )
                // With animate false, moveCamera takes the bounds branch and frames this point
                // together with the next stop.
                showLocation(loc, animate = false)
                // The destination pin is created once and afterwards only moved and given a new
                // icon. While ACCEPTED it sits at the pickup with the destination icon; while
                // DELIVERING it sits at the drop-off with the drop icon.
                if (vm.destinationMarker == null) {
                    vm.destinationMarker = vm.googleMap?.addMarker(
                        MarkerOptions()
                            .position(
                                LatLng(
                                    if(booking.status == BookingStatus.ACCEPTED.status){
                                        booking.pickUp!!.latitude!!
                                    } else {
                                        booking.dropOff!!.latitude!!
                                    },
                                    if(booking.status == BookingStatus.ACCEPTED.status){
                                        booking.pickUp!!.longitude!!
                                    } else {
                                        booking.dropOff!!.longitude!!
                                    }
                                )
                            )
                            .icon(
                                bitmapDescriptorFromVector(
                                    if (booking.status == BookingStatus.ACCEPTED.status) R.drawable.ic_mappindest
                                    else if (booking.status == BookingStatus.DELIVERING.status) R.drawable.ic_mappindrop
                                    else R.drawable.ic_mappindest
                                )
                            )
                    )
                } else {
                    vm.destinationMarker?.position = LatLng(
                        if(booking.status == BookingStatus.ACCEPTED.status){
                            booking.pickUp!!.latitude!!
                        } else {
                            booking.dropOff!!.latitude!!
                        },
                        if(booking.status == BookingStatus.ACCEPTED.status){
                            booking.pickUp!!.longitude!!
                        } else {
                            booking.dropOff!!.longitude!!
                        }
                    )
                    vm.destinationMarker?.setIcon(
                        bitmapDescriptorFromVector(
                            if (booking.status == BookingStatus.ACCEPTED.status) R.drawable.ic_mappindest
                            else if (booking.status == BookingStatus.DELIVERING.status) R.drawable.ic_mappindrop
                            else R.drawable.ic_mappindest
                        )
                    )
                }

                // Each new driver position moves the single driver marker, which is centred on the
                // point and created on first use. A bookingLocation value of false removes the
                // marker instead.
                vm.driverLatLng.observe(viewLifecycleOwner) {
                    if(vm.bookingLocation.value == false){
                        vm.driverMarker?.remove()
                        vm.driverMarker = null
                        return@observe
                    }
                    if (vm.driverMarker != null) {
                        vm.driverMarker?.position = it
                        vm.driverMarker?.setAnchor(0.5f, 0.5f)
                    } else {
                        vm.driverMarker = vm.googleMap
                            ?.addMarker(
                                MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .position(it)
                                    .icon(
                                        BitmapDescriptorFactory.fromResource(
                                            R.drawable.ic_driver_location
                                        )
                                    )
                            )
                    }
                }
            }
        }
        // The observer is tied to the fragment lifecycle, and the latest device location is kept
        // in vm.currentLatLng for the recenter button.
        lifecycle.addObserver(fusedLocationObserver)
        fusedLocationObserver.locationLiveData.observe(viewLifecycleOwner) {
            vm.currentLatLng = it
        }
    }

    private fun showInitialLocation() {
        // Takes the device location as the user's point and frames it, or returns if no location
        // has arrived yet.
        vm.userLatLng = vm.currentLatLng
        vm.userLatLng ?: return
        showLocation(vm.userLatLng!!, animate = false)
    }

    private fun showCurrentLocation(name: String? = null, animate: Boolean = true) {
        // Returns if no device location is known. Otherwise it clears the remembered user pan and
        // centres the camera on the device location, animated by default.
        vm.currentLatLng ?: return
        vm.userLatLng = null
        showLocation(vm.currentLatLng!!, name, animate)
    }

    private fun showLocation(latlng: LatLng, name: String? = null, animate: Boolean = true) {
        // Does nothing until setupMap has stored a map.
        val googleMap = vm.googleMap ?: return
        moveCamera(latlng, animate) {}
    }

    /**
     * Animated moves stop any running animation and zoom to level 15 on the point, calling done
     * only if the animation finishes. Unanimated moves frame the point and the next stop with 300
     * px padding, or zoom to 15 when that stop is unknown, and then call done at once.
     */
    private fun moveCamera(latlng: LatLng, animate: Boolean = true, done: () -> Unit = {}) {
        val googleMap = vm.googleMap ?: return
        if (animate) {
            googleMap.stopAnimation()
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        done()
                    }

                    override fun onCancel() {
                    }
                })
        } else {
            // fit the given point together with the next stop of the booking
            val targetLocation =
                if (vm.currentBookingStatus == BookingStatus.ACCEPTED) vm.pickupLocation else vm.dropOffLocation
            if (targetLocation != null) {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.Builder().include(
                            latlng
                        ).include(
                            LatLng(
                                targetLocation.latitude,
                                targetLocation.longitude
                            )
                        ).build(), 300
                    )
                )
            } else {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(latlng, 15f)
                )
            }
            done()
        }
    }

    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        vm.googleMap?.uiSettings?.isMyLocationButtonEnabled = false
    }

    /**
     * Sends both points as "lat,lng" text; for example, latitude 1.5 and longitude 2.25 give
     * "1.5,2.25". It shows the duration text of the first leg of the first route, and a null
     * response leaves the text unchanged.
     */
    private fun getDirectionInfo(originLatLng: LatLng, destinationLatLng: LatLng) {
        viewLifecycleOwner.lifecycleScope.launch {
            val origin: String = "${originLatLng.latitude},${originLatLng.longitude}"
            val destination: String =
                "${destinationLatLng.latitude},${destinationLatLng.longitude}"
            val info =
                vm.getDirectionInfo(DirectionApiDto(destination = destination, origin = origin))
            info?.let { model ->
                requireView().findViewById<TextView>(R.id.estimation_arrive_time).text =
                    model.routes?.get(0)?.legs?.get(0)?.duration?.text
            }
        }
    }

    private fun setDriverRating(bookingNum: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null booking number is sent as the literal "invalid". The rating is shown after a
            // bullet, and a null result leaves the text unchanged.
            val rating = vm.getDriverRating(bookingNum ?: "invalid")
            rating?.let {
                requireView().findViewById<TextView>(R.id.driver_rating).text =
                    "• ${it.mannerTimelineRating}"
            }
        }
    }

    /**
     * COMPLETED shows only the max value; other statuses show a range, so min 5 and max 10 give "5
     * - 10". A null result keeps the previous text.
     */
    private fun getApiEstimationTime(bookingNum: String, status: BookingStatus) {
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getEstimatedTime(bookingNum)?.let {
                requireView().findViewById<TextView>(R.id.estimation_arrive_time).text =
                    when (status) {
                        BookingStatus.COMPLETED -> {
                            "${it.max}"
                        }
                        else -> {
                            "${it.min} - ${it.max}"
                        }
                    }
            }
        }
    }

    /**
     * The listeners capture this booking snapshot and are replaced on every status change.
     */
    private fun setupClickable(data: BookingDto) {
        requireView().findViewById<ImageView>(R.id.call_btn).setOnClickListener {
            // Without a driver or a phone number the tap does nothing; the number is dialled with
            // +855 written as a leading 0.
            if(data.driver != null){
                data.driver.owner.phoneNumber?.let {
                    gotoCallScreenWithPhoneNumber(
                        it.replace("+855", "0")
                    )
                }

            }
        }

        requireView().findViewById<MaterialButton>(R.id.view_detail_btn).setOnClickListener {
            // Opens the detail screen for this booking. A 402 result from it also closes this
            // screen, through detailLauncher.
            detailLauncher.launchFragmentWithActivityLauncher(
                requireContext(), R.id.bookingDetailsFragment, bundleOf(
                    "bookingNumber" to data.bookingNumber
                ), false
            )
        }
    }

    private fun closeThisScreenAfterCompleted() {
        // The 5-second wait runs in lifecycleScope, so it is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            delay(5000)
            requireActivity().finish()
        }
    }

}
