/*
 * Robolectric tests that drive the orders tab of MainActivity against the server that ServerTest
 * provides. Each test logs in, sometimes adds a row to a server table by copying a seeded one,
 * selects the tab and page, and then waits for the page's RecyclerView to show the expected rows.
 * The helpers build on each other: waitFor moves the main looper's clock in 100 ms steps until a
 * condition holds, page() and waitForRows() use it to wait for fragments and laid-out rows, and
 * rows() and row() read or find rows by a view's text. Taps are checked through the Intent that
 * was started last, reading its target from the "fragment" extra and its arguments from the
 * "mBundle" bundle.
 */
package com.d2d.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.d2d.app.MainActivity
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingFlowsDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.ui.order.express.OrderExpressItemFragment
import com.d2d.app.ui.order.product.OrderProductItemFragment
import com.d2d.app.ui.order.storeservice.OrderServiceItemFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A tall screen, so every row of a short list is laid out. */
@Config(qualifiers = "h1200dp")
class OrderTest : ServerTest() {
    /** Runs the main looper, moving its clock on too (the pages wait before loading and debounce the search). */
    private fun waitFor(condition: () -> Boolean) =
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /** MainActivity with the orders tab selected, on the given page. */
    private fun ordersTab(page: Int = 0): MainActivity = launchMain().also { main ->
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.orderFragment
        // The pager exists only once the navigation to the orders fragment has built its view, so
        // setting the page has to wait; the nullable ViewPager2? type lets the lookup return null
        // while waiting.
        waitFor { main.findViewById<ViewPager2?>(R.id.order_pager) != null }
        // Passing false for smoothScroll switches the page at once, with no scroll animation left
        // to run on the looper.
        main.findViewById<ViewPager2>(R.id.order_pager).setCurrentItem(page, false)
    }

    /** The pages of the orders screen, held by that screen. */
    private val MainActivity.pages: List<Fragment>
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments

    /** The view of one page of the tab (each page has its own search field, list and empty state). */
    private inline fun <reified T : Fragment> MainActivity.page(): View {
        // The pager creates its pages lazily, so this waits until a page of type T exists and has
        // a view.
        waitFor { pages.any { it is T && it.view != null } }
        // single() throws if the screen holds no page of this class, or more than one.
        return pages.filterIsInstance<T>().single().requireView()
    }

    /** Waits until the list shows [count] rows, laid out. */
    private fun waitForRows(list: RecyclerView, count: Int) =
        waitFor { list.adapter!!.itemCount == count && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null) }

    /**
     * Reads the text of view [id] in every adapter row, in adapter order. Every position must have
     * a bound view holder, which is why callers wait with waitForRows and the screen is tall;
     * otherwise the !! throws.
     */
    private fun rows(list: RecyclerView, id: Int) =
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }

    /**
     * Finds the first row whose [id] text equals [text]. If none matches, indexOf gives -1, no
     * holder exists there, and the !! throws, so the test fails.
     */
    private fun row(list: RecyclerView, id: Int, text: String): View =
        list.findViewHolderForAdapterPosition(rows(list, id).indexOf(text))!!.itemView

    /** Types into the page's search field and waits out the debounce for [count] rows. */
    private fun search(page: View, list: RecyclerView, text: String, count: Int) {
        // Setting the text starts the page's search. The two waits below cover the debounce and
        // the list update.
        page.findViewById<TextView>(R.id.search_text).text = text
        waitForRows(list, count)
        // The empty state must be shown only when no rows are expected. For example, count 0 waits
        // for VISIBLE and count 2 waits for GONE.
        waitFor { page.findViewById<View>(R.id.empty_layout).visibility == if (count == 0) View.VISIBLE else View.GONE }
    }

    /**
     * If the extra is missing this gives 0, which matches none of the fragment ids asserted below.
     */
    private fun destination(intent: Intent) = intent.getIntExtra("fragment", 0)
    /**
     * Throws if the started intent carries no "mBundle" arguments.
     */
    private fun args(intent: Intent) = intent.getBundleExtra("mBundle")!!

    /**
     * Copies the first row of [table] with a non-null [key], lays [changes] over its fields (later
     * pairs win in the map plus), and sets its id to "<table>-copy". For example, ("status" to
     * "pending") adds a pending copy next to the seeded rows.
     */
    private fun copyRow(table: String, key: String, vararg changes: Pair<String, Any?>) = server.state.table(table).let { rows ->
        rows.add((rows.first { it[key] != null } + changes + ("id" to "$table-copy")).toMutableMap())
    }

    @Test
    fun expressPageListsBookingsButPendingOnesSearchesThemAndTabsShowActiveCounts() {
        login()
        // The copy is pending and has a phone of its own. The list below still holds only two
        // rows, and its number is not among them, so the page leaves pending bookings out.
        copyRow("bookings", "bookingNumber", "bookingNumber" to "BK100009", "status" to "pending", "recipientPhone" to "+85511000000")
        val main = ordersTab()
        val page = main.page<OrderExpressItemFragment>()
        val list = page.findViewById<RecyclerView>(R.id.express_order_list)
        waitForRows(list, 2)
        assertEquals(listOf("+85598765432", "+85510111222"), rows(list, R.id.phone))

        val tabs = main.findViewById<TabLayout>(R.id.order_tabs)
        // Tab custom views are filled in after loading, so this waits for the third one before
        // reading all three.
        waitFor { tabs.getTabAt(2)?.customView != null }
        // Each label is the title, followed by the badge text only when the badge is visible.
        // "Product" therefore means its badge is hidden, while Express shows 2 and Service shows
        // 1.
        assertEquals(listOf("Express 2", "Product", "Service 1"), (0..2).map { i ->
            val tab = tabs.getTabAt(i)!!.customView!!
            val badge = tab.findViewById<TextView>(R.id.tab_badge)
            "${tab.findViewById<TextView>(R.id.tab_title).text}${if (badge.visibility == View.VISIBLE) " ${badge.text}" else ""}"
        })

        // A booking number narrows the list to the single row that carries it.
        search(page, list, "BK100002", 1)
        assertEquals(listOf("+85598765432"), rows(list, R.id.phone))
        search(page, list, "nothing like this", 0)
        // An empty search brings back both rows and hides the empty state again.
        search(page, list, "", 2)

        // Back on the tab after another one, the screen's new pages list the bookings again.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.homeFragment
        // Waiting until the old pager is gone makes the next page() lookup find fragments of the
        // new screen, not the old ones.
        waitFor { main.findViewById<ViewPager2?>(R.id.order_pager) == null }
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.orderFragment
        waitForRows(main.page<OrderExpressItemFragment>().findViewById(R.id.express_order_list), 2)
    }

    @Test
    fun tappingABookingOpensDetailsWhenItIsOverAndTrackingOtherwise() {
        login()
        val main = ordersTab()
        val list = main.page<OrderExpressItemFragment>().findViewById<RecyclerView>(R.id.express_order_list)
        waitForRows(list, 2)
        // The row with this phone is BK100001, which the test expects to be over, so it opens
        // details with just the booking number.
        row(list, R.id.phone, "+85510111222").findViewById<View>(R.id.booking_btn).performClick()
        val details = lastStarted(main)
        assertEquals(R.id.bookingDetailsFragment, destination(details))
        assertEquals("BK100001", args(details).getString("bookingNumber"))

        // The other booking opens live tracking, which receives the whole BookingDto as a
        // parcelable instead of a number.
        row(list, R.id.phone, "+85598765432").findViewById<View>(R.id.booking_btn).performClick()
        val tracking = lastStarted(main)
        assertEquals(R.id.liveTrackBookingFragment, destination(tracking))
        assertEquals("BK100002", args(tracking).getParcelable<BookingDto>("booking")!!.bookingNumber)
    }

    @Test
    fun bookAgainCopiesACompletedBookingToReviewAndTheBookingsMadeOpenTrackingOrConfirmation() {
        login()
        val main = ordersTab()
        val list = main.page<OrderExpressItemFragment>().findViewById<RecyclerView>(R.id.express_order_list)
        waitForRows(list, 2)
        // BK100002 hides its book-again button, so only the BK100001 row is used to book again.
        assertEquals(View.GONE, row(list, R.id.phone, "+85598765432").findViewById<View>(R.id.book_again_btn).visibility)
        row(list, R.id.phone, "+85598765432").findViewById<View>(R.id.booking_btn).performClick()
        // Opening tracking gives BK100002's BookingDto, which is reused below as the booking the
        // flow returns.
        val booked = args(lastStarted(main)).getParcelable<BookingDto>("booking")!!

        // Taps book again on BK100001 and checks that the review receives a checkout built from
        // the stored booking. It then answers the review with a BookingFlowsDto holding [made] and
        // returns whatever the activity starts next.
        fun bookAgain(vararg made: BookingDto): Intent {
            row(list, R.id.phone, "+85510111222").findViewById<View>(R.id.book_again_btn).performClick()
            val review = lastStarted(main)
            assertEquals(R.id.bookingReviewFragment, destination(review))
            val past = server.state.table("bookings").first { it["bookingNumber"] == "BK100001" }
            val checkout = args(review).getParcelable<CheckoutDto>("checkout")!!
            // The recipient phone and vehicle type come from the stored booking, and the pickup
            // number is compared with a fixed value.
            assertEquals(listOf(past["recipientPhone"], past["vehicleTypeId"], "+85512345678"),
                listOf(checkout.items.single().recipientPhone, checkout.vehicleTypeId, checkout.pickUpNumber))
            val flow = BookingFlowsDto("flow-1", null, "cod", null, null, null, made.toList(), null)
            // Delivers RESULT_OK to the activity as if the review screen had finished, with the
            // flow under "bookingFlow".
            shadowOf(main).receiveResult(review, Activity.RESULT_OK, Intent().putExtra("bookingFlow", flow))
            return lastStarted(main)
        }
        // A flow holding one booking leads to tracking of that booking.
        val one = bookAgain(booked)
        assertEquals(R.id.liveTrackBookingFragment, destination(one))
        assertEquals("BK100002", args(one).getParcelable<BookingDto>("booking")!!.bookingNumber)
        // A flow holding two bookings leads instead to confirmation, which receives only the flow
        // id.
        val two = bookAgain(booked, booked)
        assertEquals(R.id.confirmBookingFragment, destination(two))
        assertEquals("flow-1", args(two).getString("bookingFlowId"))
    }

    @Test
    fun productPageListsOrdersSearchesThemAndATapOpensTheOrder() {
        login()
        // The copy gets another store and creation time, and its row is expected first, ahead of
        // OR100001.
        copyRow("orders", "orderNumber", "orderNumber" to "OR100002", "storeId" to "57000000-0000-4000-8000-000000000004",
            "createdAt" to "2024-05-12T01:30:00.000Z")
        val main = ordersTab(1)
        val page = main.page<OrderProductItemFragment>()
        val list = page.findViewById<RecyclerView>(R.id.product_order_list)
        waitForRows(list, 2)
        assertEquals(listOf("Night Bites", "Brown Coffee BKK1"), rows(list, R.id.store_name))

        // The lowercase query still matches the store whose name starts with "Night", so the
        // search ignores case.
        search(page, list, "night", 1)
        assertEquals(listOf("Night Bites"), rows(list, R.id.store_name))
        search(page, list, "nothing like this", 0)
        search(page, list, "", 2)
        // This row is OR100001, the seeded order; the copy is OR100002.
        row(list, R.id.store_name, "Brown Coffee BKK1").findViewById<View>(R.id.booking_btn).performClick()
        val opened = lastStarted(main)
        assertEquals(R.id.productOrderDetailFragment, destination(opened))
        assertEquals("OR100001", args(opened).getString("orderNumber"))
    }

    @Test
    fun servicePageListsServiceBookingsSearchesThemAndATapOpensTheBooking() {
        login()
        // As with orders, the copy gets another service and creation time, and its row is listed
        // first.
        copyRow("serviceBookings", "serviceBookingNumber", "serviceBookingNumber" to "SV100002",
            "serviceId" to "5e000000-0000-4000-8000-000000000004", "createdAt" to "2024-05-23T04:00:00.000Z")
        val main = ordersTab(2)
        val page = main.page<OrderServiceItemFragment>()
        val list = page.findViewById<RecyclerView>(R.id.service_order_list)
        waitForRows(list, 2)
        assertEquals(listOf("Plumbing Repair", "Deep House Cleaning"), rows(list, R.id.service_name))

        // Searching by booking number keeps only the seeded SV100001 row.
        search(page, list, "SV100001", 1)
        assertEquals(listOf("Deep House Cleaning"), rows(list, R.id.service_name))
        search(page, list, "nothing like this", 0)
        search(page, list, "", 2)
        row(list, R.id.service_name, "Deep House Cleaning").findViewById<View>(R.id.booking_btn).performClick()
        val opened = lastStarted(main)
        assertEquals(R.id.serviceOrderDetailFragment, destination(opened))
        // The detail screen receives the number under "serviceBookingNumber".
        assertEquals("SV100001", args(opened).getString("serviceBookingNumber"))
    }
}
