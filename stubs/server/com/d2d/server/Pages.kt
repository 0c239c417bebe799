// Replacement backend: notifications, dashboard badges, home menus, settings and content pages (D2dApi, PagesApi).
package com.d2d.server

fun StubServer.pageRoutes() {
    fun notifications(call: Call) = state.table("notifications").filter { it["userId"] == call.user()["id"] }

    route("GET", "v1/notification") { call ->
        page(call, notifications(call).sortedByDescending { it["createdAt"] as String }.map { n -> n.filterKeys { it != "userId" } })
    }
    route("POST", "v1/notification/seens") { call -> notifications(call).forEach { it["status"] = "seen" }.let { noContent() } }
    route("GET", "v1/notification/unseens-count") { call -> text(notifications(call).count { it["status"] == "unseen" }) }
    route("GET", "v1/dashboard/count") { call ->
        val id = call.user()["id"]
        fun active(table: String, statuses: List<String>) = state.table(table).count { it["userId"] == id && it["status"] in statuses }
        ok(mapOf("totalActiveDelivery" to active("bookings", listOf("pending", "booked", "accepted", "delivering", "on-hold")),
            "totalActiveService" to active("serviceBookings", listOf("pending", "new", "accepted", "shipping")),
            "totalActiveProduct" to active("orders", listOf("pending", "new", "accepted", "shipping"))))
    }
    route("GET", "v1/menus") { ok(state.table("menus")) }
    route("GET", "v1/setting/{key}") { call -> ok(state.find("settings", "key", call.params["key"], "setting")) }
    route("GET", "v1/page/{slug}") { call -> ok(state.find("pages", "slug", call.params["slug"], "page")) }
    route("GET", "v1/page/{slug}/html") { call ->
        val page = state.find("pages", "slug", call.params["slug"], "page")
        val faqs = page["data"].obj()?.get("categories").objs().joinToString("") { c ->
            "<h3>${c["name"]}</h3>" + c["faqs"].objs().joinToString("") { "<p><b>${it["question"]}</b><br>${it["answer"]}</p>" }
        }
        text("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>${page["title"]}</h2>" +
            "${page["content"] ?: ""}$faqs</body></html>")
    }
}

fun State.notify(user: Row, title: String, message: String, action: String, vararg data: Pair<String, String>) {
    table("notifications").add(mutableMapOf("id" to newId(), "userId" to user["id"], "status" to "unseen", "title" to title,
        "message" to message, "createdAt" to now(), "action" to action, "data" to data.toMap()))
}
