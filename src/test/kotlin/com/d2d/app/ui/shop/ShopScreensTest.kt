/*
 * Robolectric tests drive the shop screens (store lists, store page, store info, search, product
 * detail, image viewer and product grid) against the server state inherited from ServerTest. They
 * check both what the views show and what ends up in the server's cartItems table. Each test edits
 * server.state if needed, opens a ShellActivity at a destination, and then pumps the main looper
 * with waitFor until the asynchronous UI catches up. Rows are found by their visible text, not
 * their position. Navigation is checked through the "fragment" and "mBundle" extras of the started
 * intent, and some tests build a new ShellActivity from that intent to follow it.
 */
package com.d2d.app.ui.shop

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.d2d.app.R
import com.d2d.app.ServerTest
import com.d2d.app.asFormattedPriceV2
import com.d2d.app.ext.navigateToInternalDeeplink
import com.d2d.app.swagger.models.CategoryDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.ui.ShellActivity
import com.d2d.app.ui.home.PromoItemFragment
import com.d2d.server.Json
import com.d2d.server.categoryView
import com.d2d.server.productView
import com.d2d.server.storeView
import com.google.android.material.textfield.TextInputEditText
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.roundToInt

class ShopScreensTest : ServerTest() {
    /**
     * Store id used for the deep link and expected as the banner's storeId; tee is the product id
     * used by the detail and image-viewer tests.
     */
    private val coffee = "57000000-0000-4000-8000-000000000001"
    private val tee = "9d000000-0000-4000-8000-000000000009"

    /** Opens a store through its deep link (banners, shared links), as MainActivity routes it. */
    private fun storeLink(id: String = coffee): ShellActivity = launchMain().let { main ->
        main.findNavController(R.id.nav_host_fragment).navigateToInternalDeeplink(main, "https://app.example/store/$id")
        startedShell(main)
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private fun waitFor(condition: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    private fun Activity.view(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Collects every TextView's text depth-first, so button labels count too; views that are
     * neither TextView nor ViewGroup add nothing. For example, a row with a name and a price
     * nested in a layout yields both strings.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
    /**
     * Only attached children are scanned, so an item not yet laid out gives null; the match is
     * exact string equality, and the first matching row wins.
     */
    private fun RecyclerView.row(text: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.texts() }
    /**
     * Looks the row up again after the wait instead of keeping a view from inside the lambda, so
     * the caller gets the child that is attached now.
     */
    private fun Activity.rowIn(list: Int, text: String): View {
        waitFor { findViewById<RecyclerView>(list).row(text) != null }
        return findViewById<RecyclerView>(list).row(text)!!
    }
    /**
     * Yields 0 when the intent carries no destination, which fails any assertEquals against a real
     * id.
     */
    private fun Intent.destination() = getIntExtra("fragment", 0)
    /**
     * Throws if the started intent has no argument bundle, which makes a missing-arguments
     * navigation fail loudly.
     */
    private fun Intent.args() = getBundleExtra("mBundle")!!
    /**
     * Maps productId to quantity for every cart line; an empty table gives an empty map, and two
     * lines for the same product collapse to the last one.
     */
    private fun cart() = server.state.table("cartItems").associate { it["productId"] to it["quantity"] }
    /**
     * Serialises a server row to JSON and parses it with the app's Moshi from Koin, so test DTOs
     * go through the same adapters as real responses; reified T supplies the class, and a null
     * parse throws.
     */
    private inline fun <reified T> dto(row: Map<String, Any?>): T = GlobalContext.get().get<Moshi>().adapter(T::class.java).fromJson(Json.write(row))!!
    private fun product(id: String): ProductDto = dto(server.productView(server.state.find("products", "id", id), null))
    /**
     * Advancing the looper clock by one second lets delayed work posted by the text change run
     * before the results are read.
     */
    private fun type(activity: Activity, text: String) {
        activity.findViewById<TextInputEditText>(R.id.search_edit).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun food(): MenuDto = dto(server.state.find("menus", "id", "ca000000-0000-4000-8000-000000000001"))

    /** The device reports this fix, with fine-location permission granted and GPS on (read by FusedLocationObserver). */
    private fun locateAt(lat: Double, lng: Double) {
        // Permission is granted and GPS enabled before the fix is simulated; the fix is stamped
        // with the current time so it counts as fresh.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    @Test
    fun shopListsStoresAndProductsNearTheDeviceAndAddsToCart() {
        // Logging in first lets the add button write to the server cart.
        login()
        locateAt(11.5564, 104.9282)
        val shop = open(R.id.shopFragment, bundleOf("menu" to food()))
        assertEquals("Food & Drinks", shop.text(R.id.title))
        shop.rowIn(R.id.feature_store_list, "Brown Coffee BKK1")
        // The expected fee and time come from the server's own store view at the same coordinates
        // the device reports, so the test follows the server's pricing.
        val near = server.storeView(server.state.find("stores", "id", "57000000-0000-4000-8000-000000000004"), 11.5564, 104.9282)
        val nightBites = shop.rowIn(R.id.all_store_list, "Night Bites")
        // roundToInt rounds half up, so an estimate of 17.6 would show as "18 mins".
        assertTrue(nightBites.texts().containsAll(listOf((near["deliveryFee"] as Double).asFormattedPriceV2(), "${(near["newTimeEstimation"] as Double).roundToInt()} mins")))
        assertEquals(1, shop.findViewById<ViewPager>(R.id.promo_pager).adapter!!.count)

        Thread.sleep(1000) // the product row drops taps in its first second
        shop.rowIn(R.id.feature_product_list, "Iced Latte").findViewById<View>(R.id.add_btn).performClick()
        waitFor { shop.view(R.id.show_cart_btn).visibility == View.VISIBLE }
        assertEquals(mapOf("9d000000-0000-4000-8000-000000000001" to 1), cart())
        // Comparing a pair reports both the count and the total in one failure message.
        assertEquals("1" to "$2.75", shop.text(R.id.cart_item_amount) to shop.text(R.id.total_cart_price))

        // Clicks the row found earlier; the started intent must target the store-info screen with
        // that store's id.
        nightBites.performClick()
        val store = lastStarted(shop)
        assertEquals(R.id.shopInfoFragment, store.destination())
        assertEquals("57000000-0000-4000-8000-000000000004", store.args().getString("storeId"))
        // single fails unless exactly one banner fragment is attached, so a duplicated or missing
        // promo page breaks the test here.
        shop.screen().childFragmentManager.fragments.single { it is PromoItemFragment }.requireView().performClick()
        assertEquals(coffee, lastStarted(shop).args().getString("storeId"))
        // Rebuilt by the system (a rotation), the banner still opens its store.
        val rotated = shop.recreated()
        // After recreation the pager adapter is attached asynchronously, so the banner lookup must
        // wait for it.
        waitFor { rotated.findViewById<ViewPager>(R.id.promo_pager).adapter != null }
        rotated.screen().childFragmentManager.fragments.single { it is PromoItemFragment }.requireView().performClick()
        assertEquals(coffee, lastStarted(rotated).args().getString("storeId"))
    }

    @Test
    fun searchStoresFindsAStoreNearTheDeviceAndOpensIt() {
        // No login: store search and listing must work for a signed-out user.
        locateAt(11.5564, 104.9282)
        val shop = open(R.id.shopFragment, bundleOf("menu" to food()))
        shop.rowIn(R.id.all_store_list, "Night Bites")
        shop.view(R.id.search_store_btn).performClick()
        val search = startedShell(shop)
        assertEquals("Food & Drinks", search.text(R.id.title))
        type(search, "night")
        search.rowIn(R.id.search_list, "Night Bites").performClick()
        // An item count of 1 shows that "night" matches only this store.
        assertEquals(1, search.findViewById<RecyclerView>(R.id.search_list).adapter!!.itemCount)
        val store = lastStarted(search)
        assertEquals(R.id.shopInfoFragment, store.destination())
        assertEquals("57000000-0000-4000-8000-000000000004", store.args().getString("storeId"))
    }

    @Test
    fun storeShowsCategoriesSpotlightAndInfoAndAddsInline() {
        login()
        val store = storeLink()
        waitFor { store.text(R.id.store_name) == "Brown Coffee BKK1" }
        // The estimate is shown as a minute range.
        assertEquals("15-25 min", store.text(R.id.estimate_delivery_time))
        store.rowIn(R.id.category_list, "Food & Drinks")
        val spotlight = store.rowIn(R.id.spotlight_list, "Iced Latte")
        // A spotlight row holds its own horizontal product list, so the product is looked up
        // inside that nested RecyclerView.
        val latte = spotlight.findViewById<RecyclerView>(R.id.product_list).row("Iced Latte")!!

        latte.findViewById<View>(R.id.add_btn).performClick()
        waitFor { store.view(R.id.show_cart_btn).visibility == View.VISIBLE }
        assertEquals(mapOf("9d000000-0000-4000-8000-000000000001" to 1), cart())
        assertEquals("1", store.text(R.id.cart_item_amount))

        store.rowIn(R.id.category_list, "Food & Drinks").performClick()
        val products = lastStarted(store)
        assertEquals(R.id.productFragment, products.destination())
        // Building a fresh ShellActivity from the started intent follows the navigation, since
        // Robolectric does not start it by itself.
        val list = Robolectric.buildActivity(ShellActivity::class.java, products).setup().get()
        assertEquals("Food & Drinks", list.text(R.id.title))
        list.rowIn(R.id.product_list, "Chicken Pesto Sandwich")
    }

    @Test
    fun storeInfoShowsDetailsAndOpensMapAndDialer() {
        val store = storeLink()
        waitFor { store.text(R.id.store_name) == "Brown Coffee BKK1" }
        // Triggers the toolbar's info action as if the menu item were tapped.
        store.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_info, 0)
        val info = startedShell(store)
        waitFor { info.text(R.id.phone) == "+85517888111" }
        assertEquals("07:00 AM - 09:00 PM", info.text(R.id.opening_hour))
        assertEquals("No. 17, St. 57, BKK1, Phnom Penh", info.text(R.id.store_address))
        info.view(R.id.call_txt_btn).performClick()
        // nextStartedActivity removes the intent it returns, so the next read below sees the map
        // intent.
        assertEquals("tel:+85517888111", shadowOf(info).nextStartedActivity.data.toString())
        info.view(R.id.map_text_btn).performClick()
        // The geo URI is checked only for its prefix, which holds the coordinates with six
        // decimals.
        assertTrue(shadowOf(info).nextStartedActivity.data.toString().startsWith("geo:11.553000,104.926800"))
    }

    @Test
    fun searchProductsFindsByNameAndOpensItsStore() {
        login()
        val store = storeLink()
        waitFor { store.text(R.id.store_name) == "Brown Coffee BKK1" }
        store.view(R.id.search_product_btn).performClick()
        val search = startedShell(store)
        type(search, "croissant")
        val row = search.rowIn(R.id.search_list, "Butter Croissant")
        assertEquals(1, search.findViewById<RecyclerView>(R.id.search_list).adapter!!.itemCount)
        row.performClick()
        val opened = lastStarted(search)
        // A product search result opens its store's info screen rather than the product.
        assertEquals(R.id.shopInfoFragment, opened.destination())
        assertEquals(coffee, opened.args().getString("storeId"))
    }

    @Test
    fun productDetailAddsTheChosenOptionToTheCart() {
        login()
        // The tee is sold at its regular price: it has no sale price.
        server.state.table("products").filter { it["name"] == "Angkor Tee" }.forEach { it["salePrice"] = null }
        val detail = open(R.id.productDetailFragment, bundleOf("product" to product(tee)))
        waitFor { detail.text(R.id.product_title) == "Angkor Tee" }
        val options = detail.rowIn(R.id.attr_list, "Size")
        // Adding stays disabled until an option value is chosen.
        assertFalse(detail.view(R.id.add_to_cart_btn).isEnabled)
        options.findViewById<RecyclerView>(R.id.option_value_list).row("M")!!.performClick()
        waitFor { detail.view(R.id.add_to_cart_btn).isEnabled }
        detail.view(R.id.plus_btn).performClick()
        assertEquals("2", detail.text(R.id.quantity))
        // $24.00 is the total for quantity 2 of the chosen option.
        assertEquals("$24.00", detail.text(R.id.total_price_btn_txt))
        detail.view(R.id.add_to_cart_btn).performClick()
        waitFor { detail.isFinishing }
        // The detail screen closes with RESULT_OK once the add succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertEquals(mapOf("9d000000-0000-4000-8000-000000000010" to 2), cart())
    }

    @Test
    fun imageViewerOpensAtTheTappedImage() {
        val detail = open(R.id.productDetailFragment, bundleOf("product" to product(tee)))
        val pager = detail.findViewById<ViewPager>(R.id.image_pager)
        // The pager must show both of the product's images before a page can be tapped.
        waitFor { pager.adapter?.count == 2 }
        val second = (server.state.find("products", "id", tee)["images"] as List<*>)[1] as Map<*, *>
        val pages = detail.screen().childFragmentManager.fragments
        // The page fragment is chosen by the URL of the second image, not by its index, so page
        // order in the fragment manager does not matter.
        pages.single { it.requireArguments().getParcelable<FileDto>("file")!!.url == second["url"] }.requireView().performClick()
        val opened = lastStarted(detail)
        assertEquals(R.id.imageViewerFragment, opened.destination())
        val viewer = Robolectric.buildActivity(ShellActivity::class.java, opened).setup().get()
        waitFor { viewer.text(R.id.image_indicators) == "2/2" }
        // currentItem is zero-based while the indicator is one-based, so index 1 matches "2/2".
        assertEquals(1, viewer.findViewById<ViewPager2>(R.id.image_pager).currentItem)
        viewer.view(R.id.close_button).performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun gridQuantityStaysWithinStockAndTheServerRefusesOutOfStock() {
        login()
        // Stock 2 caps the croissant's quantity; stock 0 makes the sandwich refuse any add.
        server.state.find("products", "id", "9d000000-0000-4000-8000-000000000003")["stockQuantity"] = 2
        server.state.find("products", "id", "9d000000-0000-4000-8000-000000000004")["stockQuantity"] = 0
        val category = dto<CategoryDto>(server.categoryView(server.state.find("categories", "id", "ca000000-0000-4000-8000-000000000001"), false))
        val list = open(R.id.productFragment, bundleOf("category" to category, "store" to dto<ShopDto>(server.storeView(server.state.find("stores", "id", coffee)))))
        // Starting the clock now makes the first tap also wait about a second after the screen
        // opens.
        var tapped = System.currentTimeMillis()
        fun tap(id: Int, name: String = "Butter Croissant") { // the grid drops taps within a second of the last one
            // Sleeps only the rest of the 1050 ms window; if the last tap was 300 ms ago, it
            // sleeps 750 ms.
            Thread.sleep(maxOf(0, tapped + 1050 - System.currentTimeMillis()))
            list.rowIn(R.id.product_list, name).findViewById<View>(id).performClick()
            tapped = System.currentTimeMillis()
        }
        fun quantity() = list.rowIn(R.id.product_list, "Butter Croissant").findViewById<TextView>(R.id.quantity).text.toString()

        tap(R.id.add_btn, "Chicken Pesto Sandwich")
        // The server's refusal appears as a toast naming the product.
        waitFor { ShadowToast.getTextOfLatestToast() == "Chicken Pesto Sandwich is out of stock" }
        tap(R.id.add_btn)
        // After the first add, the row switches from the add button to the quantity controls.
        waitFor { cart() == mapOf("9d000000-0000-4000-8000-000000000003" to 1) && list.rowIn(R.id.product_list, "Butter Croissant").findViewById<View>(R.id.qty_container).isShown }
        tap(R.id.plus_btn)
        waitFor { cart().values.single() == 2 }
        // A third unit would exceed stock 2, so both the shown quantity and the cart stay at 2.
        tap(R.id.plus_btn)
        waitFor { quantity() == "2" }
        assertEquals(2, cart().values.single())
        tap(R.id.minus_btn)
        waitFor { cart().values.single() == 1 }
        tap(R.id.remove_btn)
        waitFor { cart().isEmpty() }
    }

    @Test
    fun productDetailUpdatesTheCartLineAndRefusesAnOutOfStockOption() {
        login()
        // A cart line seeded for the tee makes the detail screen open with quantity 1 and adding
        // already enabled.
        server.state.table("cartItems").add(mutableMapOf("id" to "line-1", "userId" to "a0000000-0000-4000-8000-000000000001",
            "productId" to "9d000000-0000-4000-8000-000000000010", "quantity" to 1, "checked" to true, "createdAt" to server.state.now()))
        val detail = open(R.id.productDetailFragment, bundleOf("product" to product(tee)))
        waitFor { detail.view(R.id.add_to_cart_btn).isEnabled }
        assertEquals("1", detail.text(R.id.quantity))
        val values = detail.rowIn(R.id.attr_list, "Size").findViewById<RecyclerView>(R.id.option_value_list)
        values.row("L")!!.performClick()
        // Choosing L disables both add and plus, so that option cannot be added.
        waitFor { !detail.view(R.id.add_to_cart_btn).isEnabled }
        assertFalse(detail.view(R.id.plus_btn).isEnabled)
        values.row("M")!!.performClick()
        waitFor { detail.view(R.id.add_to_cart_btn).isEnabled }
        detail.view(R.id.plus_btn).performClick()
        detail.view(R.id.add_to_cart_btn).performClick()
        waitFor { detail.isFinishing }
        // After choosing M and pressing plus, the tee's cart quantity reads 2.
        assertEquals(mapOf("9d000000-0000-4000-8000-000000000010" to 2), cart())
    }
}
