/*
 * Robolectric tests of the store cart, the product checkout and the order detail and cancel
 * screens, run against a test server whose tables (cartItems, orders, products, addresses) they
 * set up and check. Cart contents are added through the app's own CartsRepo taken from Koin, so UI
 * tests start from a server-side cart. Screens are built from the intents their callers started,
 * and launched() checks that each intent names the expected destination fragment. Results are then
 * handed back with result(), which always reports RESULT_OK through the caller's activity result
 * registry. checkout() stores the cart's request code in checkoutRequest, so a test can later
 * return to the cart.
 */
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
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.CheckoutItems
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.ui.ShellActivity
import com.d2d.app.ui.booking.CheckoutViewModel
import com.d2d.app.ui.checkout.product.ProductCheckoutFragment
import com.d2d.server.Json
import com.d2d.server.advanceOrder
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class CartOrderTest : ServerTest() {
    /**
     * Store id of the coffee shop (passed as storeId); the ids below are its products except
     * mango, which belongs to another store.
     */
    private val coffee = "57000000-0000-4000-8000-000000000001"
    private val latte = "9d000000-0000-4000-8000-000000000001"
    private val cappuccino = "9d000000-0000-4000-8000-000000000002"
    private val croissant = "9d000000-0000-4000-8000-000000000003"
    private val mango = "9d000000-0000-4000-8000-000000000005"

    /**
     * Request code with which the cart started the checkout; set by checkout() and 0 until then.
     */
    private var checkoutRequest = 0

    /**
     * runBlocking makes the repository call finish before the test goes on; a failed response
     * fails the test at once.
     */
    private fun addToCart(product: String, quantity: Int) = runBlocking {
        assertTrue(GlobalContext.get().get<CartsRepo>().addToCart(CreateCartItemDto(quantity, product)).isSuccessful)
    }
    /**
     * Server cart as product id to quantity; if one product had two rows, only the last would
     * remain.
     */
    private fun cart() = server.state.table("cartItems").associate { it["productId"] to it["quantity"] }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Collects the texts of a view and all its descendants depth first; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
    /** The innermost row of a list on screen that shows [text]. */
    private fun Activity.row(list: Int, text: String): View {
        // Searches only the rows currently attached to the list. A row holding a nested product
        // list is searched inside first, so the innermost matching row wins over its store row.
        fun find(list: RecyclerView): View? = (0 until list.childCount).map { list.getChildAt(it) }.firstNotNullOfOrNull { row ->
            (row.findViewById<View>(R.id.product_list) as? RecyclerView)?.let { find(it) } ?: row.takeIf { text in it.texts() }
        }
        // Waits until the row appears, then searches again to return it.
        idleUntil { find(findViewById(list)) != null }
        return find(findViewById(list))!!
    }
    /** The request code of what [from] launched last for a result (the screen [destination]). */
    private fun launched(from: Activity, destination: Int): Int = shadowOf(from).nextStartedActivityForResult
        .also { assertEquals(destination, it.intent.getIntExtra("fragment", 0)) }.requestCode
    /** Hands [data] back for [request], as the launched screen's done() would. */
    private fun ShellActivity.result(request: Int, data: Intent?) {
        // Always reports RESULT_OK; [data] may be null when the screen returns nothing.
        activityResultRegistry.dispatchResult(request, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Unlike the click helpers, this does not idle first; callers idle before reading the dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.ok() = getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The server's address row is written to JSON and read back with the app's own Moshi, giving
     * the AddressDto the app would receive.
     */
    private fun savedAddress() = GlobalContext.get().get<Moshi>().adapter(AddressDto::class.java)
        .fromJson(Json.write(server.state.find("addresses", "id", "ad000000-0000-4000-8000-000000000001")))!!

    /** The merchant's saved address, as the address chooser hands it back; the device's geocoder knows its street. */
    private fun chooseAddress(checkout: ShellActivity) {
        val address = savedAddress()
        val point = address.googleMapData!!.coordinate!!
        // The geocoder is a lazy property; reading its delegate's value creates the very instance
        // the screen will use, so the shadow below answers the screen's lookups.
        val geocoder = ProductCheckoutFragment::class.java.getDeclaredField("geocoder\$delegate")
            .apply { isAccessible = true }.get(checkout.screen()) as Lazy<*>
        shadowOf(geocoder.value as Geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            latitude = point.lat!!; longitude = point.lng!!; locality = "Phnom Penh"; countryName = "Cambodia"
            setAddressLine(0, "St. 278, Boeung Keng Kang 1, Phnom Penh")
        }))
        checkout.click(R.id.address_picker_btn)
        // Returns the chosen address as the address screen would, under the keys the checkout
        // reads.
        checkout.result(launched(checkout, R.id.addressFragment), Intent().putExtras(bundleOf("addressData" to address,
            "latlng" to LatLngDto(point.lat, point.lng, address.name, address.landmarkNote),
            "addressName" to address.name, "landmarkNote" to address.landmarkNote)))
        // The address is in use once a delivery fee is shown and Place order is enabled.
        idleUntil { checkout.text(R.id.delivery_fee) != "" && checkout.findViewById<View>(R.id.place_order_btn).isEnabled }
    }

    /** The cart of the coffee shop holding [items], and the checkout it opens (with what it was given). */
    private fun checkout(vararg items: Pair<String, Int>): Triple<ShellActivity, ShellActivity, Intent> {
        // Adds the items, then opens the coffee shop's cart and taps its store checkout.
        items.forEach { (product, quantity) -> addToCart(product, quantity) }
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val cart = open(R.id.cartFragment, bundleOf("storeId" to coffee))
        cart.row(R.id.cart_list, "Brown Coffee BKK1").findViewById<View>(R.id.store_checkout_btn).performClick()
        // The checkout intent is kept so tests can read the items it was given.
        val intent = lastStarted(cart)
        // Consumes the cart's launch and keeps its request code for returning later.
        checkoutRequest = launched(cart, R.id.productCheckoutFragment)
        val checkout = Robolectric.buildActivity(ShellActivity::class.java, intent).setup().get()
        chooseAddress(checkout)
        return Triple(cart, checkout, intent)
    }

    /** An order of [items] placed through the app's own cart calls; its number. */
    private fun placeOrder(vararg items: Pair<String, Int>): String = runBlocking {
        items.forEach { (product, quantity) -> addToCart(product, quantity) }
        // getCartList returns the whole cart, so every item added before this call goes into the
        // order.
        val lines = GlobalContext.get().get<CartsRepo>().getCartList().map { CheckoutItemDto.checkoutProductItemWithCartItem(it) }
        assertTrue(GlobalContext.get().get<CartsRepo>().checkoutProduct(CheckoutDto.productCheckoutDto(lines, savedAddress())).isSuccessful)
        server.state.table("orders").last()["orderNumber"] as String
    }

    @Test
    fun cartChangesAQuantityAndRemovesItems() {
        login()
        addToCart(latte, 2)
        addToCart(cappuccino, 1)
        // Mango is from another store, so the coffee shop's cart has one store group and mango
        // survives every removal.
        addToCart(mango, 1)
        var cart = open(R.id.cartFragment, bundleOf("storeId" to coffee))
        // Two lattes at 2.75 each show "2x" and "$5.50"; three show "$8.25".
        assertTrue(cart.row(R.id.cart_list, "Iced Latte").texts().containsAll(listOf("2x", "$5.50")))
        assertEquals(1, cart.findViewById<RecyclerView>(R.id.cart_list).adapter!!.itemCount)
        // Tapping a product's image opens that product.
        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.product_image).performClick()
        val product = lastStarted(cart)
        assertEquals(R.id.productDetailFragment, product.getIntExtra("fragment", 0))
        // The product screen receives the tapped product as a parcelable inside the "mBundle"
        // extra.
        assertEquals(latte, product.getBundleExtra("mBundle")!!.getParcelable<ProductDto>("product")!!.id)

        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.product_qty_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilt by the system (a rotation), the sheet has lost its action, so it closes and the quantity is asked anew.
        cart = cart.recreated()
        assertNull(cart.screen().childFragmentManager.findFragmentByTag("UpdateCartQuantityBottomSheet"))
        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.product_qty_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = cart.screen().childFragmentManager.findFragmentByTag("UpdateCartQuantityBottomSheet")!!.requireView()
        // One tap raises the quantity from 2 to 3 on the sheet before it is sent.
        sheet.findViewById<View>(R.id.plus_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", sheet.findViewById<TextView>(R.id.quantity).text.toString())
        sheet.findViewById<View>(R.id.update_qty_btn).performClick()
        idleUntil { "3x" in cart.row(R.id.cart_list, "Iced Latte").texts() }
        assertTrue("$8.25" in cart.row(R.id.cart_list, "Iced Latte").texts())
        assertEquals("Cart updated", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf(latte to 3, cappuccino to 1, mango to 1), cart())

        // Removing an item asks for confirmation first.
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
        // Mango sits in the cart from another store and must stay after this order.
        addToCart(mango, 1)
        val (cart, checkout, intent) = checkout(latte to 2, cappuccino to 1)
        val items = intent.getBundleExtra("mBundle")!!.getParcelable<CheckoutItems>("checkoutItems")!!
        // Only the coffee shop's items reach the checkout, in cart order.
        assertEquals(listOf("Iced Latte" to 2, "Cappuccino" to 1), items.cartItems.map { it.product.name to it.quantity })
        assertEquals("St. 278, Boeung Keng Kang 1, Phnom Penh", checkout.text(R.id.location_address_txt))
        // 2 × 2.75 for the lattes plus 2.50 for the cappuccino makes $8.00.
        assertEquals("$8.00", checkout.text(R.id.subtotal))
        val fee = checkout.text(R.id.delivery_fee).removePrefix("$").toDouble()
        // The expected total is the fee plus 7.75; after the coupon below it is the fee plus 6.75,
        // exactly one dollar less.
        assertEquals("$%.2f".format(7.75 + fee), checkout.text(R.id.total_fee))
        checkout.click(R.id.add_coupon_btn)
        // The coupon is handed back directly, without the coupon screen asking the server.
        checkout.result(launched(checkout, R.id.couponFragment), Intent().putExtras(bundleOf("couponCode" to "ANY1", "totalDiscount" to 1.0)))
        assertEquals("ANY1" to "$1.00", checkout.text(R.id.coupon_txt) to checkout.text(R.id.discount_value))
        assertEquals("$%.2f".format(6.75 + fee), checkout.text(R.id.total_fee))

        checkout.click(R.id.place_order_btn)
        // Placing the order asks for confirmation in a dialog.
        dialog().ok()
        idleUntil { checkout.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)
        val order = server.state.table("orders").last()
        assertEquals(listOf("Iced Latte" to 2, "Cappuccino" to 1), (order["items"] as List<*>).map { (it as Map<*, *>).let { i -> i["productName"] to i["quantity"] } })
        assertEquals(listOf("pending", checkout.text(R.id.total_fee), 1.0, "Pink shop front next to the pharmacy"),
            listOf(order["status"], "$%.2f".format(order["total"]), order["couponTotal"], order["customerNote"]))
        // Ordering removes only the ordered store's items from the server cart.
        assertEquals(mapOf(mango to 1), cart())

        // The checkout's result reaches the cart, whose store items are now gone, so it closes.
        cart.result(checkoutRequest, null)
        idleUntil { cart.isFinishing }
    }

    @Test
    fun couponTheServerRefusesShowsItsMessageAndARemovedCouponIsNotSent() {
        login()
        val (_, checkout, _) = checkout(latte to 2, cappuccino to 1)
        checkout.click(R.id.add_coupon_btn)
        // The arguments the coupon screen was started with supply the fee and type to validate
        // against.
        val args = lastStarted(checkout).getBundleExtra("mBundle")!!
        val request = launched(checkout, R.id.couponFragment)
        // The coupon screen checks the code with the server through its view model.
        val validate = { code: String ->
            GlobalContext.get().get<CheckoutViewModel>().validateCoupon(code, args.getFloat("deliveryFee").toDouble(), args.getString("type"))
                .let { live -> live.observeForever {}; idleUntil { live.value != null }; live.value!! }
        }
        // With a subtotal of $8.00, a coupon needing $20.00 is refused with the server's message.
        assertEquals("This coupon needs a minimum of $20.00", validate("SHOP5").second)
        val coupon = validate("ANY1").first!!
        checkout.result(request, Intent().putExtras(bundleOf("couponCode" to "ANY1", "totalDiscount" to coupon.totalDiscount)))
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.discount_layout).visibility)

        // Deleting the coupon asks for confirmation, then hides the discount and shows Add coupon
        // again.
        checkout.click(R.id.delete_coupon_btn)
        dialog().ok()
        assertEquals(View.GONE, checkout.findViewById<View>(R.id.discount_layout).visibility)
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.add_coupon_btn).visibility)
        checkout.click(R.id.place_order_btn)
        dialog().ok()
        idleUntil { checkout.isFinishing }
        // The removed coupon is not sent, so the order's coupon total is zero.
        assertEquals(0.0, server.state.table("orders").last()["couponTotal"])
    }

    @Test
    fun checkoutIsHeldBackForAClosedShopAndOutOfStockItems() {
        login()
        addToCart("9d000000-0000-4000-8000-000000000013", 1) // Night Bites, closed
        addToCart(latte, 1)
        addToCart(croissant, 1)
        // Setting stock to 0 makes the croissant out of stock for the cart load below.
        server.state.find("products", "id", croissant)["stockQuantity"] = 0
        // Opened without storeId, the cart shows every store's items.
        val cart = open(R.id.cartFragment)
        assertEquals(View.VISIBLE, cart.row(R.id.cart_list, "Butter Croissant").findViewById<View>(R.id.out_of_stock_txt).visibility)
        cart.row(R.id.cart_list, "Night Bites").findViewById<View>(R.id.store_checkout_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sorry the store you order is closed now.", dialog().message())
        dialog().ok()

        // Only what is in stock goes to checkout.
        cart.row(R.id.cart_list, "Brown Coffee BKK1").findViewById<View>(R.id.store_checkout_btn).performClick()
        val items = lastStarted(cart).getBundleExtra("mBundle")!!.getParcelable<CheckoutItems>("checkoutItems")!!
        // The out-of-stock croissant is left out of the checkout items.
        assertEquals(listOf("Iced Latte"), items.cartItems.map { it.product.name })

        // The store sold out meanwhile: the server's refusal is shown.
        server.state.find("products", "id", latte)["stockQuantity"] = 1
        cart.row(R.id.cart_list, "Iced Latte").findViewById<View>(R.id.product_qty_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = cart.screen().childFragmentManager.findFragmentByTag("UpdateCartQuantityBottomSheet")!!.requireView()
        sheet.findViewById<View>(R.id.plus_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.findViewById<View>(R.id.update_qty_btn).performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message() == "Only 1 of Iced Latte left" }
        // The refused update leaves the server cart unchanged.
        assertEquals(1, cart()[latte])
    }

    @Test
    fun orderDetailCancelsThePendingOrderWithAReason() {
        login()
        val number = placeOrder(latte to 2)
        val detail = open(R.id.productOrderDetailFragment, bundleOf("orderNumber" to number))
        // The main layout becomes visible once the order is loaded.
        idleUntil { detail.findViewById<View>(R.id.main_layout).visibility == View.VISIBLE }
        val order = server.state.find("orders", "orderNumber", number)
        // Each listed view's text, in order: number, status, payment type, address name and total.
        assertEquals(listOf("#$number", "Pending", "Cash on delivery", "Pich Boutique", "$%.2f".format(order["total"])),
            listOf(R.id.title, R.id.status_txt, R.id.payment_type, R.id.location_address_txt, R.id.total_fee).map { detail.text(it) })
        assertTrue(detail.row(R.id.product_list, "Iced Latte").texts().containsAll(listOf("2x", "$5.50")))

        detail.click(R.id.cancel_booking_btn)
        val request = launched(detail, R.id.productOrderCancelFragment)
        val cancel = startedShell(detail)
        // Submit stays disabled until a reason is picked.
        assertFalse(cancel.findViewById<View>(R.id.submit_btn).isEnabled)
        cancel.row(R.id.reason_list, "Wrong Location").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        cancel.click(R.id.submit_btn)
        idleUntil { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        assertEquals("cancelled" to mapOf("reason" to "Wrong Location"), order["status"] to order["cancel"])

        // After the cancel screen returns, the detail screen reloads and shows the new status with
        // no cancel button.
        detail.result(request, null)
        idleUntil { detail.text(R.id.status_txt) == "Cancelled" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cancel_booking_btn).visibility)
    }

    @Test
    fun anOrderTheStoreAcceptedCannotBeCancelled() {
        login()
        val number = placeOrder(latte to 1)
        val cancel = open(R.id.productOrderCancelFragment, bundleOf("orderNumber" to number))
        // The store accepts after the cancel screen has opened, so the screen's own data still
        // allows cancelling.
        server.state.advanceOrder(number, "accepted")
        cancel.row(R.id.reason_list, "Wrong item").performClick()
        cancel.click(R.id.submit_btn)
        // The server refuses, and its message is shown while the screen stays open.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message() == "This order is already accepted and can no longer be cancelled" }
        assertFalse(cancel.isFinishing)
        assertEquals("accepted", server.state.find("orders", "orderNumber", number)["status"])

        val detail = open(R.id.productOrderDetailFragment, bundleOf("orderNumber" to number))
        idleUntil { detail.text(R.id.status_txt) == "Accepted" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cancel_booking_btn).visibility)
    }
}
