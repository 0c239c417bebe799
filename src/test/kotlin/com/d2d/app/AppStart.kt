/*
 * Robolectric test that starts the app against a local StubServer and records what one screen
 * shows. It launches MainActivity and, if the screen property names a destination, moves there. It
 * then prints every visible text and draws the window into a PNG under target. The server and Koin
 * are stopped in finally, so a failing run does not leave them running for the next test.
 */
package com.d2d.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ui.ShellActivity
import com.d2d.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the replacement server on its default port, MainActivity under Robolectric, then the
 * texts on screen and a PNG of it. -Dscreen=<destination id> opens that screen through the app's own navigation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = StubServer(8080).start()
        try {
            var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            // With no property set, the start screen itself is printed and captured.
            val screen = System.getProperty("screen").orEmpty()
            if (screen.isNotEmpty()) {
                val id = activity.resources.getIdentifier(screen, "id", activity.packageName)
                val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
                // Destinations on the bottom bar are selected as tabs; any other id goes through
                // navigateFragmentUsingActivity. An unknown name gives id 0 from getIdentifier,
                // which matches no menu item, so it takes the second path.
                if (tabs.menu.findItem(id) != null) tabs.selectedItemId = id
                else activity.findNavController(R.id.nav_host_fragment).navigateFragmentUsingActivity(activity, id)
                settle()
                // The navigation helper may start ShellActivity instead of navigating in place;
                // that intent is then built into a real activity, so the capture shows the new
                // screen rather than MainActivity.
                shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == ShellActivity::class.java.name }?.let {
                    activity = Robolectric.buildActivity(ShellActivity::class.java, it).setup().get()
                    settle()
                }
            }
            val root = activity.window.decorView
            println("Screen: ${activity.javaClass.simpleName} $screen")
            texts(root).forEach { println("  $it") }
            // coerceAtLeast(1) keeps createBitmap from throwing when the window reports a zero
            // width or height.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${png.absolutePath}")
        } finally {
            server.stop()
            stopKoin()
        }
    }

    private fun settle() {
        // Forty rounds of running the main looper's queued tasks, with a 50 ms pause between
        // rounds (about two seconds in all), give background work time to post its results.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with all its children,
     * and collects the non-blank text of TextViews in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
