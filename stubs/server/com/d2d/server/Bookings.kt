// Replacement backend: express delivery (D2dApi bookings, fees, checkout, PayWay stand-in, drivers and their ratings). A leg costs
// the vehicle's baseFee + perKm x straight-line km (0 km without a drop-off); totalExchange is in riel; times assume 25 km/h.
package com.d2d.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

val BOOKING_STATUSES =
    listOf("pending", "booked", "accepted", "delivering", "rejected", "cancelled", "completed", "incompleted", "returned", "on-hold")

fun StubServer.bookingRoutes() {
    fun bookings(user: Row) = state.table("bookings").filter { it["userId"] == user["id"] }
    fun booking(call: Call) = bookings(call.user()).firstOrNull { it["bookingNumber"] == call.params["bookingNumber"] }
        ?: throw ApiException(404, "No booking with number ${call.params["bookingNumber"]}")
    fun vehicle(id: Any?) = state.find("vehicleTypes", "id", id.str() ?: bad("Please choose a vehicle type"), "vehicle type")
    fun fee(vehicle: Row, pickUp: Any?, dropOff: Any?) =
        legFee(vehicle, point(dropOff)?.let { drop -> point(pickUp)?.let { km(it, drop) } } ?: 0.0)
    fun exchange(amount: Double) = Math.round(amount * state.find("settings", "key", "exchangeRate")["value"].dbl()!! / 100) * 100.0
    fun list(call: Call, rows: List<Row>): List<Row> {
        val statuses = (call.query["statuses"].orEmpty() + listOfNotNull(call.q("status"))).filter { it != "all" }
        val text = call.q("searchText")?.trim()?.lowercase()
        return rows.filter { b ->
            (statuses.isEmpty() || b["status"] in statuses) &&
                (call.q("bookingFlowId") == null || b["bookingFlowId"] == call.q("bookingFlowId")) &&
                (call.q("driverRated") == null || b["driverRated"].toString() == call.q("driverRated")) && (text.isNullOrEmpty() ||
                listOf(b["bookingNumber"], b["recipientName"], b["recipientPhone"], b["dropOff"].obj()?.get("addressName"),
                    b["pickUp"].obj()?.get("addressName")).any { it.toString().lowercase().contains(text) })
        }.sortedWith(compareByDescending<Row> { it["createdAt"] as String }.thenBy { it["bookingNumber"] as String })
    }

    route("GET", "v1/booking-flow/availability") { call ->
        call.user()
        if (state.table("drivers").none { it["active"] == true }) bad("No drivers are available right now, please try again later")
        text(true)
    }
    route("GET", "v1/booking/suggested-dropoff") { call ->
        val recent = call.userOrNull()?.let { u -> list(call, bookings(u)).mapNotNull { it["dropOff"].obj() } }.orEmpty()
            .filter { it["addressName"] != null }
        // A merchant with no past drop-off gets no suggestion; the others get theirs, then the known places.
        ok(if (recent.isEmpty()) emptyList() else (recent + state.table("suggestedPlaces")).distinctBy { it["addressName"] }.take(10))
    }
    route("GET", "v1/location/validate") { call ->
        val lat = call.q("latitude").dbl() ?: bad("latitude is required")
        val lng = call.q("longitude").dbl() ?: bad("longitude is required")
        text(state.table("serviceAreas").any { km(lat to lng, point(it)!!) <= it["radiusKm"].dbl()!! })
    }
    route("POST", "v1/location/vehicle-based-delivery-fee") { call ->
        val legs = (if (call.bodyText.isBlank()) emptyList<Any?>() else Json.parse(call.bodyText) as? List<*>
            ?: bad("A list of pick-up/drop-off pairs was expected")).objs()
        ok(state.table("vehicleTypes").map { v ->
            val total = legs.sumOf { fee(v, it["pickUp"], it["dropOff"]) * if (it["hasReturn"] == true) 2 else 1 }
            mapOf("totalDeliveryFee" to round2(total), "vehicleTypeId" to v["id"], "vehicleType" to v["name"], "vehicleIcon" to v["icon"],
                "vehicleDescription" to v["description"])
        })
    }
    route("POST", "v1/checkout/items") { call ->
        val body = call.body()
        val vehicle = vehicle(body["vehicleTypeId"])
        ok(body["items"].objs().map {
            val fee = fee(vehicle, it["pickUp"], it["dropOff"])
            mapOf("pickUp" to it["pickUp"], "dropOff" to it["dropOff"], "itemPrice" to it["itemPrice"], "deliveryFee" to fee,
                "totalExchange" to exchange((it["itemPrice"].dbl() ?: 0.0) + fee))
        })
    }
    route("POST", "v1/checkout") { call ->
        val user = call.user()
        val body = call.body()
        val vehicle = vehicle(body["vehicleTypeId"])
        val method = body["paymentMethod"].str() ?: "cod"
        if (method !in listOf("cod", "payway")) bad("Unknown payment method $method")
        val pickUpNumber = phoneOf(body["pickUpNumber"].str() ?: user["phoneNumber"])
        val items = body["items"].objs().ifEmpty { bad("Please add at least one delivery") }
        if (items.any { point(it["pickUp"]) == null }) bad("Every delivery needs a pick-up location")
        if (method == "payway" && items.any { point(it["dropOff"]) == null }) bad("Paying with ABA needs a drop-off for every delivery")
        val returnOf = body["returnBookingNumber"].str()?.let { n ->
            bookings(user).firstOrNull { it["bookingNumber"] == n } ?: throw ApiException(404, "No booking with number $n")
        }
        if (returnOf != null && (returnOf["hasReturn"] == true || returnOf["isReturn"] == true)) {
            bad("Booking ${returnOf["bookingNumber"]} already has a return")
        }
        if (returnOf != null && returnOf["status"] !in listOf("booked", "accepted", "delivering", "completed")) {
            bad("A return can't be booked for a ${returnOf["status"]} booking")
        }
        val legs = items.flatMap { item ->
            val out = item + mapOf("isReturn" to (returnOf != null || item["isReturn"] == true),
                "recipientPhone" to item["recipientPhone"].str()?.let { phoneOf(it) })
            if (item["hasReturn"] != true || returnOf != null) listOf(out)
            else listOf(out, out + mapOf("pickUp" to item["dropOff"], "dropOff" to item["pickUp"], "isReturn" to true, "itemPrice" to 0.0,
                "recipientPhone" to pickUpNumber))
        }
        val fees = legs.map { fee(vehicle, it["pickUp"], it["dropOff"]) }
        val subTotal = round2(fees.sum())
        val coupon = body["couponCode"].str()?.let { couponDiscount(it, subTotal, "delivery") } ?: 0.0
        val voucher = body["voucherId"].str()?.let { voucherDiscount(user, it, subTotal, "delivery") } ?: 0.0
        body["voucherId"].str()?.let { useVoucher(user, it) }
        val flowId = state.newId()
        val now = state.now()
        val created = legs.mapIndexed { i, leg ->
            val share = { d: Double -> if (subTotal == 0.0) 0.0 else round2(d * fees[i] / subTotal) }
            val number = "BK${100001 + state.table("bookings").size}"
            mutableMapOf("id" to state.newId(), "bookingNumber" to number, "customerBookingNumber" to number, "bookingLabel" to "${i + 1}",
                "bookingFlowId" to flowId, "userId" to user["id"], "vehicleTypeId" to vehicle["id"], "driverId" to null,
                "pickUp" to leg["pickUp"], "dropOff" to leg["dropOff"], "pickUpNumber" to pickUpNumber, "itemType" to leg["itemType"],
                "itemPrice" to (leg["itemPrice"].dbl() ?: 0.0), "itemWeight" to leg["itemWeight"], "deliveryNote" to leg["deliveryNote"],
                "recipientName" to leg["recipientName"], "recipientPhone" to leg["recipientPhone"],
                "hasReturn" to (leg["hasReturn"] == true && leg["isReturn"] != true), "isReturn" to leg["isReturn"],
                "deliveryFee" to fees[i], "subTotal" to fees[i], "couponCode" to body["couponCode"].str(), "couponTotal" to share(coupon),
                "voucherTotal" to share(voucher),
                "total" to round2(maxOf(0.0, fees[i] - share(coupon) - share(voucher))), "paymentMethod" to method,
                "status" to if (method == "cod") "booked" else "pending", "driverRated" to false, "receivedItemPrice" to false,
                "location" to false, "transferedFee" to null, "completedAt" to null, "shareUrl" to "https://app.example/track/$number",
                "logs" to mutableMapOf<String, Any?>("requestedAt" to now), "createdAt" to now, "updatedAt" to now)
                .also { state.table("bookings").add(it) }
        }
        returnOf?.set("hasReturn", true)
        val total = round2(created.sumOf { it["total"] as Double })
        val flow = mutableMapOf("id" to flowId, "userId" to user["id"], "couponCode" to body["couponCode"].str(), "paymentMethod" to method,
            "couponTotal" to round2(coupon + voucher).toString(), "subTotal" to subTotal, "total" to total,
            "vehicleTypeId" to vehicle["id"])
        state.table("bookingFlows").add(flow)
        val result = mutableMapOf("id" to state.newId(),
            "bookingFlows" to listOf(flow.filterKeys { it != "userId" } + ("bookings" to created.map { bookingView(it) })),
            "paymentMethod" to method, "transactionId" to null, "returnBookingNumber" to returnOf?.get("bookingNumber"), "total" to total,
            "data" to null)
        if (method == "payway") {
            val tranId = "PW${1000001 + state.table("payments").size}"
            state.table("payments").add(mutableMapOf("tranId" to tranId, "userId" to user["id"], "bookingFlowId" to flowId,
                "amount" to total, "paid" to false, "createdAt" to now))
            result["transactionId"] = tranId
            // The hash is just the hex hashCode of tranId and total, not a signature computed by
            // ABA PayWay.
            result["data"] = mapOf("tranId" to tranId, "hash" to Integer.toHexString("$tranId$total".hashCode()),
                "url" to "${url}payway/$tranId", "amount" to total, "continueShoppingUrl" to null,
                "appStore" to "https://apps.apple.com/app/id968860649", "qrString" to "ABA-PAYWAY|$tranId|$total",
                "playStore" to "https://play.google.com/store/apps/details?id=com.paygo24.ibank")
        } else {
            val number = created[0]["bookingNumber"] as String
            state.notify(user, "Booking confirmed", "Your booking $number is confirmed, we are finding you a driver.", "open_booking",
                "bookingNumber" to number)
        }
        ok(result)
    }
    // This page only shows the amount and whether it is paid, and takes no payment; a payment
    // turns paid only in markPaywayPaid, which stands in for the bank's callback.
    route("GET", "payway/{tranId}") { call ->
        val payment = state.find("payments", "tranId", call.params["tranId"], "payment")
        Reply(200, null, "<html><body><h1>ABA PayWay</h1><p>Payment ${payment["tranId"]}: $${payment["amount"]}</p>" +
            "<p>${if (payment["paid"] == true) "Paid" else "Waiting for payment"}</p></body></html>")
    }
    route("POST", "v1/payment/payway/check") { call ->
        val tranId = call.body()["tran_id"].str() ?: bad("tran_id is required")
        val payment = state.table("payments").firstOrNull { it["tranId"] == tranId && it["userId"] == call.user()["id"] }
            ?: throw ApiException(404, "No payment with transaction id $tranId")
        ok(if (payment["paid"] == true) mapOf("status" to 0, "description" to "Approved")
        else mapOf("status" to 2, "description" to "Pending"))
    }
    route("GET", "v1/booking") { call -> page(call, list(call, bookings(call.user())).map { bookingView(it) }) }
    route("GET", "v1/booking/new-version") { call ->
        page(call, list(call, bookings(call.user()).filter { it["driverId"] != null }).map { bookingView(it) }, 1)
    }
    route("GET", "v1/booking/reasons") { call -> page(call, state.table("cancelReasons"), 10) }
    route("GET", "v1/booking/{bookingNumber}") { call -> ok(bookingView(booking(call))) }
    route("PUT", "v1/booking/{bookingNumber}") { call ->
        val b = booking(call)
        val body = call.body()
        if (b["status"] !in listOf("booked", "accepted", "delivering", "on-hold")) bad("A ${b["status"]} booking can no longer be edited")
        val drop = body["dropOff"]?.also { if (point(it) == null) bad("The drop-off needs a location") }
        val price = body["itemPrice"]?.let { it.dbl()?.takeIf { p -> p >= 0 } ?: bad("The item price must be a positive amount") }
        val phone = body["recipientPhone"].str()?.let { phoneOf(it) }
        drop?.let {
            val fee = fee(vehicle(b["vehicleTypeId"]), b["pickUp"], it)
            b.putAll(mapOf("dropOff" to it, "deliveryFee" to fee, "subTotal" to fee,
                "total" to round2(maxOf(0.0, fee - (b["couponTotal"].dbl() ?: 0.0) - (b["voucherTotal"].dbl() ?: 0.0)))))
        }
        price?.let { b["itemPrice"] = it }
        if (body.containsKey("recipientPhone")) b["recipientPhone"] = phone
        listOf("itemType", "itemWeight", "recipientName", "deliveryNote").filter { body.containsKey(it) }.forEach { b[it] = body[it] }
        val name = call.user()["fullName"] ?: call.user()["phoneNumber"]
        b["logs"].obj()!!.putAll(mapOf("editByMerchant" to state.now(), "merchantName" to name))
        b["updatedAt"] = state.now()
        noContent()
    }
    route("POST", "v1/booking/{bookingNumber}/cancel") { call ->
        val b = booking(call)
        val reason = call.body()["reason"].str() ?: bad("Please choose a reason")
        if (b["status"] !in listOf("pending", "booked", "accepted", "on-hold")) bad("A ${b["status"]} booking can no longer be cancelled")
        b.putAll(mapOf("status" to "cancelled", "cancelReason" to reason, "location" to false, "updatedAt" to state.now()))
        noContent()
    }
    route("POST", "v1/booking/{bookingNumber}/receive-payment") { call ->
        val b = booking(call)
        if (b["status"] != "delivering") bad("The item price can be confirmed while the item is being delivered")
        if ((b["itemPrice"].dbl() ?: 0.0) <= 0) bad("This booking has no item price to collect")
        if (b["receivedItemPrice"] == true) bad("The item price was already confirmed")
        b["receivedItemPrice"] = true
        b["logs"].obj()!!["paidAt"] = state.now()
        text(true)
    }
    route("POST", "v1/booking/{bookingNumber}/transfer-fee") { call ->
        val b = booking(call)
        val file = state.find("files", "id", call.body()["fileId"].str(), "file")
        if (b["driverId"] == null) bad("No driver has taken this booking yet")
        b["transferedFee"] = fileDto(file)
        noContent()
    }
    route("GET", "v1/booking/{bookingNumber}/ratings") { call ->
        val number = booking(call)["bookingNumber"]
        ok(state.table("driverRatings").firstOrNull { it["bookingNumber"] == number }
            ?: throw ApiException(404, "Booking $number has no rating yet"))
    }
    route("POST", "v1/drivers/{driverId}/ratings") { call ->
        val driver = state.find("drivers", "id", call.params["driverId"], "driver")
        val body = call.body()
        val b = bookings(call.user()).firstOrNull { it["bookingNumber"] == body["bookingNumber"] }
            ?: throw ApiException(404, "No booking with number ${body["bookingNumber"]}")
        if (b["driverId"] != driver["id"]) bad("This driver did not deliver booking ${b["bookingNumber"]}")
        if (b["status"] != "completed") bad("You can rate the driver once the delivery is completed")
        if (b["driverRated"] == true) bad("You have already rated this delivery")
        val ratings = listOf("mannerTimelineRating", "appOverallRating")
            .map { body[it].dbl()?.takeIf { r -> r in 1.0..5.0 } ?: bad("Please give a rating from 1 to 5") }
        state.table("driverRatings").add(mutableMapOf("id" to state.newId(), "bookingNumber" to b["bookingNumber"],
            "driverId" to driver["id"], "mannerTimelineRating" to ratings[0], "appOverallRating" to ratings[1],
            "comment" to body["comment"].str(), "visibleToPublic" to (body["visibleToPublic"] ?: true), "createdAt" to state.now()))
        b["driverRated"] = true
        noContent()
    }
    route("GET", "v1/booking/{bookingNumber}/estimated-time") { call ->
        val b = booking(call)
        val clock = SimpleDateFormat("h:mm a", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Phnom_Penh") }
        if (b["status"] == "completed") {
            val done = clock.format(State.isoFormat().parse(b["completedAt"] as String))
            return@route ok(mapOf("min" to done, "max" to done))
        }
        if (b["status"] in listOf("rejected", "cancelled", "incompleted", "returned")) bad("A ${b["status"]} booking has no estimated time")
        val driver = b["driverId"]?.let { point(state.find("drivers", "id", it as String)["owner"]) }
        val pickUp = point(b["pickUp"])!!
        val trip = point(b["dropOff"])?.let { km(pickUp, it) } ?: 0.0
        val distance = when (b["status"]) {
            "delivering" -> point(b["dropOff"])?.let { drop -> driver?.let { km(it, drop) } } ?: trip
            "accepted" -> (driver?.let { km(it, pickUp) } ?: 0.0) + trip
            else -> 4.0 + trip
        }
        val start = System.currentTimeMillis() + (distance * 2.4 * 60_000).toLong()
        ok(mapOf("min" to clock.format(Date(start)), "max" to clock.format(Date(start + 15 * 60_000))))
    }
    route("GET", "v1/drivers/{driverId}") { call -> ok(driverView(state.find("drivers", "id", call.params["driverId"], "driver"))) }
}

/** Moves a booking on as its driver would (accepted, delivering, completed...), with [driverId] or else the first active driver. */
fun State.advanceBooking(bookingNumber: String, status: String, driverId: String? = null) = synchronized(this) {
    if (status !in BOOKING_STATUSES) bad("Unknown booking status $status")
    val b = find("bookings", "bookingNumber", bookingNumber, "booking")
    val needsDriver = status in listOf("accepted", "delivering", "completed", "returned")
    val driver = (driverId ?: b["driverId"] as String?)?.let { find("drivers", "id", it, "driver") }
        ?: table("drivers").firstOrNull { it["active"] == true && needsDriver }
    if (driver == null && needsDriver) bad("No active driver")
    val owner = driver?.get("owner").obj()
    b.putAll(mapOf("status" to status, "driverId" to driver?.get("id"), "location" to (status in listOf("accepted", "delivering")),
        "updatedAt" to now()))
    owner?.let { b["logs"].obj()!!["driverName"] = it["fullName"] }
    val spot = mapOf("delivering" to b["pickUp"], "completed" to b["dropOff"], "returned" to b["pickUp"])[status]?.let { point(it) }
    if (owner != null && spot != null) owner.putAll(mapOf("latitude" to spot.first, "longitude" to spot.second))
    val user = users[b["userId"]]!!
    if (status == "completed") {
        b["completedAt"] = now()
        val itemPrice = b["itemPrice"].dbl() ?: 0.0
        if (itemPrice > 0 && b["receivedItemPrice"] != true) {
            user["balance"] = round2((user["balance"].dbl() ?: 0.0) + itemPrice)
            addTxn(user, "booking", itemPrice, bookingNumber)
        }
        user["points"] = (user["points"].dbl()?.toInt() ?: 0) + (b["total"].dbl() ?: 0.0).toInt()
    }
    notify(user, "Booking $bookingNumber", if (status == "accepted") "${owner?.get("fullName")} is on the way to pick up your item."
        else "Your booking $bookingNumber is now $status.", "open_booking", "bookingNumber" to bookingNumber)
}

/** Marks a PayWay transaction as paid (what the bank's callback would do): its pending bookings become booked. */
fun State.markPaywayPaid(tranId: String) = synchronized(this) {
    val payment = find("payments", "tranId", tranId, "payment")
    payment.putAll(mapOf("paid" to true, "paidAt" to now()))
    val flow = table("bookings").filter { it["bookingFlowId"] == payment["bookingFlowId"] }
    flow.filter { it["status"] == "pending" }.forEach { it["status"] = "booked"; it["logs"].obj()!!["paidAt"] = now() }
    val number = flow.first()["bookingNumber"] as String
    notify(users[payment["userId"]]!!, "Payment received", "Your payment of $${payment["amount"]} was received, $number is confirmed.",
        "open_booking", "bookingNumber" to number)
}

/** Moves a driver (their position shows on live tracking). */
fun State.moveDriver(driverId: String, latitude: Double, longitude: Double) = synchronized(this) {
    find("drivers", "id", driverId, "driver")["owner"].obj()!!.putAll(mapOf("latitude" to latitude, "longitude" to longitude))
}

/** Puts a driver on or off duty; with none on duty, v1/booking-flow/availability refuses new bookings. */
fun State.setDriverActive(driverId: String, active: Boolean) =
    synchronized(this) { find("drivers", "id", driverId, "driver")["active"] = active }

fun StubServer.bookingView(b: Row): Map<String, Any?> = b.filterKeys { it != "userId" } + mapOf(
    "vehicleType" to state.find("vehicleTypes", "id", b["vehicleTypeId"] as String).filterKeys { it !in listOf("baseFee", "perKm") },
    "driver" to b["driverId"]?.let { driverView(state.find("drivers", "id", it as String)) },
    "owner" to state.users[b["userId"]]?.let { userDto(it) })

fun StubServer.driverView(driver: Row) = driver + ("bankInfos" to driver["bankInfos"].objs().map { bankInfoView(it) })

fun point(value: Any?): Pair<Double, Double>? = value.obj()?.let { p ->
    val lat = (p["latitude"] ?: p["lat"]).dbl()
    val lng = (p["longitude"] ?: p["lng"]).dbl()
    if (lat == null || lng == null) null else lat to lng
}

fun km(a: Pair<Double, Double>, b: Pair<Double, Double>) = km(a.first, a.second, b.first, b.second)

fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val rad = Math.PI / 180
    val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}

fun round2(value: Double) = Math.round(value * 100) / 100.0

fun legFee(vehicle: Row, km: Double) = round2(vehicle["baseFee"].dbl()!! + vehicle["perKm"].dbl()!! * km)

fun State.later(minutes: Double): String = State.isoFormat().format(Date(System.currentTimeMillis() + (minutes * 60_000).toLong()))
