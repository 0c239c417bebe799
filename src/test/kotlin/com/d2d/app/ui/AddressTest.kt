/*
 * Tests the saved-address list and the two map pickers against the stub server, with @Before
 * granting fine location and fixing the device at here. savedAddresses logs in and opens the list
 * from the Account tab, returning its controller so a test can pause and resume it to reload;
 * other tests reach the pickers through open or an activity-result launch. Map moves come from
 * dragTo, and the Geocoder is primed with one answer so the address line shown is known. Checks
 * cover the rows listed, the records in the addresses table and the extras handed back in result
 * intents, also after parcelling.
 */
package com.d2d.app.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.ext.getNavigationIntent
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.ui.address.AddressEditFragment
import com.d2d.app.ui.address.AddressMapFragment
import com.d2d.server.obj
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Locale

class AddressTest : ServerTest() {
    /**
     * A getter, so each read sees the server's current table.
     */
    private val addresses get() = server.state.table("addresses")
    private fun address(name: String) = addresses.single { it["name"] == name }
    /**
     * The device location for every test; pickers with no given place centre here.
     */
    private val here = LatLng(11.5564, 104.9282)

    @Before
    fun deviceLocation() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = here.latitude; longitude = here.longitude })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Every adapter position must have a bound holder; a row that is not laid out fails the !!.
     */
    private fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.list).let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun Activity.listed() = rows().map { it.findViewById<TextView>(R.id.address).text.toString() }
    /**
     * single throws if no row or more than one row shows that text.
     */
    private fun Activity.row(name: String) = rows().single { it.findViewById<TextView>(R.id.address).text == name }

    /** Saved addresses, opened from the Account tab by the logged-in merchant; the controller lets a test come back to it. */
    private fun savedAddresses(): ActivityController<ShellActivity> {
        login()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.accountFragment
        idle()
        main.click(R.id.saved_addresses)
        // Built with buildActivity rather than startedShell so the controller is kept for pause
        // and resume.
        return Robolectric.buildActivity(ShellActivity::class.java, lastStarted(main)).setup()
            .also { list -> idleUntil { list.get().listed() == listOf("Pich Boutique", "Home") } }
    }

    private fun Fragment.map() = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map

    /** What the device's geocoder answers for any point: the nearest address, with its own coordinates. */
    private fun Geocoder.answers(line: String) = shadowOf(this).setFromLocation(listOf(Address(Locale.US).apply {
        setAddressLine(0, line); subLocality = "Boeung Keng Kang 1"; locality = "Phnom Penh"; countryName = "Cambodia"
        // These coordinates differ from any dragged point, so a test can tell that the dragged
        // point, not the geocoder's, is saved.
        latitude = 11.55; longitude = 104.92
    }))

    private fun AddressEditFragment.geocoder() =
        (AddressEditFragment::class.java.getDeclaredField("geocoder\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as Geocoder

    /**
     * Idles after the press so the button's work runs before the next step.
     */
    private fun AlertDialog.press(button: Int) = getButton(button).performClick().also { idle() }

    @Test
    fun anAddressPickedOnTheMapIsSavedAndListed() {
        val list = savedAddresses()
        list.get().click(R.id.add_new_address_button)
        val shell = startedShell(list.get())
        val edit = shell.screen() as AddressEditFragment
        // With no existing address the editor's camera starts at the device location.
        assertEquals(here, edit.map().cameraPosition.target)
        val picked = LatLng(11.5531, 104.9265)
        edit.geocoder().answers("St. 57, Boeung Keng Kang 1, Phnom Penh")
        edit.map().dragTo(picked)
        idleUntil { shell.text(R.id.address_txt) == "St. 57, Boeung Keng Kang 1, Phnom Penh" }
        // A picked point alone does not enable save.
        assertFalse(shell.findViewById<Button>(R.id.save_button).isEnabled)

        shell.click(R.id.work_checkbox)
        shell.findViewById<EditText>(R.id.address_detail_edit).setText("Opposite the school")
        // It is enabled once the work box is checked and a note typed.
        assertTrue(shell.findViewById<Button>(R.id.save_button).isEnabled)
        shell.click(R.id.save_button)
        idleUntil { shell.isFinishing }

        val saved = address("St. 57, Boeung Keng Kang 1, Phnom Penh")
        // type comes from the checkbox, landmarkNote from the note and city from the geocoder's
        // locality.
        assertEquals(listOf("work", "Opposite the school", "Phnom Penh"), listOf(saved["type"], saved["landmarkNote"], saved["city"]))
        val point = saved["googleMapData"].obj()!!["coordinate"].obj()!!
        // The stored coordinate is the dragged point, not the geocoder's 11.55, 104.92.
        assertEquals(picked, LatLng(point["lat"] as Double, point["lng"] as Double))
        // Pausing and resuming the kept list makes it reload, with the new address last.
        list.pause().resume()
        idleUntil { list.get().listed() == listOf("Pich Boutique", "Home", "St. 57, Boeung Keng Kang 1, Phnom Penh") }
    }

    @Test
    fun tappingAnAddressEditsItOnTheServer() {
        val list = savedAddresses()
        list.get().row("Home").performClick()
        val shell = startedShell(list.get())
        // Save enabling marks that the existing address has loaded into the form.
        idleUntil { shell.findViewById<Button>(R.id.save_button).isEnabled }
        assertEquals("Blue gate, 2nd floor", shell.text(R.id.address_detail_edit))
        // The camera centres on the stored point of the address.
        assertEquals(LatLng(11.5783, 104.899), (shell.screen() as AddressEditFragment).map().cameraPosition.target)

        shell.click(R.id.work_checkbox)
        shell.findViewById<EditText>(R.id.address_detail_edit).setText("Green gate")
        shell.click(R.id.save_button)
        idleUntil { shell.isFinishing }
        // The name stays while type and note change, and address() still finds exactly one Home.
        assertEquals(listOf("Home", "work", "Green gate"), address("Home").let { listOf(it["name"], it["type"], it["landmarkNote"]) })
    }

    @Test
    fun setDefaultMovesAnAddressFirstAndDeleteWaitsForConfirmation() {
        val shell = savedAddresses().get()
        shell.row("Home").findViewById<View>(R.id.set_default_btn).performClick()
        idleUntil { shell.listed() == listOf("Home", "Pich Boutique") }
        // Only the new default has primary set; the list puts it first.
        assertEquals(listOf(true, false), listOf(address("Home")["primary"], address("Pich Boutique")["primary"]))

        fun confirm(): AlertDialog {
            shell.row("Pich Boutique").performLongClick()
            idle()
            // Each long press opens a fresh confirmation SimpleDialog in the parent manager; its
            // AlertDialog is returned for pressing.
            return (shell.screen().parentFragmentManager.findFragmentByTag("SimpleDialog") as DialogFragment).dialog as AlertDialog
        }
        confirm().press(AlertDialog.BUTTON_NEGATIVE)
        // Cancelling keeps both addresses on the server.
        assertEquals(2, addresses.size)
        confirm().apply { assertEquals("Delete", getButton(AlertDialog.BUTTON_POSITIVE).text) }.press(AlertDialog.BUTTON_POSITIVE)
        idleUntil { shell.listed() == listOf("Home") }
        assertEquals(listOf("Home"), addresses.map { it["name"] })
    }

    /** The booking location picker and both checkouts launch the list for a result and read these extras. */
    @Test
    fun chooseModeHandsThePickedAddressBackToItsCaller() {
        login()
        val main = launchMain()
        var result: ActivityResult? = null
        // The registry's launch is recorded as a started activity, which lastStarted then picks
        // up.
        main.activityResultRegistry.register("choose", ActivityResultContracts.StartActivityForResult()) { result = it }
            .launch(getNavigationIntent(main, R.id.addressFragment, bundleOf("isChooseAddress" to true)))
        val request = lastStarted(main)
        val shell = Robolectric.buildActivity(ShellActivity::class.java, request).setup().get()
        assertEquals("Choose a saved address", shell.text(R.id.title))
        idleUntil { shell.listed() == listOf("Pich Boutique", "Home") }
        shell.row("Home").performClick()
        // In choose mode a tap finishes at once with a result instead of opening the editor.
        assertTrue(shell.isFinishing)

        // Across processes the extras are parcelled.
        val back = Parcel.obtain().run { writeParcelable(shadowOf(shell).resultIntent, 0); setDataPosition(0); readParcelable<Intent>(Intent::class.java.classLoader) }
        // The result goes to main, which routes it by request to the callback registered above.
        shadowOf(main).receiveResult(request, shadowOf(shell).resultCode, back)
        val extras = result!!.data!!.extras!!
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        // The LatLngDto carries the coordinates along with the address name and landmark note.
        assertEquals(LatLngDto(11.5783, 104.899, "Home", "Blue gate, 2nd floor"), extras.get("latlng") as LatLngDto)
        assertEquals(address("Home")["id"], (extras.get("addressData") as AddressDto).id)
        assertEquals("St. 315, Toul Kork, Phnom Penh", (extras.get("addressData") as AddressDto).googleMapData?.line)
        assertEquals(listOf("Home", "Blue gate, 2nd floor"), listOf(extras.getString("addressName"), extras.getString("landmarkNote")))
    }

    @Test
    fun theMapPickerKeepsItsGivenPlaceWhenLocationIsDenied() {
        // Denying overrides the grant made in @Before.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val given = LatLng(11.5486, 104.9318)
        val shell = open(R.id.addressMapFragment, bundleOf("locations" to given))
        val picker = shell.screen() as AddressMapFragment
        // Asked for the device's location, the user refuses: the map shows the place it was given, and saves it.
        shell.click(R.id.current_location_btn)
        val request = shadowOf(shell).lastRequestedPermission
        // Answers the runtime request as denied by hand, as no prompt is shown under Robolectric.
        shell.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // The camera stays on the given place.
        assertEquals(given, picker.map().cameraPosition.target)
        shell.click(R.id.save_button)
        // Save hands the given point back in the location extra.
        assertEquals(given, shadowOf(shell).resultIntent.getParcelableExtra<LatLng>("location"))
    }

    @Test
    fun theMapPickerReturnsThePointDraggedTo() {
        val shell = open(R.id.addressMapFragment)
        val picker = shell.screen() as AddressMapFragment
        // With no given place and permission granted, the picker centres on the device location.
        idleUntil { picker.map().cameraPosition.target == here }
        // This picker's geocoder is reached directly, unlike the editor's, which needs reflection.
        picker.geocoder.answers("Sothearos Blvd, Phnom Penh")
        val picked = LatLng(11.5486, 104.9318)
        picker.map().dragTo(picked)
        idleUntil { shell.text(R.id.address_line) == "Sothearos Blvd, Phnom Penh" }
        shell.click(R.id.save_button)
        // Save finishes the picker at once, with the dragged point in the location extra.
        assertTrue(shell.isFinishing)
        assertEquals(picked, shadowOf(shell).resultIntent.getParcelableExtra<LatLng>("location"))
    }
}
