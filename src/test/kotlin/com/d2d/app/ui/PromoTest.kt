/*
 * Drives the promotion, voucher and reward screens through Robolectric against the fake server
 * that ServerTest provides, and checks both what the screens show and what ends up in the server's
 * tables. Each test starts from MainActivity or a pushed intent, clicks views, and builds the next
 * ShellActivity itself from the intent the previous screen started, because Robolectric records
 * started activities without launching them. After each tap the main looper is idled so posted
 * work runs, and idleUntil holds assertions back until asynchronously loaded data arrives. Server
 * rows are live maps, so a test can change them before a flow and read them after it.
 */
package com.d2d.app.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.d2d.app.MainActivity
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PromoTest : ServerTest() {
    /**
     * Looks the signed-in user's row up again on every read, so point and seenBy checks see the
     * server's current values; single throws unless exactly one user has this phone number.
     */
    private val user get() = server.state.table("users").single { it["phoneNumber"] == "+85512345678" }

    /**
     * Runs the main looper's queued tasks right after the click, so whatever the click posted,
     * such as navigation or a dialog, has happened before the caller looks.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads every row's title; findViewHolderForAdapterPosition gives null for rows that aren't
     * laid out, so this throws unless every row is bound.
     */
    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
    }

    /**
     * A title that isn't in the list gives index -1, whose view holder is null, so callers first
     * wait until the title appears in titles().
     */
    private fun RecyclerView.row(title: String) = findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView

    /**
     * The data last handed to the WebView through loadDataWithBaseURL, or empty text before any
     * was loaded.
     */
    private fun Activity.html() = shadowOf(findViewById<WebView>(R.id.html)).lastLoadDataWithBaseURL?.data.orEmpty()

    /**
     * Switching the bottom navigation and idling creates the account fragment's views, so callers
     * can then click point_layout or voucher_layout.
     */
    private fun accountTab(): MainActivity = launchMain().apply {
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.accountFragment
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Presses a button on the latest dialog; the cast throws if that dialog isn't an AlertDialog.
     */
    private fun clickDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun promotionsFromTheHomeMenuAreMarkedSeenAndATapShowsTheDetails() {
        login()
        val main = launchMain()
        val menus = main.findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menus.adapter!!.itemCount > 0 }
        (0 until menus.adapter!!.itemCount).map { menus.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.menu_title).text == "Promotions" }.performClick()
        // The tapped menu only recorded a ShellActivity start, so the promotion list is built from
        // that intent.
        val promoScreen = Robolectric.buildActivity(ShellActivity::class.java, lastStarted(main)).setup()
        val list = promoScreen.get().findViewById<RecyclerView>(R.id.list)
        val promos = server.state.table("promotions")
        // One row per server promotion must be present before the first row's status_indicator is
        // checked.
        idleUntil { list.adapter!!.itemCount == promos.size }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.status_indicator).visibility)

        first.performClick()
        val opened = lastStarted(promoScreen.get())
        promoScreen.pause()
        // The list screen is paused after the tap, and after that every promotion's seenBy must
        // hold the user's id, not just the tapped one.
        idleUntil { promos.all { user["id"] in it["seenBy"] as List<*> } }

        val details = Robolectric.buildActivity(ShellActivity::class.java, opened).setup().get()
        // The promotion with the greatest createdAt string must be the one that row 0 opened, so
        // the list puts that promotion first.
        val promo = promos.maxByOrNull { it["createdAt"] as String }!!
        idleUntil { details.html().contains(promo["content"] as String) }
        assertEquals(promo["title"], details.text(R.id.title))
        assertEquals(R.id.promoDetailsFragment, opened.getIntExtra("fragment", 0))
        // Promotion details must hide redeem_btn, the button the reward details use for redeeming.
        assertEquals(View.GONE, details.findViewById<View>(R.id.redeem_btn).visibility)
    }

    @Test
    fun aPromotionPushOpensItsDetailsById() {
        val promo = server.state.table("promotions").first()
        // Built the way a notification would open the app: the action extra picks the screen and
        // promotionId picks the promotion.
        val push = Intent(Intent.ACTION_MAIN).setClassName("com.d2d.app", MainActivity::class.java.name)
            .putExtra("action", "open_promotion").putExtra("promotionId", promo["id"] as String)
        val details = startedShell(Robolectric.buildActivity(MainActivity::class.java, push).setup().get())
        idleUntil { details.text(R.id.title) == promo["title"] && details.html().contains(promo["content"] as String) }
    }

    @Test
    fun vouchersFromTheAccountTabAreListedByTab() {
        login()
        val main = accountTab()
        main.click(R.id.voucher_layout)
        val vouchers = startedShell(main)
        val pager = vouchers.findViewById<ViewPager>(R.id.voucher_pager)
        // Each voucher's title and its row's alpha: past vouchers are dimmed.
        fun page(tab: Int): Map<String, Float> {
            // Selecting the tab doesn't give access to its list; instantiateItem returns the page
            // fragment for that position, and its view holds voucher_list.
            vouchers.findViewById<TabLayout>(R.id.voucher_tabs).getTabAt(tab)!!.select()
            val list = (pager.adapter!!.instantiateItem(pager, tab) as Fragment).requireView().findViewById<RecyclerView>(R.id.voucher_list)
            idleUntil { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
            return (0 until list.adapter!!.itemCount).associate {
                list.findViewHolderForAdapterPosition(it)!!.itemView.let { row -> row.findViewById<TextView>(R.id.voucher_title).text.toString() to row.alpha }
            }
        }
        assertEquals(mapOf("$2 off your delivery" to 1f, "10% off shop orders" to 1f), page(0))
        assertEquals(mapOf("$1 off delivery" to 0.5f, "Khmer New Year: 30% off delivery" to 0.5f), page(1))
    }

    /** Account tab, points, then the reward's details (started for a result, as the points screen does). */
    private fun rewardDetails(title: String): Pair<ShellActivity, ShellActivity> {
        login()
        val main = accountTab()
        main.click(R.id.point_layout)
        val points = startedShell(main)
        val rewards = points.findViewById<RecyclerView>(R.id.reward_list)
        idleUntil { rewards.adapter!!.itemCount == server.state.table("rewards").size && title in rewards.titles() }
        rewards.row(title).performClick()
        // The points screen starts the details for a result, so the intent is taken from the
        // for-result queue.
        val details = Robolectric.buildActivity(ShellActivity::class.java, shadowOf(points).nextStartedActivityForResult.intent).setup().get()
        idleUntil { details.text(R.id.title) == title }
        // Redeem first asks for confirmation, and the positive button sends the request.
        details.click(R.id.redeem_btn)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        return points to details
    }

    @Test
    fun redeemingARewardLowersThePointsOnTheServerAndThePointsScreenReloads() {
        val (points, details) = rewardDetails("$3 off groceries")
        idleUntil { details.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // Worked: the user starts at 1250 points and the reward costs 300, so the server should
        // hold 1250 - 300 = 950.
        assertEquals(950, (user["points"] as Number).toInt())

        // The points screen keeps showing the old 1250 until it receives the details' result;
        // after receiveResult it reloads and shows 950.
        idleUntil { points.text(R.id.reward_points) == "1250" }
        shadowOf(points).receiveResult(details.intent, Activity.RESULT_OK, null)
        idleUntil { points.text(R.id.reward_points) == "950" }
    }

    @Test
    fun aFailedRedeemShowsTheServersMessageAndKeepsThePoints() {
        // 50 points is below the reward's 300-point cost, so the server refuses the redeem with
        // its own message.
        user["points"] = 50.0
        val (_, details) = rewardDetails("$3 off groceries")
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "You need 300 points for this reward, you have 50" }
        // After the refusal the details stay open with redeem usable for another try, and the
        // server balance stays at 50.
        assertFalse(details.isFinishing)
        assertEquals(true, details.findViewById<View>(R.id.redeem_btn).isEnabled)
        assertEquals(50, (user["points"] as Number).toInt())
    }
}
