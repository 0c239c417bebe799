/*
 * Tests the account tab and the screens it opens against the stub server: phone login by code,
 * logout, profile edits with email and phone verification, content pages and dialling the contact
 * number. Helpers click and idle the main looper, type into fields and collect all texts under a
 * view, while codeScreen and updateDialog take a test to a ready code screen or profile dialog.
 * Assertions check what views show and what server state holds, such as sessions, user fields and
 * issued codes. Several tests recreate a ShellActivity to show that dialogs and sheets rebuilt by
 * the system close instead of staying without their actions.
 */
package com.d2d.app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.MainActivity
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.server.emailCodeFor
import com.d2d.server.otpFor
import com.d2d.app.ui.profile.UpdateProfileDialog
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient

/**
 * Native graphics give the bitmap compressed to JPEG in the photo test real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest : ServerTest() {
    private val phone = "+85512345678"
    /**
     * A getter, so each read sees the server's current table; single throws unless exactly one
     * user has this phone.
     */
    private val user get() = server.state.table("users").single { it["phoneNumber"] == phone }

    /**
     * A caller may pass its own controller to pause and resume the same activity later.
     */
    private fun accountTab(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MainActivity =
        controller.get().apply {
            findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.accountFragment
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Idles after the click so work posted by the click runs before the next step.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A null text clears the field.
     */
    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

    /**
     * Collects, depth first, the text of every TextView under this view, EditTexts included, so a
     * message is found without its id.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Logged out, a login-only entry of the account tab opens login; on through the phone entry to the code screen. */
    private fun codeScreen(typedPhone: String): ShellActivity {
        val main = accountTab()
        // saved_addresses needs a login, so the logged-out tab opens the login screen instead.
        main.click(R.id.saved_addresses)
        return startedShell(main).apply {
            click(R.id.phone_login_btn)
            type(R.id.phone_edit, typedPhone)
            click(R.id.continue_btn)
            // Ready once the server has issued a code and the countdown shows.
            idleUntil { server.state.otpFor(phone) != null && findViewById<View>(R.id.code_expire_timer).visibility == View.VISIBLE }
        }
    }

    @Test
    fun logInWithTheCodeTheServerSent() {
        // Typed without the country code, the number still reached the server as the full phone,
        // since codeScreen waited on otpFor(phone).
        val shell = codeScreen("012345678")
        assertEquals("Enter the 6-digit code sent to $phone", shell.text(R.id.instruction_text))

        shell.type(R.id.phone_code_edit, server.state.otpFor(phone))
        shell.click(R.id.continue_btn)
        idleUntil { shell.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(shell).resultCode)
        // The stored token maps to this user's id in the server's sessions, so it is a live
        // session.
        assertEquals(user["id"], server.state.sessions[prefs.sessionToken])
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndANewCodeCanBeAskedForAfterTheCountdown() {
        val shell = codeScreen(phone)
        val code = server.state.otpFor(phone)!!
        // Picks a code that always differs from the real one.
        shell.type(R.id.phone_code_edit, if (code == "111111") "222222" else "111111")
        shell.click(R.id.continue_btn)
        idleUntil { "The code is incorrect" in shell.window.decorView.texts() }
        // A null token means no login happened.
        assertNull(prefs.sessionToken)
        assertFalse(shell.isFinishing)

        assertEquals(View.GONE, shell.findViewById<View>(R.id.resend_view).visibility)
        // Advancing the looper clock 61 seconds runs the countdown out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, shell.findViewById<View>(R.id.resend_view).visibility)
        shell.click(R.id.resend_btn)
        // The resend view hides again once a new code has been asked for, as the countdown
        // restarts.
        idleUntil { shell.findViewById<View>(R.id.resend_view).visibility == View.GONE }
        // otpFor now gives the resent code.
        shell.type(R.id.phone_code_edit, server.state.otpFor(phone))
        shell.click(R.id.continue_btn)
        idleUntil { shell.isFinishing }
    }

    @Test
    fun logOutFromSettingsEndsTheSessionOnTheServerAndTheAccountTabShowsNoUser() {
        login()
        val token = prefs.sessionToken
        // Keeps the controller so the same MainActivity can be paused and resumed after logout.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = accountTab(controller)
        idleUntil { main.text(R.id.profile_name) == "Srey Pich" && main.text(R.id.reward_points) == "1250" }
        main.click(R.id.settings)
        val settings = startedShell(main)
        settings.click(R.id.logout)
        // Rebuilt by the system (a rotation), the dialog has lost its action, so it closes and Log out asks again.
        val rotated = settings.recreated()
        // The logout dialog is added to the screen's parent manager, so it is looked up there.
        assertNull(rotated.screen().parentFragmentManager.findFragmentByTag("logout_confirm_dialog"))
        rotated.click(R.id.logout)
        val dialog = rotated.screen().parentFragmentManager.findFragmentByTag("logout_confirm_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.ok_button).performClick()
        idleUntil { rotated.isFinishing }

        assertNull(prefs.sessionToken)
        // The old token is gone from the server's sessions, so the logout ended it there and not
        // only on the device.
        assertFalse(token in server.state.sessions)

        // Pausing and resuming makes the tab refresh, now with the logged-out placeholder name and
        // zero points.
        controller.pause().resume()
        idleUntil { main.text(R.id.profile_name) == "Welcome" && main.text(R.id.reward_points) == "0" }
    }

    /** The dialog that the profile screen's [field] opens, once it shows the user's [key] (its field has the same id). */
    private fun updateDialog(field: Int, key: String): Pair<ShellActivity, UpdateProfileDialog> {
        login()
        val main = accountTab()
        main.click(R.id.top_layout)
        val profile = startedShell(main)
        idleUntil { profile.text(R.id.name_edit) == "Srey Pich" }
        profile.click(field)
        val dialog = profile.screen().childFragmentManager.findFragmentByTag("UpdateProfileDialog") as UpdateProfileDialog
        // The dialog fills its field after opening; matching the server's value means it is ready
        // for input.
        idleUntil { dialog.root.findViewById<TextView>(field).text.toString() == user[key] }
        return profile to dialog
    }

    private fun UpdateProfileDialog.update() {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theProfilesPickersCloseWhenTheSystemRebuildsThem() {
        // Opens the email dialog first so there is a dialog for the recreation to drop.
        val (profile, _) = updateDialog(R.id.email_edit, "email")
        val rotated = profile.recreated()
        assertNull(rotated.screen().childFragmentManager.findFragmentByTag("UpdateProfileDialog"))
        rotated.click(R.id.gender_edit)
        // gender_edit opens a ListBottomSheet; its onCreate dismisses a restored instance, so
        // after a further recreation none is found.
        assertTrue(rotated.screen().childFragmentManager.findFragmentByTag("ListBottomSheet")!!.isAdded)
        assertNull(rotated.recreated().screen().childFragmentManager.findFragmentByTag("ListBottomSheet"))
    }

    @Test
    fun aNewEmailNeedsTheCodeSentToItAndShowsOnTheProfile() {
        val (profile, dialog) = updateDialog(R.id.email_edit, "email")
        dialog.root.findViewById<EditText>(R.id.email_edit).setText("pich@boutique.example")
        dialog.root.findViewById<View>(R.id.email_request_pin_button).performClick()
        idleUntil { server.state.emailCodeFor("pich@boutique.example") != null && dialog.root.findViewById<View>(R.id.email_pin_edit).isEnabled }
        val code = server.state.emailCodeFor("pich@boutique.example")!!
        // Picks a code that always differs from the one sent.
        dialog.root.findViewById<EditText>(R.id.email_pin_edit).setText(if (code == "111111") "222222" else "111111")
        dialog.update()
        idleUntil { ShadowToast.getTextOfLatestToast() == "The code is incorrect" }
        // A wrong code leaves the server's email unchanged.
        assertEquals("sreypich@pichboutique.example", user["email"])

        dialog.root.findViewById<EditText>(R.id.email_pin_edit).setText(code)
        dialog.update()
        idleUntil { profile.text(R.id.email_edit) == "pich@boutique.example" }
        assertEquals("pich@boutique.example", user["email"])
    }

    @Test
    fun aNewPhoneNumberVerifiedWithItsCodeReachesTheServerAndShowsOnTheProfile() {
        val (profile, dialog) = updateDialog(R.id.phone_edit, "phoneNumber")
        val id = user["id"] as String
        dialog.root.findViewById<EditText>(R.id.phone_edit).setText("098765432")
        dialog.root.findViewById<View>(R.id.request_pin_button).performClick()
        idleUntil { dialog.root.findViewById<View>(R.id.pin_edit).isEnabled }
        // Unlike the email test, the pin is a fixed value, not one read from server state.
        dialog.root.findViewById<EditText>(R.id.pin_edit).setText("123456")
        dialog.update()
        idleUntil { profile.text(R.id.phone_edit) == "+85598765432" }
        // Looks the user up by id, since the user getter matches the old phone and its single
        // would now throw.
        assertEquals("+85598765432", server.state.find("users", "id", id)["phoneNumber"])
    }

    @Test
    fun theAccountTabShowsTheServersProfilePointsAndVouchers() {
        login()
        // OkHttp logs to java.util.logging here; this is no debug build, so the session token never reaches the log.
        val logged = mutableListOf<String>()
        // Captures every message OkHttp logs while the tab loads, so the check covers all its
        // requests.
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLog.addHandler(handler)
        val main = accountTab()
        idleUntil { main.text(R.id.profile_name) == "Srey Pich" && main.text(R.id.reward_points) == "1250" && main.text(R.id.voucher_amount) == "2" }
        // The logger is process-wide, so the handler is removed before later code logs.
        okHttpLog.removeHandler(handler)
        assertTrue(logged.none { prefs.sessionToken!! in it })
    }

    @Test
    fun aProfileEditAndANewPhotoReachTheServer() {
        login()
        val main = accountTab()
        main.click(R.id.top_layout)
        val profile = startedShell(main)
        idleUntil { profile.text(R.id.name_edit) == "Srey Pich" }
        profile.type(R.id.name_edit, "Srey Pich Chan")
        profile.type(R.id.business_name_edit, "Pich Boutique & Tailor")
        // Saving goes through the toolbar menu item, as a tap on it would.
        profile.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        idleUntil { user["fullName"] == "Srey Pich Chan" }
        assertEquals("Pich Boutique & Tailor", user["businessName"])

        profile.click(R.id.profile_pic)
        // Tapping the photo starts a chooser for a result; its intent is kept so a picked file can
        // be returned to it.
        val chooser = shadowOf(profile).nextStartedActivityForResult.intent
        val picked = File(profile.cacheDir, "picked.jpg").apply {
            // Writes a 1440 by 1080 JPEG into the cache dir to act as the picked image.
            outputStream().use { Bitmap.createBitmap(1440, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Returns the file's URI as the chooser's result, which starts the upload.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // photo becomes non-null on the server only once the upload is stored.
        idleUntil { user["photo"] != null }
    }

    @Test
    fun pagesShowTheServersContent() {
        val main = accountTab()
        main.click(R.id.about)
        val page = startedShell(main)
        // The WebView's content is read from the shadow, which records the last
        // loadDataWithBaseURL call.
        idleUntil { shadowOf(page.findViewById<WebView>(R.id.html)).lastLoadDataWithBaseURL?.data?.contains("since 2019") == true }
        assertEquals("About us", page.text(R.id.title))

        main.click(R.id.settings)
        val settings = startedShell(main)
        settings.click(R.id.about)
        // The settings entry opens another kind of page, one with title, subtitle and FAQ list.
        val slugPage = startedShell(settings)
        idleUntil { slugPage.text(R.id.title) == "About D2D" }
        assertEquals("Fast, friendly delivery across Cambodia", slugPage.text(R.id.subtitle))
        val list = slugPage.findViewById<RecyclerView>(R.id.faq_list)
        assertTrue(list.texts().containsAll(listOf("Bookings", "How do I book a delivery?", "Payments")))
        // Each section keeps its header when a row binds again out of order.
        list.adapter!!.notifyItemChanged(list.getChildAdapterPosition(list.getChildAt(list.childCount - 1)))
        shadowOf(Looper.getMainLooper()).idle()
        // After the rebind, the section view of every laid-out child must still be visible.
        assertEquals(List(list.childCount) { View.VISIBLE }, (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.section).visibility })
    }

    @Test
    fun connectWithUsDialsThePhoneNumberFromTheServersSettings() {
        val main = accountTab()
        main.click(R.id.connect_us)
        val connect = startedShell(main)
        connect.click(R.id.phone_button)
        idleUntil {
            // Each poll drains the started activities, skipping others, until a dial intent for
            // the settings' number turns up.
            generateSequence { shadowOf(connect).nextStartedActivity }
                .any { it.action == Intent.ACTION_DIAL && it.dataString == "tel:+85523888999" }
        }
    }
}
