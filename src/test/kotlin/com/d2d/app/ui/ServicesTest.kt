/*
 * Robolectric tests of the service screens against the ServerTest server. They cover browsing a
 * category's services, booking a service opened from a link, and cancelling, rating and booking
 * again from a booking's detail screen. Screens run as ShellActivity instances: launched() takes
 * the latest ShellActivity started for a result, opened() builds and sets it up from that intent,
 * and answer() returns RESULT_OK to the caller under the request's code, so each step of a flow is
 * driven by hand. Tests seed server tables or advance booking statuses before acting, and
 * afterwards read the tables to check what the app stored.
 */
package com.d2d.app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.bottomsheet.CustomSingleDateAndTimeBottomSheet
import com.d2d.app.ext.asApiDate
import com.d2d.app.ext.asCheckoutDate
import com.d2d.app.ext.navigateToInternalDeeplink
import com.d2d.app.swagger.apis.AddressApi
import com.d2d.app.swagger.apis.ServicesApi
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.LatLngDto
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.d2d.server.advanceServiceBooking
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import java.util.Date

class ServicesTest : ServerTest() {
    /**
     * serviceCategoryId given to the services added in the menu test; the menu item "Home
     * Cleaning" opens this category.
     */
    private val cleaning = "5c000000-0000-4000-8000-000000000001"
    /**
     * Id of the service named "Deep House Cleaning". It is opened by link, checked out, and
     * expected first in the category list.
     */
    private val deepCleaning = "5e000000-0000-4000-8000-000000000001"

    private fun destination(intent: Intent) = intent.getIntExtra("fragment", 0)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The !! throws if the row at [position] has not been laid out.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /** The screen [from] started last for a result (the queue pops newest first; results go back by request code, as
     *  Robolectric keys them by intent filter, alike for every ShellActivity). */
    private fun launched(from: Activity): IntentForResult =
        generateSequence { shadowOf(from).nextStartedActivityForResult }.toList().first { it.intent.component?.className == ShellActivity::class.java.name }
    /**
     * setup() takes the new activity through creation to resumed, so the screen can be used like
     * one the system started.
     */
    private fun opened(started: IntentForResult): ShellActivity = Robolectric.buildActivity(ShellActivity::class.java, started.intent).setup().get()
    /**
     * Calls the activity's onActivityResult directly. With [data] left null, the answer carries no
     * extras, as when a finished review is acknowledged.
     */
    private fun Activity.answer(started: IntentForResult, data: Intent? = null) = shadowOf(this).callOnActivityResult(started.requestCode, Activity.RESULT_OK, data)

    private fun ShellActivity.dateSheet(): View {
        // The sheet is found by its tag in the child fragment manager of screen(), so it must be
        // shown before its view can be read.
        idleUntil { screen().childFragmentManager.findFragmentByTag("CustomSingleDateAndTimeBottomSheet")?.view != null }
        return (screen().childFragmentManager.findFragmentByTag("CustomSingleDateAndTimeBottomSheet") as CustomSingleDateAndTimeBottomSheet).requireView()
    }

    /** Turns the sheet's wheels to [days] from today at hh:mm, saves, and answers the date shown on the wheels. */
    private fun View.pickDate(days: Int, hour: Int, minute: Int): Date {
        val picker = findViewById<SingleDateAndTimePicker>(R.id.single_date_time_picker)
        // Sets the picker's first three NumberPicker children, in order, to days, hour and minute.
        // For example, (3, 10, 30) means three days ahead at 10:30.
        listOf(days, hour, minute).forEachIndexed { i, value -> (picker.getChildAt(i) as NumberPicker).value = value }
        // The date is read before saving, so the caller can compare it with what the screen shows
        // and stores.
        return picker.date.also { findViewById<View>(R.id.save_date_btn).performClick() }
    }

    @Test
    fun serviceMenuPagesThroughItsServicesAndOpensOneToBook() {
        // Adds 23 services to the category, so with the 2 seeded ones the list must reach 25.
        repeat(23) { i ->
            server.state.table("services").add(mutableMapOf("id" to "extra-$i", "serviceCategoryId" to cleaning, "name" to "Window Cleaning $i"))
        }
        val main = launchMain()
        val menus = main.findViewById<RecyclerView>(R.id.menu_list)
        // The menu loads asynchronously, so its rows are read only once the adapter has items.
        idleUntil { menus.adapter!!.itemCount > 0 }
        (0 until menus.adapter!!.itemCount).map { menus.row(it) }
            .first { it.findViewById<TextView>(R.id.menu_title).text == "Home Cleaning" }.performClick()
        val services = startedShell(main)
        assertEquals("Home Cleaning", services.text(R.id.title))

        val list = services.findViewById<RecyclerView>(R.id.services_list)
        // 25 is the 23 added services plus the 2 seeded ones. The layout must also be visible
        // before rows are read.
        idleUntil { list.adapter!!.itemCount == 25 && services.findViewById<View>(R.id.service_list_layout).visibility == View.VISIBLE }
        // The seeded service stays first, ahead of every added one.
        assertEquals("Deep House Cleaning", list.row(0).findViewById<TextView>(R.id.service_name).text)
        list.row(0).performClick()
        val checkout = lastStarted(services)
        assertEquals(R.id.service_checkout_fragment, destination(checkout))
        // The checkout receives only the service id in its arguments.
        assertEquals(deepCleaning, checkout.getBundleExtra("mBundle")!!.getString("serviceId"))
    }

    @Test
    fun bookingAServiceFromItsLinkStoresTheChosenUnitsDateAddressAndContact() {
        login()
        val main = launchMain()
        // A link ending in "/service/" and a service id opens that service's checkout.
        main.findNavController(R.id.nav_host_fragment).navigateToInternalDeeplink(main, "https://app.example/service/$deepCleaning")
        val checkout = startedShell(main)
        val prices = checkout.findViewById<RecyclerView>(R.id.price_list)
        // The title and all three price options are both loaded before the test goes on.
        idleUntil { checkout.text(R.id.title) == "Deep House Cleaning" && prices.adapter!!.itemCount == 3 }

        // A saved address, handed back the way the address chooser returns it
        checkout.findViewById<View>(R.id.address_picker_btn).performClick()
        val chooser = launched(checkout)
        assertEquals(R.id.addressFragment, destination(chooser.intent))
        // Reads the saved addresses through the AddressApi that Koin holds, blocking until done,
        // and picks the one named "Home".
        val home = runBlocking { GlobalContext.get().get<AddressApi>().getAddresses(0, 10).rows }.first { it.name == "Home" }
        val coordinate = home.googleMapData!!.coordinate!!
        // The answer carries "addressData" and "latlng", and the coordinates are later checked in
        // the stored booking.
        checkout.answer(chooser, Intent().putExtras(bundleOf(
            "addressData" to home, "latlng" to LatLngDto(coordinate.lat, coordinate.lng, home.name, home.landmarkNote))))
        // Row 2 is the third unit option, which gives "3 unit" on the review and numberOfUnits 3
        // on the server.
        checkout.findViewById<RecyclerView>(R.id.unit_count_list).row(2).performClick()
        val next = checkout.findViewById<View>(R.id.next_btn)
        idleUntil { next.isEnabled }

        // Next without a date opens the date sheet; dismissing it leaves no date, and Next asks again
        next.performClick()
        checkout.dateSheet().findViewById<View>(R.id.cancel_btn).performClick()
        // Waits until the dismissed sheet is removed before checking that no date was set.
        idleUntil { checkout.screen().childFragmentManager.findFragmentByTag("CustomSingleDateAndTimeBottomSheet") == null }
        assertEquals("Select date and time", checkout.text(R.id.time_date))
        next.performClick()
        val picked = checkout.dateSheet().pickDate(3, 10, 30)
        // The chosen date is shown in the format of asCheckoutDate.
        idleUntil { checkout.text(R.id.time_date) == picked.asCheckoutDate() }
        checkout.findViewById<TextInputEditText>(R.id.note_edit).setText("Bring a ladder")
        next.performClick()

        val reviewScreen = launched(checkout)
        assertEquals(R.id.service_review_checkout_fragment, destination(reviewScreen.intent))
        // Opens the review screen from the intent the checkout started, so its fields can be read.
        val review = opened(reviewScreen)
        assertEquals(listOf("Deep House Cleaning", "3 unit", "Home", picked.asCheckoutDate(), "012345678", "Bring a ladder"),
            listOf(R.id.service_name, R.id.unit_amount, R.id.location_address_txt, R.id.time_date, R.id.phone_num, R.id.note_text).map { review.text(it) })
        review.findViewById<View>(R.id.change_phone_txt_btn).performClick()
        val numberScreen = launched(review)
        assertEquals(R.id.inputPhoneNumFragment, destination(numberScreen.intent))
        // The phone screen answers with "phoneNum", and the review shows the number right away.
        review.answer(numberScreen, Intent().putExtra("phoneNum", "098765432"))
        assertEquals("098765432", review.text(R.id.phone_num))

        val bookings = server.state.table("serviceBookings")
        val before = bookings.size
        review.findViewById<View>(R.id.confirm_btn).performClick()
        // The new booking row and the review finishing are awaited together.
        idleUntil { bookings.size == before + 1 && review.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
        val stored = bookings.last()
        // The changed number "098765432" is stored as "+85598765432", its leading 0 replaced by
        // +855. The requested date is in the format of asApiDate, and the payment method is "cod".
        assertEquals(listOf(deepCleaning, 3, picked.asApiDate(), "+85598765432", "Bring a ladder", "cod"),
            listOf("serviceId", "numberOfUnits", "requestedDate", "contactNumber", "note", "paymentMethod").map { stored[it] })
        val address = stored["address"] as Map<*, *>
        // The stored address takes its name and coordinates from the chooser's answer.
        assertEquals(listOf("Home", coordinate.lat, coordinate.lng), listOf(address["addressName"], address["latitude"], address["longitude"]))

        // Answering the review request finishes the checkout as well.
        checkout.answer(reviewScreen)
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun cancellingAJustBookedServiceStoresTheReasonAndShowsIt() {
        login()
        val address = LatLngDto(11.5806, 104.8941, "St. 315, Toul Kork")
        // Books through ServicesApi directly, with 2 units and "cod", so the test starts from a
        // booking the UI did not make.
        runBlocking { GlobalContext.get().get<ServicesApi>().checkoutService(ServiceCheckoutDto(address, null, null, null, "cod", "2030-01-02T03:00:00.000Z", 2, deepCleaning, "012345678")) }
        val number = server.state.table("serviceBookings").last()["serviceBookingNumber"] as String
        val detail = open(R.id.serviceOrderDetailFragment, bundleOf("serviceBookingNumber" to number))
        idleUntil { detail.findViewById<View>(R.id.main_layout).visibility == View.VISIBLE }
        // A fresh booking shows "New", and its action button offers cancelling.
        assertEquals(listOf("#$number", "New", "Deep House Cleaning", "2 unit", "St. 315, Toul Kork", "Cancel booking"),
            listOf(R.id.title, R.id.status_txt, R.id.service_name, R.id.unit_amount, R.id.location_address_txt, R.id.action_btn).map { detail.text(it) })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cancel_reason_container).visibility)

        detail.findViewById<View>(R.id.action_btn).performClick()
        val cancelScreen = launched(detail)
        assertEquals(R.id.serviceOrderCancelFragment, destination(cancelScreen.intent))
        val cancel = opened(cancelScreen)
        val submit = cancel.findViewById<View>(R.id.submit_btn)
        // Submit stays disabled until a reason is chosen.
        assertFalse(submit.isEnabled)
        // Row 1 is the reason "Wrong Booking Date/Time", which the server stores below.
        cancel.findViewById<RecyclerView>(R.id.reason_list).row(1).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        idleUntil { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        val booking = server.state.table("serviceBookings").first { it["serviceBookingNumber"] == number }
        assertEquals("cancelled", booking["status"])
        // The server keeps the cancel as a map holding only the reason.
        assertEquals(mapOf("reason" to "Wrong Booking Date/Time"), booking["cancel"])

        // Once answered, the detail reloads: it shows the status and reason and hides the action
        // button.
        detail.answer(cancelScreen)
        idleUntil { detail.text(R.id.status_txt) == "Cancelled" }
        assertEquals("Wrong Booking Date/Time", detail.text(R.id.cancel_reason_value))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.cancel_reason_container).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.action_btn).visibility)
    }

    @Test
    fun cancelRefusedByTheServerShowsItsMessageAndKeepsTheScreen() {
        login()
        // Moves SV100001 to "shipping" on the server, and the server then refuses to cancel it.
        server.state.advanceServiceBooking("SV100001", "shipping")
        // The cancel screen takes the number under "serviceNumber", a different key from the one
        // the detail screen uses.
        val cancel = open(R.id.serviceOrderCancelFragment, bundleOf("serviceNumber" to "SV100001"))
        cancel.findViewById<RecyclerView>(R.id.reason_list).row(0).performClick()
        cancel.findViewById<View>(R.id.submit_btn).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The server's refusal message appears in a dialog, the screen stays open, and the status
        // is unchanged.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("can no longer be cancelled"))
        assertFalse(cancel.isFinishing)
        assertEquals("shipping", server.state.table("serviceBookings").first { it["serviceBookingNumber"] == "SV100001" }["status"])
    }

    @Test
    fun ratingACompletedBookingStoresItAndShowsTheStars() {
        login()
        server.state.advanceServiceBooking("SV100001", "completed")
        val detail = open(R.id.serviceOrderDetailFragment, bundleOf("serviceBookingNumber" to "SV100001"))
        val arrow = detail.findViewById<View>(R.id.rate_service_ic_right)
        // The arrow shows once the completed booking has loaded and can be rated.
        idleUntil { arrow.visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.rate_service_layout).performClick()
        val rateScreen = launched(detail)
        assertEquals(R.id.serviceRatingFragment, destination(rateScreen.intent))
        val rate = opened(rateScreen)
        assertEquals("Deep House Cleaning", rate.text(R.id.service_name))
        val submit = rate.findViewById<View>(R.id.submit_button)
        assertFalse(submit.isEnabled)
        // 3.4 stars are stored as 4.0 and later shown as 4.
        rate.findViewById<MaterialRatingBar>(R.id.service_rating).rating = 3.4f
        rate.findViewById<TextInputEditText>(R.id.note_edit).setText("On time and tidy")
        submit.performClick()
        idleUntil { rate.isFinishing }
        // single() checks that exactly one rating was stored.
        val stored = server.state.table("serviceRatings").single()
        assertEquals(listOf("SV100001", 4.0, "On time and tidy"), listOf(stored["serviceBookingNumber"], stored["rating"], stored["comment"]))

        detail.answer(rateScreen)
        // After the rating screen's answer, the arrow is hidden and the stars show the stored 4.
        idleUntil { arrow.visibility == View.GONE && detail.findViewById<MaterialRatingBar>(R.id.rating).rating == 4f }
    }

    @Test
    fun bookAgainOnACompletedBookingCarriesItOverWithTheNewDate() {
        login()
        server.state.advanceServiceBooking("SV100001", "completed")
        val detail = open(R.id.serviceOrderDetailFragment, bundleOf("serviceBookingNumber" to "SV100001"))
        // On a completed booking, the action button books the service again.
        val again = detail.findViewById<View>(R.id.action_btn)
        idleUntil { again.visibility == View.VISIBLE }
        again.performClick()
        // Waits for the sheet so the recreation below happens while it is showing.
        detail.dateSheet()
        // Rebuilt by the system (a rotation), the sheet has lost its action, so it closes and Book again asks anew.
        val rotated = detail.recreated()
        assertNull(rotated.screen().childFragmentManager.findFragmentByTag("CustomSingleDateAndTimeBottomSheet"))
        rotated.findViewById<View>(R.id.action_btn).also { idleUntil { it.visibility == View.VISIBLE } }.performClick()
        // Picks two days ahead at 9:00; saving goes straight to the review without another Next.
        val picked = rotated.dateSheet().pickDate(2, 9, 0)
        val reviewScreen = launched(rotated)
        assertEquals(R.id.service_review_checkout_fragment, destination(reviewScreen.intent))
        // The review receives the new checkout under "checkoutData".
        val data = reviewScreen.intent.getBundleExtra("mBundle")!!.getParcelable<ServiceCheckoutDto>("checkoutData")!!
        val old = server.state.table("serviceBookings").first { it["serviceBookingNumber"] == "SV100001" }
        // The stored unit count is read as a Number and turned into Int, whatever numeric type the
        // table holds, so it can be compared with the checkout's value.
        assertEquals(listOf(old["serviceId"], (old["numberOfUnits"] as Number).toInt(), picked.asApiDate()), listOf(data.serviceId, data.numberOfUnits, data.requestedDate))
    }
}
