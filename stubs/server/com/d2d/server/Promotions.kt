// Replacement backend: promotions, banners, vouchers, coupons, points and rewards (PromoApi, v1/coupon/validation, v1/point).
// A discount is a percentage (capped at maxDiscount) or a fixed amount, never more than the amount it applies to.
package com.d2d.server

fun StubServer.promotionRoutes() {
    fun seenBy(p: Row) = p["seenBy"] as List<*>
    fun promotion(p: Row, user: Row?) =
        p.filterKeys { it != "seenBy" } + ("status" to if (user?.get("id") in seenBy(p)) "seen" else "unseen")
    fun seen(p: Row, user: Row?) = p.also { if (user != null && user["id"] !in seenBy(p)) p["seenBy"] = seenBy(p) + user["id"] }
    fun reward(call: Call) = state.find("rewards", "id", call.params["id"], "reward")
    fun usedBy(user: Row, v: Row) = user["id"] in v["usedBy"] as List<*>

    route("GET", "v1/vouchers") { call ->
        val user = call.user()
        val type = call.q("type")?.ifBlank { null } ?: "current"
        if (type !in listOf("current", "past")) bad("The voucher type must be current or past")
        val serviceType = call.q("serviceType")?.ifBlank { null }
        val rows = state.table("vouchers").filter { v ->
            (v["ownerId"] == null || v["ownerId"] == user["id"]) && (type == "past") == (usedBy(user, v) || state.expired(v)) &&
                (serviceType == null || v["serviceType"] == null || v["serviceType"].toString().equals(serviceType, true))
        }
        page(call, rows.map { v -> v.filterKeys { it !in listOf("usedBy", "ownerId") } + ("alreadyUsed" to usedBy(user, v)) }, 10)
    }
    route("POST", "v1/vouchers/validation") { call ->
        val body = call.body()
        val amount = body["deliveryFee"].dbl() ?: bad("deliveryFee is required")
        val id = body["voucherId"].str() ?: bad("voucherId is required")
        ok(mapOf("totalDiscount" to voucherDiscount(call.user(), id, amount, body["serviceType"].str())))
    }
    route("POST", "v1/coupon/validation") { call ->
        call.user()
        val body = call.body()
        val amount = body["deliveryFee"].dbl() ?: bad("deliveryFee is required")
        val code = body["couponCode"].str() ?: bad("Please enter a coupon code")
        ok(mapOf("totalDiscount" to couponDiscount(code, amount, body["serviceType"].str())))
    }
    route("GET", "v1/promotions") { call ->
        page(call, state.table("promotions").sortedByDescending { it["createdAt"] as String }.map { promotion(it, call.userOrNull()) }, 10)
    }
    route("GET", "v1/promotion/unseen-count") { call ->
        val user = call.userOrNull()
        text(state.table("promotions").count { user?.get("id") !in seenBy(it) })
    }
    route("PUT", "v1/promotion/seen") { call ->
        val user = call.user()
        state.table("promotions").forEach { seen(it, user) }
        noContent()
    }
    route("GET", "v1/promotions/{id}") { call ->
        val p = state.find("promotions", "id", call.params["id"], "promotion")
        ok(promotion(p, call.userOrNull()).also { seen(p, call.userOrNull()) })
    }
    route("GET", "v1/promotions/{id}/html") { call ->
        val p = state.find("promotions", "id", call.params["id"], "promotion")
        text("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>${p["title"]}</h2>" +
            "${p["content"]}</body></html>")
    }
    route("GET", "v1/rewards") { call ->
        page(call, state.table("rewards").sortedBy { it["pointsRequired"].dbl() }.map { promotion(it, call.userOrNull()) }, 10)
    }
    route("GET", "v1/rewards/{id}") { call ->
        val reward = reward(call)
        ok(promotion(reward, call.userOrNull()).also { seen(reward, call.userOrNull()) })
    }
    route("POST", "v1/rewards/{id}/redeem") { call ->
        val user = call.user()
        val reward = reward(call)
        val points = user["points"].dbl()?.toInt() ?: 0
        val cost = reward["pointsRequired"].dbl()!!.toInt()
        if (points < cost) bad("You need $cost points for this reward, you have $points")
        if (state.expired(reward)) bad("This reward has ended")
        seen(reward, user)
        user["points"] = points - cost
        reward["numberOfRedemptions"] = (reward["numberOfRedemptions"].dbl()?.toInt() ?: 0) + 1
        state.table("vouchers").add(mutableMapOf("id" to state.newId(), "ownerId" to user["id"], "title" to reward["title"],
            "description" to reward["description"], "amount" to reward["amount"], "minOrder" to (reward["minOrder"] ?: 0.0),
            "maxDiscount" to (reward["maxDiscount"] ?: reward["amount"]), "discountType" to reward["discountType"], "userType" to "member",
            "voucherType" to "reward", "serviceType" to reward["serviceType"], "endDate" to state.later(30.0 * 24 * 60),
            "usedBy" to emptyList<String>()))
        noContent()
    }
    route("GET", "v1/banners/{name}") { call ->
        val name = call.params["name"]!!
        if (name !in listOf("home", "product", "service", "default")) throw ApiException(404, "No banners named $name")
        page(call, state.table("banners").filter { it["name"] == name && it["categoryId"] in listOf(null, call.q("categoryId")) }, 10)
    }
    route("GET", "v1/point") { call -> ok(mapOf("amount" to (call.user()["points"].dbl() ?: 0.0))) }
}

fun StubServer.couponDiscount(code: String, amount: Double, serviceType: String?): Double {
    val coupon = state.table("coupons").firstOrNull { it["code"].toString().equals(code.trim(), true) }
        ?: bad("Coupon code $code is not valid")
    return discount(coupon, amount, serviceType, "coupon")
}

fun StubServer.voucherDiscount(user: Row, voucherId: String, amount: Double, serviceType: String?): Double {
    val voucher = state.table("vouchers").firstOrNull { it["id"] == voucherId && it["ownerId"] in listOf(null, user["id"]) }
        ?: throw ApiException(404, "No voucher with id $voucherId")
    if (user["id"] in voucher["usedBy"] as List<*>) bad("You have already used this voucher")
    return discount(voucher, amount, serviceType, "voucher")
}

fun StubServer.useVoucher(user: Row, voucherId: String) =
    state.find("vouchers", "id", voucherId, "voucher").let { it["usedBy"] = it["usedBy"] as List<*> + user["id"] }

fun State.expired(offer: Row) = (offer["endDate"] as String?)?.let { it < now() } ?: false

private fun StubServer.discount(offer: Row, amount: Double, serviceType: String?, what: String): Double {
    if (state.expired(offer)) bad("This $what has expired")
    if (serviceType != null && offer["serviceType"]?.toString()?.equals(serviceType, true) == false) {
        bad("This $what can't be used for $serviceType")
    }
    val minOrder = offer["minOrder"].dbl() ?: 0.0
    if (amount < minOrder) bad("This $what needs a minimum of $${"%.2f".format(minOrder)}")
    val value = offer["amount"].dbl()!!
    val max = offer["maxDiscount"].dbl()?.takeIf { it > 0 } ?: Double.MAX_VALUE
    return round2(minOf(amount, max, if (offer["discountType"] == "percentage") amount * value / 100 else value))
}
