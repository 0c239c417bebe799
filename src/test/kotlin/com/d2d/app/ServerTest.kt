package com.d2d.app

import android.os.Looper
import com.d2d.server.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the replacement server on a free port and points the app at it before anything calls it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: StubServer
    val prefs: AppSharedPrefs get() = GlobalContext.get().get()

    @Before
    fun startServer() {
        server = StubServer().start()
        prefs.serverUrl = server.url
    }

    @After
    fun stopServer() {
        server.stop()
        stopKoin()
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
