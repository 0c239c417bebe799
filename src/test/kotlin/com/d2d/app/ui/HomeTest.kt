package com.d2d.app.ui

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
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
    private fun destination(intent: android.content.Intent) = intent.getIntExtra("fragment", 0)

    @Test
    fun homeShowsMenusBannersAndBookingsAndAMenuOpensItsScreen() {
        login()
        val main = launchMain()
        val menus = main.findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menus.adapter!!.itemCount == server.state.table("menus").size && main.findViewById<RecyclerView>(R.id.booking_list).adapter!!.itemCount > 0 }
        val homeBanners = server.state.table("banners").count { it["name"] == "home" }
        idleUntil { main.findViewById<ViewPager>(R.id.promo_pager).adapter?.count == homeBanners }
        assertEquals("Express Delivery", menus.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.menu_title).text)

        val groceries = (0 until menus.adapter!!.itemCount).first {
            menus.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.menu_title).text == "Groceries"
        }
        menus.findViewHolderForAdapterPosition(groceries)!!.itemView.performClick()
        val opened = lastStarted(main)
        assertEquals(R.id.shopFragment, destination(opened))
        assertEquals("Groceries", opened.getBundleExtra("mBundle")!!.getParcelable<MenuDto>("menu")!!.title)
    }

    @Test
    fun welcomeShowsOnlyOnTheFirstStart() {
        prefs.welcomeDisplayed = null
        val first = launchMain()
        assertEquals(R.id.welcomeFragment, destination(lastStarted(first)))
        val second = launchMain()
        assertTrue(generateSequence { shadowOf(second).nextStartedActivity }.none { destination(it) == R.id.welcomeFragment })
    }

    @Test
    fun notificationTapOpensItsTargetAndListIsMarkedSeen() {
        login()
        val shell = open(R.id.notifFragment)
        val list = shell.findViewById<RecyclerView>(R.id.list)
        idleUntil { list.adapter!!.itemCount > 0 && server.state.table("notifications").none { it["status"] == "unseen" } }
        val titles = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_txt).text }
        list.findViewHolderForAdapterPosition(titles.indexOf("Booking BK100001"))!!.itemView.performClick()
        val opened = lastStarted(shell)
        assertEquals(R.id.bookingDetailsFragment, destination(opened))
        assertEquals("BK100001", opened.getBundleExtra("mBundle")!!.getString("bookingNumber"))
    }

    @Test
    fun pushTapOpensMainActivityThatRoutesToTheOrder() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage(mapOf("action" to "open_product_order", "orderNumber" to "OR100001"), RemoteMessage.Notification("Order", "Your order is on its way"))
        )
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertTrue(tap.component!!.className == MainActivity::class.java.name)

        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val opened = lastStarted(main)
        assertEquals(R.id.productOrderDetailFragment, destination(opened))
        assertEquals("OR100001", opened.getBundleExtra("mBundle")!!.getString("orderNumber"))
    }
}
