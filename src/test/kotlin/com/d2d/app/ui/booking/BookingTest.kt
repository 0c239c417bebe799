/*
 * Robolectric tests that drive the booking screens against a test server, reading and changing its
 * tables through server.state to set up cases and to check what the app stored. Each test logs in
 * and then reaches a ShellActivity screen in one of three ways: from the main screen's buttons,
 * from a navigation intent, or from a link or push intent sent to MainActivity. Screens started
 * for a result are built by startedForResult. Their results travel back through Launched.returnTo,
 * which dispatches the result into the caller's activity result registry by request code, because
 * separately built activities pass nothing to each other. Expected fees are recomputed with the
 * server's own legFee, km and round2, so the assertions follow whatever fee rules the server
 * holds.
 */
package com.d2d.app.ui.booking

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.ui.ShellActivity
import android.content.DialogInterface
import android.os.Looper
import androidx.activity.ComponentActivity
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.d2d.app.bottomsheet.DriverRatingBottomSheet
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.d2d.server.km
import com.d2d.server.legFee
import com.d2d.server.point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.core.os.bundleOf
import com.d2d.app.swagger.models.BookingFlowsDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.server.Row
import com.d2d.server.markPaywayPaid
import com.d2d.server.round2
import androidx.core.view.isVisible
import com.d2d.server.advanceBooking
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import android.graphics.Bitmap
import android.net.Uri
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.io.File
import com.d2d.app.MainActivity
import com.d2d.app.ext.asFormattedString
import java.util.Date
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class BookingTest : ServerTest() {
    private companion object {
        /**
         * Latitude to longitude of the merchant's shop. It is the device's simulated fix in
         * newBooking, the pickup in review(), and the start point for km in the coupon test.
         */
        val SHOP = 11.554 to 104.9232
        /**
         * Vehicle type id used as the review checkout's vehicleTypeId and looked up in the
         * vehicleTypes table by id, so the expected fee uses the same vehicle the review priced.
         */
        const val MOTORBIKE = "7e000000-0000-4000-8000-000000000001"
    }

    /**
     * A getter, so each use asks ApplicationProvider again rather than holding a context across
     * tests.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun shell(destination: Int, args: Bundle? = null): ShellActivity =
        Robolectric.buildActivity(ShellActivity::class.java, getNavigationIntent(app, destination, args)).setup().get()

    /** A screen started for a result (created and resumed) and the request code its caller waits on. */
    private class Launched(val requestCode: Int, val screen: ShellActivity)

    /**
     * Takes the next intent that [from] started for a result; the shadow's queue is consumed, so
     * each call sees a new launch. It builds a ShellActivity from that intent and runs setup() so
     * the screen is created and resumed before the test touches its views.
     */
    private fun startedForResult(from: Activity) = shadowOf(from).nextStartedActivityForResult
        .let { Launched(it.requestCode, Robolectric.buildActivity(ShellActivity::class.java, it.intent).setup().get()) }

    /** Hands the result of the finished screen to [caller], as the system does (by request code: all ShellActivity intents look alike). */
    private fun Launched.returnTo(caller: ComponentActivity) {
        // The result code and intent are read only after the screen is finishing; reading them
        // earlier would return an unset result.
        idleUntil { screen.isFinishing }
        // The result code and data come from the finished screen's shadow. Without this dispatch
        // the caller's registered launcher would never run its callback.
        caller.activityResultRegistry.dispatchResult(requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Throws if the id is missing from the layout, because findViewById returns null and the text
     * is read straight away.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only rows bound on screen have a view holder, so the `!!` fails for off-screen or not yet
     * laid-out positions; callers wait for the holder first.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** Opens a new booking from the app's button, with the device at the merchant's shop (the pickup of every row). */
    private fun newBooking(): Pair<ShellActivity, BookingNewFragment> {
        // The screen reads the device location, so the permission is granted and the GPS provider
        // enabled before launch; otherwise the simulated fix below would not reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = launchMain()
        // The add-booking button starts the new booking screen for a result, which
        // startedForResult then builds.
        main.findViewById<View>(R.id.add_booking_btn).performClick()
        val activity = startedForResult(main).screen
        val screen = activity.screen() as BookingNewFragment
        // The screen's own Geocoder (private) answers with the shop's address, as a device's would.
        val geocoder = (BookingNewFragment::class.java.getDeclaredField("geocoder\$delegate").apply { isAccessible = true }
            .get(screen) as Lazy<*>).value as Geocoder
        // Every reverse lookup on this geocoder now answers with this one address line, whatever
        // the coordinates.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "Pich Boutique, St. 278") }))
        // A fix at SHOP, stamped with the current time, is what the screen receives as the
        // device's position.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = SHOP.first; longitude = SHOP.second; time = System.currentTimeMillis()
        })
        // The form counts as ready once Next is enabled and the vehicle name has replaced its "-"
        // placeholder with a loaded vehicle.
        idleUntil { activity.findViewById<View>(R.id.next_btn).isEnabled && activity.text(R.id.vehicle_name) != "-" }
        return activity to screen
    }

    /**
     * Looks in one booking row's chip list, waits until chips exist, and clicks the first chip
     * whose text starts with [name]; first() throws if no chip matches.
     */
    private fun RecyclerView.suggestion(row: Int, name: String) = row(row).findViewById<RecyclerView>(R.id.suggest_location_list).let { chips ->
        idleUntil { (chips.adapter?.itemCount ?: 0) > 0 }
        (0 until chips.adapter!!.itemCount).map { chips.row(it) as TextView }.first { it.text.startsWith(name) }.performClick()
    }

    @Test
    fun bookTwoDropsWithAReturnAndSeeThemStoredWithTheServerFees() {
        login()
        val (activity, screen) = newBooking()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The pickup row names the device fix "Current location" rather than the geocoded street.
        assertEquals("Current location", list.row(0).text(R.id.pickup_txt))
        list.suggestion(0, "Aeon Mall")
        list.row(0).findViewById<TextView>(R.id.phone_edit).text = "012 777 888"
        list.row(0).findViewById<TextView>(R.id.price_edit).text = "25"
        // The return box is ticked only after the drop-off and phone are filled; with either
        // missing it refuses, as aReturnLegNeedsADropOffAndARecipientPhone shows.
        list.row(0).findViewById<View>(R.id.book_return_checkbox).performClick()
        activity.findViewById<View>(R.id.book_another_btn).performClick()
        // The second row must be bound before row(1) can find its holder.
        idleUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        list.suggestion(1, "Central Market")
        list.row(1).findViewById<TextView>(R.id.phone_edit).text = "015 222 333"

        // The fee per vehicle comes from the server; choose the tuk-tuk in the sheet (Save alone keeps the vehicle).
        idleUntil { screen.vm.vehicleList?.size == 3 }
        // Opens the vehicle sheet, idles the main looper so the fragment transaction commits, and
        // returns the sheet's view; the `!!` fails if no sheet with that tag was added.
        fun vehicleSheet(): View {
            activity.findViewById<View>(R.id.vehicle_layout_btn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return screen.childFragmentManager.findFragmentByTag("VehicleTypeBottomSheet")!!.requireView()
        }
        // Row 1 of the sheet is the tuk-tuk, as the assertion below confirms; picking it and
        // saving changes the booking's vehicle.
        vehicleSheet().apply { findViewById<RecyclerView>(R.id.list).row(1).performClick() }.findViewById<View>(R.id.save_button).performClick()
        // Reopening and saving without a pick must keep the tuk-tuk, not reset to a default.
        vehicleSheet().findViewById<View>(R.id.save_button).performClick()
        assertEquals("Tuk-tuk", activity.text(R.id.vehicle_name))

        activity.findViewById<View>(R.id.next_btn).performClick()
        val launched = startedForResult(activity)
        val review = launched.screen
        val legs = review.findViewById<RecyclerView>(R.id.delivery_list)
        // Three legs: the two drops plus the return leg of the first. The total stays "-" until
        // the server has priced them.
        idleUntil { legs.adapter?.itemCount == 3 && review.text(R.id.total_txt) != "-" }
        // The return leg goes back to the pickup, whose phone is the merchant's.
        assertEquals("012345678", review.text(R.id.pickup_phone_num))
        // Row 1 is the return leg, placed right after the drop it returns from.
        assertEquals("012345678", legs.row(1).text(R.id.recipient_phone))
        // Cash on delivery is ticked so booking completes at once, without the bank payment that
        // bookWithPayWay exercises (that path's box is ticked by default).
        review.findViewById<View>(R.id.cod_checkbox).performClick()
        review.findViewById<View>(R.id.book_btn).performClick()
        launched.returnTo(activity)

        // Seeded bookings are told apart from new ones by comparing createdAt as a string against
        // a year prefix; this works only while the stored format begins with the year.
        val booked = server.state.table("bookings").filter { it["createdAt"] as String > "2025" }
        assertEquals(3, booked.size)
        val tuktuk = server.state.find("vehicleTypes", "name", "Tuk-tuk")
        // Each leg, the return included, is charged legFee for the tuk-tuk over the straight
        // distance between its own pickup and drop-off.
        booked.forEach { assertEquals(legFee(tuktuk, km(point(it["pickUp"])!!, point(it["dropOff"])!!)), it["deliveryFee"]) }
        // Stored order matches the review: first drop, its return, then the second drop.
        assertEquals(listOf(false, true, false), booked.map { it["isReturn"] })
        // The return leg's recipient is the merchant's phone, stored in international form, not
        // the phone typed for the drop.
        assertEquals("+85512345678", booked[1]["recipientPhone"])
        assertEquals(25.0, booked[0]["itemPrice"])
        // The screen's total is the sum of the stored totals formatted with two decimals; totals
        // of 3.50, 3.50 and 4.25 would read "$11.25".
        assertEquals("$%.2f".format(booked.sumOf { it["total"] as Double }), review.text(R.id.total_txt))

        // Several bookings: the new booking closes and the flow's bookings are listed.
        assertTrue(activity.isFinishing)
        // With several bookings the screen starts a plain activity rather than one for a result,
        // so it is read from nextStartedActivity.
        val confirm = Robolectric.buildActivity(ShellActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The confirmation screen's item count shows all three bookings of the flow.
        idleUntil { confirm.text(R.id.total_item) == "3" }
    }

    @Test
    fun theNewBookingsPickersCloseWhenTheSystemRebuildsThem() {
        login()
        val (activity, screen) = newBooking()
        activity.findViewById<RecyclerView>(R.id.list).row(0).findViewById<View>(R.id.item_type_txt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The item type sheet is open before the rebuild, so its absence afterwards is caused by
        // the rebuild.
        assertTrue(screen.childFragmentManager.findFragmentByTag("ItemTypeBottomSheet")!!.isAdded)
        val rotated = activity.recreated()
        // After the rebuild the sheet is dropped rather than restored without its callbacks.
        assertNull(rotated.screen().childFragmentManager.findFragmentByTag("ItemTypeBottomSheet"))
        // The rebuilt screen loads its own view model's vehicle list, so the vehicle sheet is
        // opened only once all three vehicles are there.
        idleUntil { (rotated.screen() as BookingNewFragment).vm.vehicleList?.size == 3 }
        rotated.findViewById<View>(R.id.vehicle_layout_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rotated.screen().childFragmentManager.findFragmentByTag("VehicleTypeBottomSheet")!!.isAdded)
        // A second rebuild drops the vehicle sheet in the same way.
        assertNull(rotated.recreated().screen().childFragmentManager.findFragmentByTag("VehicleTypeBottomSheet"))
    }

    /**
     * Idles first so a dialog posted by the last click is showing; the cast fails if the latest
     * dialog is missing or not an AlertDialog.
     */
    private fun dialog(): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun AlertDialog.ok() = getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun aReturnLegNeedsADropOffAndARecipientPhone() {
        login()
        val (activity, screen) = newBooking()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val returnLeg = list.row(0).findViewById<CheckBox>(R.id.book_return_checkbox)
        // Ticking with no drop-off raises a dialog and leaves the box unticked.
        returnLeg.performClick()
        assertEquals("Please fill drop off location in order to use \"Book a Return\"", dialog().message())
        assertFalse(returnLeg.isChecked)
        // Each dialog is dismissed before the next action, so dialog() then returns the next one
        // raised.
        dialog().ok()
        list.suggestion(0, "Aeon Mall")
        list.row(0).findViewById<CheckBox>(R.id.book_return_checkbox).performClick()
        assertEquals("Please fill recipient phone number in order to use \"Book a Return\"", dialog().message())
        dialog().ok()
        list.row(0).findViewById<TextView>(R.id.phone_edit).text = "012 777 888"
        // With a drop-off and a phone in place, the tick holds and the view model's item records
        // the return.
        list.row(0).findViewById<CheckBox>(R.id.book_return_checkbox).apply { performClick(); assertTrue(isChecked) }
        assertTrue(screen.vm.checkoutItems.value!![0].hasReturn)
        // Clearing the phone again and unticking leaves no return leg.
        list.row(0).findViewById<TextView>(R.id.phone_edit).text = ""
        // Unticking after clearing the phone also raises a dialog, which is dismissed; the item
        // ends with no return leg.
        list.row(0).findViewById<CheckBox>(R.id.book_return_checkbox).performClick()
        dialog().ok()
        assertFalse(screen.vm.checkoutItems.value!![0].hasReturn)

        // A booking on its way, made a minute ago, has no recipient phone: its return is refused.
        server.state.advanceBooking("BK100002", "delivering")
        server.state.find("bookings", "bookingNumber", "BK100002").apply {
            // asFormattedString gives the same string form the server stores, so the booking reads
            // as made a minute ago.
            this["createdAt"] = Date(System.currentTimeMillis() - 60_000).asFormattedString()
            this["recipientPhone"] = null
        }
        val details = detailsFromHome()
        // The button must be visible for this state before the click; the refusal comes from the
        // missing recipient phone.
        details.findViewById<View>(R.id.book_return_active_btn).apply { assertTrue(isShown) }.performClick()
        assertEquals(app.getString(R.string.bookingReturn_missing_recipient_phone_alert), dialog().message())
    }

    /** Types [query] in the place search that [from] started and picks its one result. */
    private fun search(query: String, from: ShellActivity) = startedForResult(from).also { search ->
        search.screen.findViewById<TextView>(R.id.search_edit).text = query
        // Advances the main looper's clock by 1.5 s, so anything the search screen posts with a
        // delay up to then runs before results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val results = search.screen.findViewById<RecyclerView>(R.id.search_list)
        // The query must yield exactly one result, which is the one picked.
        idleUntil { results.adapter!!.itemCount == 1 }
        results.row(0).performClick()
        // Hands the picked place back to the picker that started the search.
        search.returnTo(from)
    }

    @Test
    fun aNewMerchantWithNoSuggestedDropOffFillsTheFormAndReachesTheReview() {
        // Logs in as another merchant, one with no suggested drop-offs, so the drop-off comes from
        // the map picker.
        login("+85598765432")
        val (activity, _) = newBooking()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        assertEquals("Current location", list.row(0).text(R.id.pickup_txt))
        list.row(0).findViewById<View>(R.id.drop_off_txt).performClick()
        val picker = startedForResult(activity)
        // The search is started by the picker screen, not by the booking, so its result goes back
        // to the picker.
        search("russian market", picker.screen)
        idleUntil { picker.screen.text(R.id.address_txt) == "Russian Market (Phsar Toul Tom Poung)" }
        picker.screen.findViewById<View>(R.id.save_button).performClick()
        // Saving the picker finishes it, and its chosen place is handed back to the booking form.
        picker.returnTo(activity)
        list.row(0).findViewById<TextView>(R.id.phone_edit).text = "012 777 888"
        assertTrue(list.isShown)

        activity.findViewById<View>(R.id.next_btn).performClick()
        val review = startedForResult(activity).screen
        idleUntil { review.text(R.id.drop_off_txt) == "Russian Market (Phsar Toul Tom Poung)" && review.text(R.id.total_txt) != "-" }
        // The review shows the recipient phone as typed, spaces included.
        assertEquals("012 777 888", review.text(R.id.recipient_phone))
    }

    @Test
    fun aDropOffIsSearchedOnTheMapAndMustBeInTheServiceArea() {
        login()
        val (activity, _) = newBooking()
        activity.findViewById<RecyclerView>(R.id.list).row(0).findViewById<View>(R.id.drop_off_txt).performClick()
        val picker = startedForResult(activity)
        // The picker opens the search at once; a place outside every service area is refused.
        search("bokor", picker.screen)
        idleUntil { picker.screen.text(R.id.address_txt) == "Bokor Hill Station" }
        picker.screen.findViewById<View>(R.id.save_button).performClick()
        // Saving an out-of-area place shows a dialog instead of finishing the picker.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.location_unavailable_message), dialog().message())
        dialog().ok()

        // After the refusal the search is opened again from the toolbar menu, which starts a new
        // search for a result.
        picker.screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search_address, 0)
        search("russian market", picker.screen)
        idleUntil { picker.screen.text(R.id.address_txt) == "Russian Market (Phsar Toul Tom Poung)" }
        picker.screen.findViewById<View>(R.id.save_button).performClick()
        picker.returnTo(activity)
        // The accepted place reaches the booking row's drop-off text.
        idleUntil { activity.findViewById<RecyclerView>(R.id.list).row(0).text(R.id.drop_off_txt) == "Russian Market (Phsar Toul Tom Poung)" }
    }

    /** The review of one delivery from the shop to Aeon Mall, as the new booking screen opens it. */
    private fun review(): ActivityController<ShellActivity> {
        // One priced item from the shop to the mall with a recipient phone: the minimum the review
        // needs to price a leg.
        val item = CheckoutItemDto(pickUp = LatLngDto(SHOP.first, SHOP.second, "Pich Boutique"), itemPrice = 10.0,
            dropOff = LatLngDto(11.5486, 104.9318, "Aeon Mall Phnom Penh"), recipientPhone = "012777888")
        val checkout = CheckoutDto(items = listOf(item), vehicleTypeId = MOTORBIKE, pickUpNumber = "+85512345678")
        // Opens the review directly with the checkout in its arguments. The controller is returned
        // rather than the activity, so callers can pause and resume it.
        return Robolectric.buildActivity(ShellActivity::class.java,
            getNavigationIntent(app, R.id.bookingReviewFragment, bundleOf("checkout" to checkout))).setup()
    }

    private fun ActivityController<ShellActivity>.bookWithPayWay(): Row {
        idleUntil { get().text(R.id.total_txt) != "-" && get().text(R.id.pickup_phone_num).isNotEmpty() }
        // The bank payment box is ticked by default, so Book goes the bank's way.
        assertTrue(get().findViewById<CheckBox>(R.id.aba_checkbox).isChecked)
        get().findViewById<View>(R.id.book_btn).performClick()
        // Book opens the bank's page as an ACTION_VIEW intent outside the app.
        idleUntil { shadowOf(get()).nextStartedActivity?.action == Intent.ACTION_VIEW }
        // Back from the bank's page: the screen checks the payment every 3 s, three times.
        pause().resume()
        idleUntil { server.state.table("payments").isNotEmpty() }
        // Exactly one payment row must exist; single() fails otherwise.
        return server.state.table("payments").single()
    }

    @Test
    fun anUnpaidPayWayBookingStaysUnpaid() {
        login()
        val review = review()
        val payment = review.bookWithPayWay()
        // The third check still finds it pending: the screen says so, then stops checking.
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.aba_fail_message), dialog().message())
        // A further 3 s with no more checks must leave the screen open and Book enabled for
        // another try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(review.get().findViewById<View>(R.id.book_btn).isEnabled)
        assertFalse(review.get().isFinishing)
        assertEquals(false, payment["paid"])
        // The booking is found through the payment's flow id and is still pending.
        assertEquals("pending", server.state.find("bookings", "bookingFlowId", payment["bookingFlowId"] as String)["status"])
    }

    @Test
    fun aPayWayBookingIsDoneOnceTheBankMarksItPaid() {
        login()
        val review = review()
        val payment = review.bookWithPayWay()
        // The payment is marked paid by its transaction id, so the next check sees it paid.
        server.state.markPaywayPaid(payment["tranId"] as String)
        // One 3 s step lets the next payment check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idleUntil { review.get().isFinishing }
        // The finished review returns the booked flow in its result extras under "bookingFlow".
        val flow = shadowOf(review.get()).resultIntent.extras!!.get("bookingFlow") as BookingFlowsDto
        assertEquals("booked", server.state.find("bookings", "bookingNumber", flow.bookings!!.single().bookingNumber)["status"])
    }

    @Test
    fun reviewTakesAnotherPickupPhoneAndACoupon() {
        login()
        val review = review().get()
        idleUntil { review.text(R.id.total_txt) != "-" && review.text(R.id.pickup_phone_num).isNotEmpty() }
        review.findViewById<View>(R.id.change_phone_btn).performClick()
        val phone = startedForResult(review)
        // The phone screen opens with the current pickup phone in local form.
        assertEquals("012345678", phone.screen.text(R.id.phone_edit))
        phone.screen.findViewById<TextView>(R.id.phone_edit).text = "098111222"
        phone.screen.findViewById<View>(R.id.save_button).performClick()
        phone.returnTo(review)
        assertEquals("098111222", review.text(R.id.pickup_phone_num))

        review.findViewById<View>(R.id.add_coupon_btn).performClick()
        val coupon = startedForResult(review)
        coupon.screen.findViewById<TextView>(R.id.coupon_edit).text = "D2D50"
        coupon.screen.findViewById<View>(R.id.apply_button).performClick()
        coupon.returnTo(review)
        // The expected fee is recomputed from the same vehicle and distance the review used.
        val fee = legFee(server.state.find("vehicleTypes", "id", MOTORBIKE), km(SHOP, 11.5486 to 104.9318))
        // The coupon takes half the fee, rounded to cents; with a fee of 3.00 the discount is 1.50
        // and the total reads "$1.50".
        idleUntil { review.text(R.id.coupon_txt) == "D2D50" && review.text(R.id.total_txt) == "$%.2f".format(fee - round2(fee / 2)) }

        review.findViewById<View>(R.id.cod_checkbox).performClick()
        review.findViewById<View>(R.id.book_btn).performClick()
        idleUntil { review.isFinishing }
        val booked = server.state.table("bookings").last()
        // The server stores the pickup phone in international form and the coupon total as the
        // same rounded half fee.
        assertEquals(listOf("+85598111222", "D2D50", round2(fee / 2), "booked"),
            listOf(booked["pickUpNumber"], booked["couponCode"], booked["couponTotal"], booked["status"]))
    }

    /**
     * Waits until the progress bar is hidden and the booking id is shown, then returns the same
     * activity so calls can chain.
     */
    private fun ShellActivity.loaded() =
        also { idleUntil { !findViewById<View>(R.id.progress_bar).isVisible && text(R.id.booking_id_txt).isNotEmpty() } }

    /** The details of the one active booking, tapped in Home's recent bookings. */
    private fun detailsFromHome(): ShellActivity {
        val main = launchMain()
        val recent = main.findViewById<RecyclerView>(R.id.booking_list)
        // Home must list exactly one recent booking, the active one tapped below.
        idleUntil { recent.adapter?.itemCount == 1 }
        recent.row(0).performClick()
        return startedShell(main).loaded()
    }

    @Test
    fun cancelABookingWithAReason() {
        login()
        val details = detailsFromHome()
        // The same button carries different actions by status: here, before delivery, it cancels;
        // while delivering it confirms receipt of payment.
        val cancelButton = details.findViewById<TextView>(R.id.confirm_received_btn)
        assertEquals(app.getString(R.string.cancel_booking), cancelButton.text.toString())
        cancelButton.performClick()
        val cancel = startedForResult(details)
        val reasons = cancel.screen.findViewById<RecyclerView>(R.id.reason_list)
        // Six reasons load from the server; row 1 is the one the stored cancelReason is checked
        // against.
        idleUntil { reasons.adapter!!.itemCount == 6 }
        reasons.row(1).performClick()
        cancel.screen.findViewById<View>(R.id.submit_btn).performClick()
        cancel.returnTo(details)
        val booking = server.state.find("bookings", "bookingNumber", "BK100002")
        assertEquals("cancelled" to "I changed my mind", booking["status"] to booking["cancelReason"])
        // 402: the cancelled booking's screens close too.
        assertTrue(details.isFinishing)
        assertEquals(402, shadowOf(details).resultCode)
    }

    @Test
    fun editSendsOnlyTheChangedFields() {
        login()
        val details = detailsFromHome()
        details.findViewById<View>(R.id.edit_booking_btn).performClick()
        val edit = startedForResult(details)
        // Waits for the loaded recipient name so the edits replace real data rather than being
        // overwritten by the load.
        idleUntil { edit.screen.text(R.id.name_edit) == "Dara Keo" }
        edit.screen.findViewById<TextView>(R.id.name_edit).text = "Sokha Keo"
        edit.screen.findViewById<TextView>(R.id.fee_edit).text = "30"
        edit.screen.findViewById<View>(R.id.save_btn).performClick()
        edit.returnTo(details)
        val booking = server.state.find("bookings", "bookingNumber", "BK100002")
        // Only name and price were edited; item type and recipient phone must keep their stored
        // values.
        assertEquals(listOf("Sokha Keo", 30.0, "Box", "+85598765432"),
            listOf(booking["recipientName"], booking["itemPrice"], booking["itemType"], booking["recipientPhone"]))
        // The details screen reloads after the edit returns.
        idleUntil { details.text(R.id.name_txt) == "Sokha Keo" }
    }

    @Test
    fun confirmTheItemPriceWasReceivedWhileDelivering() {
        login()
        server.state.advanceBooking("BK100002", "delivering")
        val details = detailsFromHome()
        val confirm = details.findViewById<TextView>(R.id.confirm_received_btn)
        assertEquals(app.getString(R.string.confirm_receive_payment), confirm.text.toString())
        confirm.performClick()
        // Confirming receipt goes through a dialog before the server call.
        dialog().ok()
        // The button is disabled once the server has recorded the receipt.
        idleUntil { !confirm.isEnabled }
        assertEquals(true, server.state.find("bookings", "bookingNumber", "BK100002")["receivedItemPrice"])
    }

    @Test
    fun rateTheDriverWhenTheAppAsks() {
        login()
        // Last asked six days ago: the app offers to rate the driver of the completed booking.
        prefs.lastRatedDate = Date(System.currentTimeMillis() - 6 * 86_400_000L).asFormattedString()
        // Rebuilt by the system (a rotation), the sheet still rates the driver of its booking.
        val main = launchMain().also { idleUntil { it.supportFragmentManager.findFragmentByTag("DriverRatingBottomSheet")?.view != null } }.recreated()
        idleUntil { main.supportFragmentManager.fragments.firstOrNull { it is DriverRatingBottomSheet }?.view != null }
        // Tapping the rating area starts the rating screen.
        main.supportFragmentManager.fragments.first { it is DriverRatingBottomSheet }.requireView().findViewById<View>(R.id.rating_container).performClick()
        val rating = startedShell(main)
        rating.findViewById<MaterialRatingBar>(R.id.driver_rating).rating = 4f
        rating.findViewById<MaterialRatingBar>(R.id.app_rating).rating = 5f
        rating.findViewById<TextView>(R.id.comment_edit).text = "Fast and careful"
        rating.findViewById<View>(R.id.submit_button).performClick()
        idleUntil { rating.isFinishing }
        // Exactly one rating is stored, carrying both bars' values and the comment.
        val stored = server.state.table("driverRatings").single()
        assertEquals(listOf("BK100001", 4.0, 5.0, "Fast and careful"),
            listOf(stored["bookingNumber"], stored["mannerTimelineRating"], stored["appOverallRating"], stored["comment"]))
        assertEquals(true, server.state.find("bookings", "bookingNumber", "BK100001")["driverRated"])
    }

    @Test
    fun payTheDriversFeeWithAPhotoOfTheTransfer() {
        login()
        // A link to the booking opens its details.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/booking/BK100001")))
            .setup().get()
        val details = startedShell(main).loaded()
        // The label names the bank when the driver has an account there.
        idleUntil { details.text(R.id.driver_bank_label) == "Driver ABA Bank account" }
        details.findViewById<View>(R.id.driver_aba_btn).performClick()
        val bank = startedForResult(details)
        assertEquals("SOK DARA" to "002345678", bank.screen.text(R.id.acc_name) to bank.screen.text(R.id.acc_num))
        // The upload button launches the photo picker for a result.
        bank.screen.findViewById<View>(R.id.upload_btn).performClick()
        // The photo picker answers with a picture the user took of the transfer.
        val photo = File(app.cacheDir, "transfer.jpg").apply {
            // A real 40×30 JPEG is written so the uploaded file has a non-zero size.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val picker = shadowOf(bank.screen).nextStartedActivityForResult
        // The picker's reply is dispatched by its request code with the photo's file Uri as data.
        bank.screen.activityResultRegistry.dispatchResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val submit = bank.screen.findViewById<View>(R.id.submit_btn)
        // Submit is enabled only once a photo is chosen, and the photo preview is shown.
        idleUntil { submit.isEnabled }
        assertTrue(bank.screen.findViewById<View>(R.id.show_photo_layout).isVisible)
        submit.performClick()
        bank.returnTo(details)
        val upload = server.state.table("files").single()
        // The booking's transferedFee map holds the url of the file just uploaded.
        assertEquals(upload["url"], server.state.find("bookings", "bookingNumber", "BK100001")["transferedFee"].let { (it as Map<*, *>)["url"] })
        assertTrue((upload["size"] as Int) > 0)
    }

    @Test
    fun trackingFollowsTheStatusTheServerHolds() {
        login()
        // A push about the booking opens its tracking.
        val push = Intent(app, MainActivity::class.java).putExtra("action", "open_booking").putExtra("bookingNumber", "BK100002")
        val tracking = startedShell(Robolectric.buildActivity(MainActivity::class.java, push).setup().get())
        idleUntil { tracking.text(R.id.current_status_title) == "Order confirmed" }
        val map = (tracking.screen().childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        // Advances the clock by 6 s so the tracking screen fetches the status again.
        fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        // The booking is accepted by the driver with this id; his position comes from the server.
        server.state.advanceBooking("BK100002", "accepted", "d0000000-0000-4000-8000-000000000002")
        poll()
        // Two markers (pickup pin and driver) appear once the driver is known.
        idleUntil { tracking.text(R.id.driver_name) == "Chan Vibol • PP 2C-6789" && map.markers.size == 2 }
        assertTrue(tracking.findViewById<View>(R.id.map_layout).isVisible)
        // Accepted: the pin is on the pickup, the driver where the server has him.
        assertEquals(listOf(LatLng(11.554, 104.9232), LatLng(11.57, 104.91)), map.markers.map { it.position })
        // The estimated arrival is shown as a range, with " - " between its ends.
        assertTrue(tracking.text(R.id.estimation_arrive_time).contains(" - "))

        server.state.advanceBooking("BK100002", "delivering")
        poll()
        // While delivering, the first marker moves to the position the server now holds.
        idleUntil { map.markers.first().position == LatLng(11.5783, 104.899) }

        server.state.advanceBooking("BK100002", "completed")
        poll()
        idleUntil { tracking.text(R.id.current_status_title) == "Package delivered" }
        // After delivery the screen closes by itself within 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(tracking.isFinishing)
    }

    @Test
    fun aTrackingLinkToARejectedBookingOpensItsDetails() {
        login()
        server.state.advanceBooking("BK100002", "rejected")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("d2d://trackBooking?bookingNumber=BK100002")))
            .setup().get()
        val tracking = startedShell(main)
        idleUntil { tracking.text(R.id.current_status_title) == "Order rejected" }
        // The tracking screen of a rejected booking starts the details screen for a result, and
        // the details show that booking.
        assertEquals("#BK100002", startedForResult(tracking).screen.loaded().text(R.id.booking_id_txt))
    }

    @Test
    fun aDriverWithoutABankAccountHasNoTransferToPay() {
        login()
        // The driver gets no bank accounts, so there is no transfer to pay.
        server.state.find("drivers", "id", "d0000000-0000-4000-8000-000000000001")["bankInfos"] = emptyList<Any>()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/booking/BK100001")))
            .setup().get()
        val details = startedShell(main).loaded()
        idleUntil { details.text(R.id.driver_bank_label) == "Driver bank account" && details.findViewById<View>(R.id.driver_aba_btn).hasOnClickListeners() }
        details.findViewById<View>(R.id.driver_aba_btn).performClick()
        // Drains every activity the details screen started; none may be a ShellActivity, so the
        // click opened no payment screen. generateSequence stops at the first null.
        assertTrue(generateSequence { shadowOf(details).nextStartedActivity }.none { it.component?.className == ShellActivity::class.java.name })
    }
}
