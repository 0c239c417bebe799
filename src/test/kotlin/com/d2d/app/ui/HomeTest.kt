/*
 * Checks the home tab, its banners, the first-start welcome screen, notifications and push
 * handling against the stub server. MainActivity opens a screen by starting a ShellActivity whose
 * intent carries the destination id under fragment and its arguments under mBundle. The tests read
 * those extras from lastStarted instead of building each screen, and build a shell only where its
 * content matters.
 */
package com.d2d.app.ui

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.d2d.app.MainActivity
import com.d2d.app.PushService
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.swagger.models.MenuDto
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeTest : ServerTest() {
    /**
     * Zero when the intent names no destination.
     */
    private fun destination(intent: android.content.Intent) = intent.getIntExtra("fragment", 0)

    @Test
    fun homeShowsMenusBannersAndBookingsAndAMenuOpensItsScreen() {
        login()
        val main = launchMain()
        val menus = main.findViewById<RecyclerView>(R.id.menu_list)
        // The menu list must reach the size of the server's menus table, and at least one booking
        // must show.
        idleUntil { menus.adapter!!.itemCount == server.state.table("menus").size && main.findViewById<RecyclerView>(R.id.booking_list).adapter!!.itemCount > 0 }
        // Only banners named home belong on this pager.
        val homeBanners = server.state.table("banners").count { it["name"] == "home" }
        idleUntil { main.findViewById<ViewPager>(R.id.promo_pager).adapter?.count == homeBanners }
        assertEquals("Express Delivery", menus.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.menu_title).text)

        // Finds the row titled Groceries. Each row must be laid out for its view holder to exist.
        val groceries = (0 until menus.adapter!!.itemCount).first {
            menus.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.menu_title).text == "Groceries"
        }
        menus.findViewHolderForAdapterPosition(groceries)!!.itemView.performClick()
        val opened = lastStarted(main)
        assertEquals(R.id.shopFragment, destination(opened))
        assertEquals("Groceries", opened.getBundleExtra("mBundle")!!.getParcelable<MenuDto>("menu")!!.title)
    }

    @Test
    fun homeBannersOpenTheirLinks() {
        val main = launchMain()
        val pager = main.findViewById<ViewPager>(R.id.promo_pager)
        // The test is logged out here and waits until the pager holds two banners.
        idleUntil { pager.adapter?.count == 2 }
        fun tap(page: Int): android.content.Intent {
            (pager.adapter!!.instantiateItem(pager, page) as Fragment).requireView().findViewById<View>(R.id.image).performClick()
            return lastStarted(main)
        }
        val details = Robolectric.buildActivity(ShellActivity::class.java, tap(0)).setup().get()
        // The first banner opens a promotion page. Its title and body must come from this server
        // row.
        val promo = server.state.find("promotions", "title", "Free delivery weekend")
        idleUntil {
            shadowOf(details.findViewById<WebView>(R.id.html)).lastLoadDataWithBaseURL?.data?.contains(promo["content"] as String) == true &&
                details.findViewById<TextView>(R.id.title).text == promo["title"]
        }

        // The second banner links to the shop screen for the Groceries menu.
        val shops = tap(1)
        assertEquals(R.id.shopFragment, destination(shops))
        assertEquals("Groceries", shops.getBundleExtra("mBundle")!!.getParcelable<MenuDto>("menu")!!.title)
    }

    @Test
    fun welcomeShowsOnlyOnTheFirstStart() {
        // Clears the flag ServerTest set, so the first launch shows the welcome screen. The second
        // launch shows that the flag has been set again.
        prefs.welcomeDisplayed = null
        val first = launchMain()
        assertEquals(R.id.welcomeFragment, destination(lastStarted(first)))
        val second = launchMain()
        // Drains every start of the second launch and checks that none of them goes to welcome.
        assertTrue(generateSequence { shadowOf(second).nextStartedActivity }.none { destination(it) == R.id.welcomeFragment })
    }

    @Test
    fun notificationTapOpensItsTargetAndListIsMarkedSeen() {
        login()
        val shell = open(R.id.notifFragment)
        val list = shell.findViewById<RecyclerView>(R.id.list)
        // Opening the list also marks every notification as seen on the server.
        idleUntil { list.adapter!!.itemCount > 0 && server.state.table("notifications").none { it["status"] == "unseen" } }
        val titles = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_txt).text }
        // Each row's title must be laid out to be read. indexOf picks the row for this booking.
        list.findViewHolderForAdapterPosition(titles.indexOf("Booking BK100001"))!!.itemView.performClick()
        val opened = lastStarted(shell)
        assertEquals(R.id.bookingDetailsFragment, destination(opened))
        assertEquals("BK100001", opened.getBundleExtra("mBundle")!!.getString("bookingNumber"))
    }

    @Test
    fun pushTapOpensMainActivityThatRoutesToTheNewestMessage() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage(mapOf("action" to "open_product_order", "orderNumber" to "OR100001"), RemoteMessage.Notification("Order", "Your order is on its way"))
        )
        service.onMessageReceived(
            RemoteMessage(mapOf("action" to "open_promotion", "promotionId" to "e0000000-0000-4000-8000-000000000002"), RemoteMessage.Notification("Promotion", "10% off cappuccino"))
        )
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        // Two pushes leave just one posted notification, and its tap intent targets MainActivity.
        val notification = shadowOf(manager).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertTrue(tap.component!!.className == MainActivity::class.java.name)

        // Launching with that tap intent routes MainActivity straight on to the newest message's
        // promotion, not to the earlier order.
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val opened = lastStarted(main)
        assertEquals(R.id.promoDetailsFragment, destination(opened))
        assertEquals("e0000000-0000-4000-8000-000000000002", opened.getBundleExtra("mBundle")!!.getString("promoId"))
    }
}
