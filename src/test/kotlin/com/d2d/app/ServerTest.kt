package com.d2d.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ui.ShellActivity
import com.d2d.server.StubServer
import com.d2d.server.loginAs
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity

/** Starts the replacement server on a free port and points the app at it before anything calls it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: StubServer
    val prefs: AppSharedPrefs get() = GlobalContext.get().get()

    @Before
    fun startServer() {
        server = StubServer().start()
        prefs.serverUrl = server.url
        prefs.welcomeDisplayed = true
    }

    @After
    fun stopServer() {
        server.stop()
        stopKoin()
    }

    /** Logs in as the seeded merchant (or another phone) through the server, as the login screen would. */
    fun login(phone: String = "+85512345678") {
        prefs.sessionToken = server.state.loginAs(phone)
    }

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens a screen the way MainActivity does (navigateFragmentUsingActivity), in the ShellActivity it starts. */
    fun open(destination: Int, args: Bundle? = null, main: MainActivity = launchMain()): ShellActivity {
        main.findNavController(R.id.nav_host_fragment).navigateFragmentUsingActivity(main, destination, args)
        return startedShell(main)
    }

    /** The ShellActivity that [from] started last, created and resumed. */
    fun startedShell(from: Activity): ShellActivity = Robolectric.buildActivity(ShellActivity::class.java, lastStarted(from)).setup().get()

    /** The ShellActivity intent that [from] started last (Robolectric hands the newest first; other starts are skipped). */
    fun lastStarted(from: Activity): Intent =
        generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == ShellActivity::class.java.name }

    /** The screen shown in a ShellActivity. */
    fun ShellActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.shell_nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    /** Recreates the activity as the system does on a rotation (through the controller that built it) and returns the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> T.recreated(): T {
        recreate()
        shadowOf(Looper.getMainLooper()).idle()
        return (ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
            .get(shadowOf(this)) as ActivityController<T>).get()
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
            Thread.sleep(20)
        }
    }
}
