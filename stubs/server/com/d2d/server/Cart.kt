// Replacement backend: the user's cart (CartsApi), product checkout into one order per store, orders (OrdersApi) and the
// store delivery fee. Coupons and vouchers apply to the list-price subtotal (what the app validates them against).
package com.d2d.server

val ORDER_STATUSES = listOf("pending", "new", "accepted", "shipping", "rejected", "cancelled", "completed", "incompleted", "refund")

fun StubServer.cartRoutes() {
    fun cart(user: Row) = state.table("cartItems").filter { it["userId"] == user["id"] }
    fun line(call: Call) = cart(call.user()).firstOrNull { it["id"] == call.params["id"] }
        ?: throw ApiException(404, "No cart item with id ${call.params["id"]}")
    fun quantity(body: Row) = body["quantity"].dbl()?.toInt()?.takeIf { it >= 1 } ?: bad("The quantity must be at least 1")
    fun checkStock(product: Row, quantity: Int) {
        val stock = product["stockQuantity"].dbl()?.toInt() ?: 0
        if (quantity > stock) bad(if (stock == 0) "${product["name"]} is out of stock" else "Only $stock of ${product["name"]} left")
    }
    fun orders(call: Call) = state.table("orders").filter { it["userId"] == call.user()["id"] }
    fun order(call: Call) = orders(call).firstOrNull { it["orderNumber"] == call.params["orderNumber"] }
        ?: throw ApiException(404, "No order with number ${call.params["orderNumber"]}")

    route("GET", "v1/carts/items") { call ->
        ok(cart(call.user()).drop(call.int("offset", 0)).take(call.int("limit", 10)).map { item ->
            val product = productView(state.find("products", "id", item["productId"] as String, "product"), call.user())
            mapOf("id" to item["id"], "product" to product, "quantity" to item["quantity"], "thumbnail" to product["thumbnail"])
        })
    }
    route("POST", "v1/carts/items") { call ->
        val user = call.user()
        val body = call.body()
        val product = state.find("products", "id", body["productId"].str(), "product")
        val existing = cart(user).firstOrNull { it["productId"] == product["id"] }
        val quantity = quantity(body) + (existing?.get("quantity").dbl()?.toInt() ?: 0)
        checkStock(product, quantity)
        if (existing != null) existing["quantity"] = quantity
        else state.table("cartItems").add(mutableMapOf("id" to state.newId(), "userId" to user["id"], "productId" to product["id"],
            "quantity" to quantity, "checked" to true, "createdAt" to state.now()))
        text(true)
    }
    route("PATCH", "v1/carts/items/{id}") { call ->
        val item = line(call)
        val body = call.body()
        val quantity = quantity(body)
        checkStock(state.find("products", "id", item["productId"] as String, "product"), quantity)
        item["quantity"] = quantity
        item["checked"] = body["checked"] ?: true
        text(true)
    }
    route("DELETE", "v1/carts/items/{id}") { call -> state.table("cartItems").remove(line(call)).let { text(true) } }
    route("DELETE", "v1/carts/items") { call ->
        val ids = (call.body()["itemIds"] as? List<*>)?.map { it.toString() }?.ifEmpty { null } ?: bad("No cart items were given")
        val lines = cart(call.user()).filter { it["id"] in ids }
        if (lines.size != ids.distinct().size) throw ApiException(404, "Some of these cart items are not in your cart")
        state.table("cartItems").removeAll(lines)
        text(true)
    }
    route("POST", "v1/location/store-delivery-fee") { call ->
        val body = call.body()
        val store = state.find("stores", "id", body["storeId"].str(), "store")
        val drop = body["dropOff"].obj()
        val lat = (drop?.get("latitude") ?: drop?.get("lat")).dbl()
        val lng = (drop?.get("longitude") ?: drop?.get("lng")).dbl()
        if (lat == null || lng == null) bad("A drop-off location is required")
        val vehicle = state.table("vehicleTypes").first()
        ok(mapOf("totalDeliveryFee" to storeFee(store, km(store["latitude"].dbl()!!, store["longitude"].dbl()!!, lat, lng)),
            "vehicleTypeId" to vehicle["id"], "vehicleType" to vehicle["name"], "vehicleIcon" to vehicle["icon"],
            "vehicleDescription" to vehicle["description"]))
    }
    route("POST", "v1/product-checkout") { call ->
        val user = call.user()
        val body = call.body()
        if ((body["paymentMethod"].str() ?: "cod") != "cod") bad("Only cash on delivery is available for shop orders")
        val address = body["shippingAddress"].obj() ?: bad("Please choose a delivery address")
        val point = address["googleMapData"].obj()?.get("coordinate").obj()
        val lat = point?.get("lat").dbl()
        val lng = point?.get("lng").dbl()
        if (lat == null || lng == null) bad("Please choose a delivery address on the map")
        val lines = body["items"].objs().ifEmpty { bad("Your order is empty") }
            .groupBy { it["productId"].str() }
            .map { (id, items) -> state.find("products", "id", id, "product") to items.sumOf { quantity(it) } }
        lines.forEach { (product, quantity) -> checkStock(product, quantity) }
        val byStore = lines.groupBy { it.first["storeId"] as String }
        byStore.keys.map { state.find("stores", "id", it, "store") }.firstOrNull { it["isOpen"] != true }
            ?.let { bad("${it["name"]} is closed now") }
        val listTotal = lines.sumOf { (p, q) -> p["price"].dbl()!! * q }
        val couponTotal = body["couponCode"].str()?.let { couponDiscount(it, listTotal, "product") } ?: 0.0
        val voucherTotal = body["voucherId"].str()?.let { voucherDiscount(user, it, listTotal, "product") } ?: 0.0
        body["voucherId"].str()?.let { useVoucher(user, it) }
        byStore.entries.forEachIndexed { index, (storeId, storeLines) ->
            val store = state.find("stores", "id", storeId, "store")
            val distance = km(store["latitude"].dbl()!!, store["longitude"].dbl()!!, lat, lng)
            val items = storeLines.map { (p, q) ->
                val price = p["price"].dbl()!!
                val sale = p["salePrice"].dbl() ?: price
                p["stockQuantity"] = (p["stockQuantity"].dbl()?.toInt() ?: 0) - q
                p["numberOfUnitSales"] = (p["numberOfUnitSales"].dbl()?.toInt() ?: 0) + q
                mapOf("id" to state.newId(), "quantity" to q, "unitPrice" to price, "unitSalePrice" to sale,
                    "subTotal" to round2(price * q), "discountTotal" to round2((price - sale) * q), "total" to round2(sale * q),
                    "reviewed" to false, "productId" to p["id"], "productSlug" to p["slug"], "productName" to p["name"],
                    "productEnabled" to true, "thumbnail" to p["thumbnail"], "productAttributes" to p["productAttributes"])
            }
            val coupon = if (index == 0) couponTotal else 0.0
            val voucher = if (index == 0) voucherTotal else 0.0
            val shipping = storeFee(store, distance)
            val subTotal = round2(items.sumOf { it["subTotal"] as Double })
            val discount = round2(items.sumOf { it["discountTotal"] as Double })
            val minutes = store["prepMinutes"].dbl()!! + 3 * distance
            val number = "OR${100001 + state.table("orders").size}"
            state.table("orders").add(mutableMapOf("id" to state.newId(), "orderNumber" to number, "userId" to user["id"],
                "storeId" to storeId, "createdAt" to state.now(), "updatedAt" to state.now(), "completedAt" to null,
                "status" to "pending", "reviewed" to false, "items" to items, "subTotal" to subTotal, "discountTotal" to discount,
                "couponTotal" to coupon, "voucherTotal" to voucher, "shippingTotal" to shipping,
                "total" to round2(maxOf(0.0, subTotal - discount - coupon - voucher) + shipping),
                "paymentMethod" to "cod", "paymentStatus" to "unpaid", "customerEmail" to user["email"],
                "customerNote" to (body["note"].str() ?: address["landmarkNote"].str()), "logs" to mutableMapOf("pending" to state.now()),
                "shippingAddress" to address, "minEstimatedDeliveryDate" to state.later(minutes),
                "maxEstimatedDeliveryDate" to state.later(minutes + 30), "cancel" to null, "reject" to null, "refund" to null))
            state.notify(user, "Order placed", "Your order $number from ${store["name"]} has been placed.", "open_product_order",
                "orderNumber" to number)
        }
        if (body["clearCart"] != false) {
            state.table("cartItems").removeIf { it["userId"] == user["id"] && lines.any { (p, _) -> p["id"] == it["productId"] } }
        }
        text(true)
    }
    route("GET", "v1/orders") { call ->
        val statuses = (call.query["statuses"].orEmpty() + listOfNotNull(call.q("status"))).filter { it != "all" }
        val text = call.q("searchText")?.trim()?.lowercase()
        val rows = orders(call).filter { o ->
            (statuses.isEmpty() || o["status"] in statuses) &&
                (call.q("reviewed") == null || o["reviewed"].toString() == call.q("reviewed")) &&
                (text.isNullOrEmpty() || (listOf(o["orderNumber"], state.find("stores", "id", o["storeId"] as String)["name"]) +
                    o["items"].objs().map { it["productName"] }).any { it.toString().lowercase().contains(text) })
        }.sortedByDescending { it["createdAt"] as String }
        page(call, rows.map { orderView(it) }, 10)
    }
    route("GET", "v1/orders/{orderNumber}") { call -> ok(orderView(order(call))) }
    route("POST", "v1/orders/{orderNumber}/cancel") { call ->
        val order = order(call)
        val reason = call.body()["reason"].str() ?: bad("Please choose a reason")
        if (order["status"] !in listOf("pending", "new")) bad("This order is already ${order["status"]} and can no longer be cancelled")
        state.setOrderStatus(order, "cancelled", reason)
        text(true)
    }
}

/** Moves an order on as the store would (accepted, shipping, completed, rejected, refund...), with the reason of a rejection or refund. */
fun State.advanceOrder(orderNumber: String, status: String, reason: String? = null) = synchronized(this) {
    val order = find("orders", "orderNumber", orderNumber, "order")
    setOrderStatus(order, status, reason)
    notify(users[order["userId"]]!!, "Order ${order["orderNumber"]}", "Your order ${order["orderNumber"]} is now $status.",
        "open_product_order", "orderNumber" to orderNumber)
}

private fun State.setOrderStatus(order: Row, status: String, reason: String?) {
    if (status !in ORDER_STATUSES) bad("Unknown order status $status")
    order["status"] = status
    order["updatedAt"] = now()
    order["logs"].obj()!![status] = now()
    when (status) {
        "cancelled", "rejected", "refund" -> {
            order[mapOf("cancelled" to "cancel", "rejected" to "reject", "refund" to "refund")[status]!!] = mapOf("reason" to reason)
            if (status == "refund") order["paymentStatus"] = "refunded"
            else order["items"].objs().forEach { item ->
                table("products").firstOrNull { it["id"] == item["productId"] }
                    ?.let { it["stockQuantity"] = (it["stockQuantity"].dbl()?.toInt() ?: 0) + item["quantity"].dbl()!!.toInt() }
            }
        }
        "completed" -> {
            order["completedAt"] = now()
            order["paymentStatus"] = "paid"
            users[order["userId"]]?.let { it["points"] = (it["points"].dbl()?.toInt() ?: 0) + (order["total"].dbl() ?: 0.0).toInt() }
        }
    }
}

fun StubServer.orderView(order: Row) = order.filterKeys { it !in listOf("userId", "storeId") } +
    ("store" to storeView(state.find("stores", "id", order["storeId"] as String, "store")))
