package com.d2d.app.ui.cart

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.repo.CartsRepo
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CheckoutItems
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.ui.ShellActivity
import com.d2d.app.ui.checkout.product.ProductCheckoutFragment
import com.d2d.server.Json
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class CartOrderTest : ServerTest() {
    private val coffee = "57000000-0000-4000-8000-000000000001"
    private val latte = "9d000000-0000-4000-8000-000000000001"
    private val cappuccino = "9d000000-0000-4000-8000-000000000002"
    private val mango = "9d000000-0000-4000-8000-000000000005"

    private var checkoutRequest = 0

    private fun addToCart(product: String, quantity: Int) = runBlocking {
        assertTrue(GlobalContext.get().get<CartsRepo>().addToCart(CreateCartItemDto(quantity, product)).isSuccessful)
    }
    private fun cart() = server.state.table("cartItems").associate { it["productId"] to it["quantity"] }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
    /** The innermost row of a list on screen that shows [text]. */
    private fun Activity.row(list: Int, text: String): View {
        fun find(list: RecyclerView): View? = (0 until list.childCount).map { list.getChildAt(it) }.firstNotNullOfOrNull { row ->
            (row.findViewById<View>(R.id.product_list) as? RecyclerView)?.let { find(it) } ?: row.takeIf { text in it.texts() }
        }
        idleUntil { find(findViewById(list)) != null }
        return find(findViewById(list))!!
    }
    /** The request code of what [from] launched last for a result (the screen [destination]). */
    private fun launched(from: Activity, destination: Int): Int = shadowOf(from).nextStartedActivityForResult
        .also { assertEquals(destination, it.intent.getIntExtra("fragment", 0)) }.requestCode
    /** Hands [data] back for [request], as the launched screen's done() would. */
    private fun ShellActivity.result(request: Int, data: Intent?) {
        activityResultRegistry.dispatchResult(request, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.ok() = getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The merchant's saved address, as the address chooser hands it back; the device's geocoder knows its street. */
    private fun chooseAddress(checkout: ShellActivity) {
        val address = GlobalContext.get().get<Moshi>().adapter(AddressDto::class.java)
            .fromJson(Json.write(server.state.find("addresses", "id", "ad000000-0000-4000-8000-000000000001")))!!
        val point = address.googleMapData!!.coordinate!!
        val geocoder = ProductCheckoutFragment::class.java.getDeclaredField("geocoder\$delegate")
            .apply { isAccessible = true }.get(checkout.screen()) as Lazy<*>
        shadowOf(geocoder.value as Geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            latitude = point.lat!!; longitude = point.lng!!; locality = "Phnom Penh"; countryName = "Cambodia"
            setAddressLine(0, "St. 278, Boeung Keng Kang 1, Phnom Penh")
        }))
        checkout.click(R.id.address_picker_btn)
        checkout.result(launched(checkout, R.id.addressFragment), Intent().putExtras(bundleOf("addressData" to address,
            "latlng" to LatLngDto(point.lat, point.lng, address.name, address.landmarkNote),
            "addressName" to address.name, "landmarkNote" to address.landmarkNote)))
        idleUntil { checkout.text(R.id.delivery_fee) != "" && checkout.findViewById<View>(R.id.place_order_btn).isEnabled }
    }

    /** The cart of the coffee shop holding [items], and the checkout it opens (with what it was given). */
    private fun checkout(vararg items: Pair<String, Int>): Triple<ShellActivity, ShellActivity, Intent> {
        items.forEach { (product, quantity) -> addToCart(product, quantity) }
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val cart = open(R.id.cartFragment, bundleOf("storeId" to coffee))
        cart.row(R.id.cart_list, "Brown Coffee BKK1").findViewById<View>(R.id.store_checkout_btn).performClick()
        val intent = lastStarted(cart)
        checkoutRequest = launched(cart, R.id.productCheckoutFragment)
        val checkout = Robolectric.buildActivity(ShellActivity::class.java, intent).setup().get()
        chooseAddress(checkout)
        return Triple(cart, checkout, intent)
    }

    @Test
    fun cartChangesAQuantityAndRemovesItems() {
        login()
        addToCart(latte, 2)
        addToCart(cappuccino, 1)
        addToCart(mango, 1)
        val cart = open(R.id.cartFragment, bundleOf("storeId" to coffee))
        assertTrue(cart.row(R.id.cart_list, "Iced Latte").texts().containsAll(listOf("2x", "$5.50")))
        assertEquals(1, cart.findViewById<RecyclerView>(R.id.cart_list).adapter!!.itemCount)

        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.product_qty_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = cart.screen().childFragmentManager.findFragmentByTag("UpdateCartQuantityBottomSheet")!!.requireView()
        sheet.findViewById<View>(R.id.plus_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", sheet.findViewById<TextView>(R.id.quantity).text.toString())
        sheet.findViewById<View>(R.id.update_qty_btn).performClick()
        idleUntil { "3x" in cart.row(R.id.cart_list, "Iced Latte").texts() }
        assertTrue("$8.25" in cart.row(R.id.cart_list, "Iced Latte").texts())
        assertEquals("Cart updated", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf(latte to 3, cappuccino to 1, mango to 1), cart())

        cart.row(R.id.cart_list, "Cappuccino").findViewById<View>(R.id.ic_delete_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Are you sure you want to remove this item?", dialog().message())
        dialog().ok()
        idleUntil { cart() == mapOf(latte to 3, mango to 1) }
        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.ic_delete_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog().ok()
        // The store's cart is empty now: the screen closes.
        idleUntil { cart.isFinishing }
        assertEquals(mapOf(mango to 1), cart())
    }

    @Test
    fun checkoutPlacesTheOrderAndEmptiesTheCart() {
        login()
        addToCart(mango, 1)
        val (cart, checkout, intent) = checkout(latte to 2, cappuccino to 1)
        val items = intent.getBundleExtra("mBundle")!!.getParcelable<CheckoutItems>("checkoutItems")!!
        assertEquals(listOf("Iced Latte" to 2, "Cappuccino" to 1), items.cartItems.map { it.product.name to it.quantity })
        assertEquals("St. 278, Boeung Keng Kang 1, Phnom Penh", checkout.text(R.id.location_address_txt))
        assertEquals("$8.00", checkout.text(R.id.subtotal))
        val fee = checkout.text(R.id.delivery_fee).removePrefix("$").toDouble()
        assertEquals("$%.2f".format(7.75 + fee), checkout.text(R.id.total_fee))

        checkout.click(R.id.place_order_btn)
        dialog().ok()
        idleUntil { checkout.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)
        val order = server.state.table("orders").last()
        assertEquals(listOf("Iced Latte" to 2, "Cappuccino" to 1), (order["items"] as List<*>).map { (it as Map<*, *>).let { i -> i["productName"] to i["quantity"] } })
        assertEquals("pending" to checkout.text(R.id.total_fee), order["status"] to "$%.2f".format(order["total"]))
        assertEquals(mapOf(mango to 1), cart())

        cart.result(checkoutRequest, null)
        idleUntil { cart.isFinishing }
    }
}
