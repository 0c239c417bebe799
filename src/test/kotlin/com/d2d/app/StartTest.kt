/*
 * Checks that launching MainActivity shows the bottom navigation and registers exactly one
 * installation with the stub server. The id the server stores must match the one kept locally, and
 * the entry must carry the device's messaging token.
 */
package com.d2d.app

import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : ServerTest() {
    @Test
    fun mainActivityShowsTabsAndRegistersTheInstallation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until both sides hold the installation, since registration replies arrive off the
        // main thread.
        idleUntil { server.state.installations.isNotEmpty() && prefs.installationId != null }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_nav).visibility)
        val (id, installation) = server.state.installations.entries.single()
        assertEquals(id, prefs.installationId)
        assertEquals(FirebaseMessaging.getInstance().token.result, installation["registrationToken"])
    }
}
