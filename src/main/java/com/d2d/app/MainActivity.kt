/*
 * Hosts the app's navigation graph and bottom navigation bar and turns outside inputs into screen
 * changes: push-notification extras, Firebase dynamic links, a pending back-stack destination held
 * on MainApp, and connectivity changes. The destination listener decides whether the bottom bar
 * shows and which status-bar style applies. Badge counts flow in a loop: onResume asks
 * MainViewModel for dashboard counts, posts them to app.dashboardBadge, and the observer set in
 * onCreate sums them onto the order tab. navController must be assigned in onCreate before any
 * handler that navigates.
 */
package com.d2d.app

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.d2d.app.bottomsheet.DriverRatingBottomSheet
import com.d2d.app.connectivity.NoInternetDialog
import com.d2d.app.ext.asDatePF
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.DashboardBadgeDto
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import kotlin.math.abs

/**
 * Scope comes from MainScope, so coroutines started here run on the main thread and are cancelled
 * together in onDestroy.
 */
class MainActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private lateinit var navController: NavController
    private val app: MainApp by inject()
    private val prefs: AppSharedPrefs by inject()
    private val vm: MainViewModel by viewModel()
    private var noInternetDialog: NoInternetDialog? = null
    /**
     * Registered at construction, because activity-result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val bookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            RESULT_OK -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must come before the observers and intent handlers below, since they use this lateinit
        // field and would throw if it were unset.
        navController = findNavController(R.id.nav_host_fragment)
        bottom_nav.setupWithNavController(navController)

        // A null tint list makes the bar draw each icon in its own colours instead of tinting it
        // by selection state.
        bottom_nav.itemIconTintList = null

        // Home gets a mainColor status bar with light icons, the other three tabs get a
        // transparent bar with dark icons, and every other destination hides the bottom bar.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            println(">>> on dest change: ${destination.id}")
            when (destination.id) {
                R.id.homeFragment -> {
                    changeStatusBarColorMode(true)
                    bottom_nav.visibility = View.VISIBLE
                }
                R.id.orderFragment,
                R.id.balanceFragment,
                R.id.accountFragment -> {
                    changeStatusBarColorMode()
                    bottom_nav.visibility = View.VISIBLE
                }
                else -> {
                    bottom_nav.visibility = View.GONE
                }
            }
        }
        // The value is a one-shot request: it is cleared to null before navigating so a later
        // re-delivery does not navigate twice, and the null emission that clearing causes is
        // skipped by the check. Home is never navigated to, and navigation failures are printed
        // and swallowed.
        app.backStackDestinationId.observe(this) {
            if (it != null) {
                println(">>> backstack dest: $it")
                app.backStackDestinationId.value = null
                try {
                    if (R.id.homeFragment == it) {
                        println(">>> ignoring HomeFragment: $it")
                    } else navController.navigate(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        add_booking_btn.setOnClickListener {
            startNewBooking()
        }

        // Only an explicit false shows the dialog. True or null dismisses a dialog that exists and
        // posts a refresh. The reference is kept after dismissal, so every later non-false value
        // also posts a refresh.
        app.isConnected.observe(this) {
            if (it == false) {
                showNoInternetDialog()
            } else {
                if (noInternetDialog != null) {
                    noInternetDialog?.dismissAllowingStateLoss()
                    vm.refreshTrigger.postValue(Unit)
                }
            }
        }
        // Missing counts count as zero, and the double sum is truncated, e.g. 1.0 + 2.0 + 0.0
        // gives a badge of 3.
        app.dashboardBadge.observe(this) {
            val activeDeliveries = it?.totalActiveDelivery ?: 0.0
            val activeProducts = it?.totalActiveProduct ?: 0.0
            val activeBookings = it?.totalActiveService ?: 0.0
            val total = activeDeliveries + activeProducts + activeBookings
            updateBottomNavCartBadge(total.toInt())
        }
        // The push and deep-link handlers read the launching intent and navigate, so they run only
        // after navController is set.
        handlePushIntent()
        handleFirebaseDeepLink()
        checkDriverRating()
        requestNotificationPermission()
    }

    override fun onResume() {
        super.onResume()
        refreshBadgeDashboard()
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    private fun startNewBooking() {
        bookingLauncher.launchFragmentWithActivityLauncher(
            this,
            R.id.bookingNewFragment
        )
    }

    private fun showNoInternetDialog() {
        // Guards against stacking a second dialog when isConnected reports false repeatedly while
        // one is already showing.
        if (noInternetDialog != null && noInternetDialog!!.isAdded) return
        noInternetDialog = NoInternetDialog {
        }.apply {
            show(supportFragmentManager, NoInternetDialog::class.java.name)
        }
    }

    private fun handlePushIntent() {
        // No "action" extra means no navigation. Each known action reads its own id key, and a
        // missing id leaves the let block without navigating.
        val action = intent.extras?.getString("action") ?: return
        intent.extras?.let {
            when (action) {
                "open_booking" -> {
                    val id = it.getString("bookingNumber") ?: return@let
                    viewBooking(id)
                }
                "open_product_order" -> {
                    val id = it.getString("orderNumber") ?: return@let
                    viewProductOrder(id)
                }
                "open_promotion" -> {
                    val id = it.getString("promotionId") ?: return@let
                    viewPromotion(id)
                }
                "open_service_order" -> {
                    val id = it.getString("serviceBookingNumber") ?: return@let
                    viewServiceOrder(id)
                }
                else -> Unit
            }
        }
    }

    /**
     * Forwards the intent's data URI, if any, to the same parser used for Firebase links.
     */
    private fun handleDirectDeepLink() {
        println(">>> intent data: ${intent.data}")
        intent.data?.let {
            handleDeepLink(it)
        }
    }

    /**
     * The link resolves asynchronously, so navigation happens after onCreate returns. A null
     * result or a result without a link does nothing.
     */
    private fun handleFirebaseDeepLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { dynamicLinkData ->
                dynamicLinkData?.link?.let { deepLink ->
                    println(">>> firebase deeplink: $deepLink")
                    handleDeepLink(deepLink)
                }
            }
    }

    private fun handleDeepLink(uri: Uri) {
        println(">>> deeplink: $uri")
        // for deep link like d2d://trackBooking?bookingNumber=534868

        val query: String? = uri.query
        // Only the first query parameter is examined: "bookingNumber=534868&x=1" becomes
        // ["bookingNumber", "534868"], and 534868 is passed under the "orderNumber" key.
        val idPair = query?.substringBefore("&")?.split("=")
        if (idPair != null && idPair.size > 1 && idPair[0] == "bookingNumber") {
            if (!prefs.sessionToken.isNullOrEmpty()) {
                navController.navigateFragmentUsingActivity(
                    this, R.id.liveTrackBookingFragment,
                    bundleOf("orderNumber" to idPair[1])
                )
            }
            // Returns even when no session token exists, so a booking-number link is dropped for
            // signed-out users rather than falling through to path parsing.
            return
        }

        // for deeplink like: https://app.example/id/promotion/10062
        val deepLinkType = uri.pathSegments.firstOrNull() ?: return
        // The first path segment picks the screen and the second is the id, e.g. /promotion/10062
        // opens promo 10062. An unknown first segment is ignored.
        val id = uri.pathSegments.getOrNull(1)
        if (deepLinkType == "promotion") {
            if (id.isNullOrEmpty()) return
            navController.navigateFragmentUsingActivity(
                this,
                R.id.promoDetailsFragment,
                bundleOf("promoId" to id)
            )
        } else if (deepLinkType == "booking") {
            if (id.isNullOrEmpty()) return
            navController.navigateFragmentUsingActivity(
                this,
                R.id.bookingDetailsFragment,
                bundleOf("bookingNumber" to id)
            )
        }
    }

    private fun viewProductOrder(orderNumber: String) {
        navController.navigateFragmentUsingActivity(
            this,
            R.id.productOrderDetailFragment,
            bundleOf("orderNumber" to orderNumber)
        )
    }

    private fun viewServiceOrder(serviceNum: String) {
        navController.navigateFragmentUsingActivity(
            this,
            R.id.serviceOrderDetailFragment,
            bundleOf("serviceBookingNumber" to serviceNum)
        )
    }

    /**
     * Wraps the number in a placeholder BookingDto under "booking", whereas deep links open the
     * same screen with a plain "orderNumber" string.
     */
    private fun viewBooking(bookingNumber: String) {
        navController.navigateFragmentUsingActivity(
            this,
            R.id.liveTrackBookingFragment,
            bundleOf("booking" to BookingDto.emptyBookingWithJustBookingNum(bookingNumber))
        )
    }

    private fun viewPromotion(promotionId: String) {
        navController.navigateFragmentUsingActivity(
            this,
            R.id.promoDetailsFragment,
            bundleOf("promoId" to promotionId)
        )
    }

    private fun checkDriverRating() {
        // On first run the date is seeded with today, so the rating prompt cannot appear until at
        // least five days later. The !! throws if the stored string does not parse.
        if (prefs.lastRatedDate.isNullOrEmpty()) {
            prefs.lastRatedDate = getCurrentDateAsString()
        }
        val lastRatedDate = prefs.lastRatedDate.asDatePF()!!
        val curDate = Date()
        val diff = abs(curDate.time - lastRatedDate.time)
        // Integer division by 86,400,000 ms drops partial days: 4 days 23 hours gives 4, so no
        // prompt yet. Because of abs, a stored date in the future also counts toward the five
        // days.
        val diffDays = diff / (1000 * 60 * 60 * 24)
        /**
         * check last rated date
         * try to rate after every 5 days
         */
        if (diffDays >= 5) {
            // Runs on the activity's MainScope, so the bottom sheet is shown on the main thread,
            // and the lookup is cancelled if the activity is destroyed.
            launch {
                val pendingDto = vm.getPendingRating()
                if (pendingDto != null) {
                    DriverRatingBottomSheet(pendingDto)
                        .show(supportFragmentManager, "DriverRatingBottomSheet")
                }
            }
        }
    }

    private fun changeStatusBarColorMode(isLightMode: Boolean = false) {
        // A controller exists only above API 30. API 30 and below take the systemUiVisibility
        // branches instead.
        val controller =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) window.decorView.windowInsetsController else null
        if (isLightMode) {
            window.statusBarColor = getColor(R.color.mainColor)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                // A value of 0 under the LIGHT_STATUS_BARS mask clears the flag, giving light
                // icons over the mainColor bar.
                controller?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // Clearing all UI flags here has the same effect as clearing the light-status-bar
                // flag on newer APIs.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE
            }
        } else {
            window.statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                // Setting the flag gives dark icons, readable over the transparent bar.
                controller?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun refreshBadgeDashboard() {
        // Each call, on every resume, adds another observer to the returned LiveData. The
        // observers are bound to this activity's lifecycle, and their result loops back to the
        // badge through app.dashboardBadge.
        if (prefs.sessionToken != null) {
            val jsonObject: LiveData<DashboardBadgeDto?> = vm.getBadgeDashboard()
            jsonObject.observe(this) { dto ->
                app.dashboardBadge.postValue(dto)
            }
        }
    }

    private fun updateBottomNavCartBadge(count: Int) {
        // getOrCreateBadge reuses the existing badge on the order tab, and a count of zero hides
        // it instead of showing "0".
        val orderTabBadge = bottom_nav.getOrCreateBadge(R.id.orderFragment)
        orderTabBadge.setBackgroundColor(ContextCompat.getColor(this, R.color.skyblue100))
        orderTabBadge.setBadgeTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        orderTabBadge.number = count
        orderTabBadge.isVisible = count > 0
    }

    /**
     * The permission is requested only when it is not already granted and the SDK level is at
     * least S, using request code 0.
     */
    private fun requestNotificationPermission() {
        // Check if the notification permission is already granted (if API 31+)
        val isGranted = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

        // Request the notification permission if not granted (for API 31+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isGranted) {
            // Request the permission using requestPermissions()
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

}
