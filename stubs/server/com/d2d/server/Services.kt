// Replacement backend: store services with their price lists (ServicesApi), service bookings, their cancellation and ratings.
package com.d2d.server

fun StubServer.serviceRoutes() {
    fun bookings(call: Call) = state.table("serviceBookings").filter { it["userId"] == call.user()["id"] }
    fun booking(call: Call, number: String? = call.params["serviceBookingNumber"]) =
        bookings(call).firstOrNull { it["serviceBookingNumber"] == number }
            ?: throw ApiException(404, "No service booking with number $number")

    route("GET", "v1/services") { call ->
        val text = call.q("searchText")?.trim()?.lowercase()
        val category = call.q("serviceCategoryId")?.ifBlank { null }
            ?.let { state.find("serviceCategories", "id", it, "service category")["id"] }
        val rows = state.table("services").filter { s ->
            (category == null || s["serviceCategoryId"] == category) &&
                (text.isNullOrEmpty() || listOf(s["name"], s["description"]).any { it.toString().lowercase().contains(text) })
        }
        page(call, rows.map { serviceView(it) }, 10)
    }
    route("GET", "v1/services/{id}") { call -> ok(serviceView(state.find("services", "id", call.params["id"], "service"))) }
    route("GET", "v1/services/{id}/price-list") { call -> ok(state.find("services", "id", call.params["id"], "service")["priceList"]) }
    route("POST", "v1/service-checkout") { call ->
        val user = call.user()
        val body = call.body()
        val service = state.find("services", "id", body["serviceId"].str(), "service")
        val units = body["numberOfUnits"].dbl()?.toInt()?.takeIf { it in 1..6 } ?: bad("Please choose between 1 and 6 units")
        val address = body["address"].obj()
        if (point(address) == null) bad("Please choose where the service takes place")
        val requested = body["requestedDate"].str() ?: bad("Please choose a date and time")
        if ((body["paymentMethod"].str() ?: "cod") != "cod") bad("Only cash payment is available for services")
        val estimate = (service["priceList"].objs().firstOrNull()?.get("min").dbl() ?: 0.0) * units
        val number = "SV${100001 + state.table("serviceBookings").size}"
        val booking = mutableMapOf("id" to state.newId(), "serviceBookingNumber" to number, "userId" to user["id"],
            "serviceId" to service["id"], "status" to "new", "paymentMethod" to "cod", "paymentStatus" to "unpaid",
            "address" to address, "note" to body["note"].str(), "numberOfUnits" to units, "latitude" to address!!["latitude"],
            "longitude" to address["longitude"], "requestedDate" to requested, "rated" to false,
            "contactNumber" to phoneOf(body["contactNumber"]), "estimatedTotal" to round2(estimate),
            "couponTotal" to (body["couponCode"].str()?.let { couponDiscount(it, estimate, "service") } ?: 0.0),
            "voucherTotal" to (body["voucherId"].str()?.let { voucherDiscount(user, it, estimate, "service") } ?: 0.0),
            "createdAt" to state.now(), "updatedAt" to state.now(), "cancel" to null)
        body["voucherId"].str()?.let { useVoucher(user, it) }
        state.table("serviceBookings").add(booking)
        state.notify(user, "Service booked", "Your ${service["name"]} booking $number has been received.", "open_service_order",
            "serviceBookingNumber" to number)
        ok(serviceBookingView(booking))
    }
    route("GET", "v1/service-bookings") { call ->
        val statuses = (call.query["statuses"].orEmpty() + listOfNotNull(call.q("status"))).filter { it != "all" }
        val text = call.q("searchText")?.trim()?.lowercase()
        val rows = bookings(call).filter { b ->
            (statuses.isEmpty() || b["status"] in statuses) && (text.isNullOrEmpty() ||
                listOf(b["serviceBookingNumber"], state.find("services", "id", b["serviceId"] as String)["name"])
                    .any { it.toString().lowercase().contains(text) })
        }.sortedByDescending { it["createdAt"] as String }
        page(call, rows.map { serviceBookingView(it) }, 10)
    }
    route("GET", "v1/service-bookings/{serviceBookingNumber}") { call ->
        ok(serviceBookingView(booking(call)) + ("owner" to ownerDto(call.user())))
    }
    route("POST", "v1/service-bookings/{serviceBookingNumber}/cancel") { call ->
        val booking = booking(call)
        val reason = call.body()["reason"].str() ?: bad("Please choose a reason")
        if (booking["status"] !in listOf("pending", "new", "accepted")) bad("A ${booking["status"]} booking can no longer be cancelled")
        booking.putAll(mapOf("status" to "cancelled", "cancel" to mapOf("reason" to reason), "updatedAt" to state.now()))
        noContent()
    }
    route("GET", "v1/service-bookings/{serviceBookingNumber}/ratings") { call ->
        val number = booking(call)["serviceBookingNumber"]
        // An unrated booking answers a zero rating: the detail screen wires its "rate" row from this answer.
        ok(state.table("serviceRatings").firstOrNull { it["serviceBookingNumber"] == number }
            ?: mapOf("serviceBookingNumber" to number, "rating" to 0))
    }
    route("POST", "v1/services/ratings") { call ->
        val body = call.body()
        val booking = booking(call, body["serviceBookingNumber"].str() ?: bad("Which service booking is this rating for?"))
        val rating = body["rating"].dbl()?.takeIf { it in 1.0..5.0 } ?: bad("Please give a rating from 1 to 5")
        if (booking["status"] != "completed") bad("You can rate a service once it is completed")
        if (booking["rated"] == true) bad("You have already rated this service")
        val row = body + mapOf("id" to state.newId(), "rating" to rating, "createdAt" to state.now())
        state.table("serviceRatings").add(row.toMutableMap())
        booking["rated"] = true
        noContent()
    }
}

/** Moves a service booking on as the store would (new, accepted, shipping, completed, rejected...), telling the user. */
fun State.advanceServiceBooking(serviceBookingNumber: String, status: String) = synchronized(this) {
    if (status !in ORDER_STATUSES) bad("Unknown service booking status $status")
    val booking = find("serviceBookings", "serviceBookingNumber", serviceBookingNumber, "service booking")
    booking.putAll(mapOf("status" to status, "updatedAt" to now()))
    if (status == "completed") booking["paymentStatus"] = "paid"
    notify(users[booking["userId"]]!!, "Service booking $serviceBookingNumber",
        "Your service booking $serviceBookingNumber is now $status.", "open_service_order", "serviceBookingNumber" to serviceBookingNumber)
}

fun serviceView(service: Row) = service.filterKeys { it !in listOf("priceList", "serviceCategoryId", "unit") }

fun StubServer.serviceBookingView(booking: Row) = booking.filterKeys { it != "userId" } +
    ("service" to serviceView(state.find("services", "id", booking["serviceId"] as String, "service")))
