// Replacement backend: stores, products and product categories (ProductApi). Store delivery: free for stores so marked,
// else the first vehicle type's rates over the straight-line distance; time = the store's preparation minutes + 3 min/km.
package com.d2d.server

fun StubServer.productRoutes() {
    fun Call.opt(name: String) = q(name)?.ifBlank { null }
    fun categoryTree(id: String?): Set<String>? = id?.ifBlank { null }?.let { root ->
        state.find("categories", "id", root, "category")
        val ids = mutableSetOf(root)
        while (ids.addAll(state.table("categories").filter { it["parentId"] in ids }.map { it["id"] as String })) Unit
        ids
    }
    fun products(call: Call, categoryId: String?) = categoryTree(categoryId).let { tree ->
        val text = call.q("searchText")?.trim()?.lowercase()
        state.table("products").filter { p ->
            p["variantOf"] == null && (tree == null || p["categoryId"] in tree) &&
                (call.opt("storeId") == null || p["storeId"] == call.opt("storeId")) &&
                (text.isNullOrEmpty() || listOf(p["name"], p["description"]).any { it.toString().lowercase().contains(text) })
        }
    }
    fun stores(categoryId: String?) = categoryTree(categoryId).let { tree ->
        state.table("stores").filter { s ->
            tree == null || state.table("products").any { it["storeId"] == s["id"] && it["categoryId"] in tree }
        }
    }
    fun withStoreProducts(call: Call, c: Row) = categoryTree(c["id"] as String)!!.let { tree ->
        state.table("products").filter { p -> p["variantOf"] == null && p["categoryId"] in tree &&
            (call.opt("storeId") == null || p["storeId"] == call.opt("storeId")) }
    }

    route("GET", "v1/stores/featured") { call ->
        page(call, stores(call.q("productCategoryId")).filter { it["featured"] == true }.map { storeView(it) }, 10)
    }
    route("GET", "v1/stores") { call ->
        val lat = call.q("latitude").dbl()
        val lng = call.q("longitude").dbl()
        val text = call.q("searchText")?.trim()?.lowercase()
        val rows = stores(call.q("productCategoryId")).filter { s ->
            text.isNullOrEmpty() || listOf(s["name"], s["description"], s["address"]).any { it.toString().lowercase().contains(text) }
        }.map { storeView(it, lat, lng) }
        page(call, if (lat != null && lng != null) rows.sortedBy { it["distance"] as Double } else rows, 10)
    }
    route("GET", "v1/stores/distance-delivery-fee") { call ->
        val lat = call.q("latitude").dbl() ?: bad("A location is required")
        val lng = call.q("longitude").dbl() ?: bad("A location is required")
        ok(call.query["storeIds"].orEmpty().map { id ->
            val view = storeView(state.find("stores", "id", id, "store"), lat, lng)
            mapOf("storeId" to id, "deliveryFee" to view["deliveryFee"], "distance" to view["distance"],
                "estimatedTime" to view["newTimeEstimation"])
        })
    }
    route("GET", "v1/stores/{id}") { call -> ok(storeView(state.find("stores", "id", call.params["id"], "store"))) }
    route("GET", "v1/products/featured") { call ->
        page(call, products(call, call.q("categoryId")).filter { it["featured"] == true }.map { productView(it, call.userOrNull()) }, 10)
    }
    route("GET", "v1/products") { call -> page(call, products(call, call.q("categoryId")).map { productView(it, call.userOrNull()) }, 10) }
    route("GET", "v1/products/spotlight") { call ->
        val rows = state.table("categories").filter { it["parentId"] == null }.map { it to withStoreProducts(call, it) }
            .filter { it.second.isNotEmpty() }
            .map { (c, list) ->
                mapOf("category" to categoryView(c, false), "products" to list.take(10).map { productView(it, call.userOrNull()) })
            }
        ok(rows.drop(call.int("offset", 0)).take(call.int("limit", 10)))
    }
    route("GET", "v1/products/{id}") { call ->
        val product = state.find("products", "id", call.params["id"], "product")
        val user = call.userOrNull()
        val group = state.table("products").filter { (product["variantOf"] ?: product["id"]) in listOf(it["id"], it["variantOf"]) }
        val detail = productView(product, user).toMutableMap()
        if (group.size > 1) {
            val attrs = group.flatMap { it["productAttributes"].objs() }
            detail["options"] = attrs.map { it["name"] }.distinct().map { name ->
                val values = attrs.filter { it["name"] == name }.map { it["value"] }.distinct()
                mapOf("name" to name, "values" to values.map { mapOf("name" to it, "thumbnail" to null) })
            }
            detail["siblings"] = group.map { productView(it, user) }
        }
        detail["category"] = state.table("categories").firstOrNull { it["id"] == product["categoryId"] }?.let { categoryView(it, false) }
        detail["isInBag"] = detail["isInCart"]
        ok(detail)
    }
    route("GET", "v1/product-categories/parent") { call ->
        val text = call.q("searchText")?.trim()?.lowercase()
        val rows = state.table("categories").filter { it["parentId"] == null }
            .filter { text.isNullOrEmpty() || it["name"].toString().lowercase().contains(text) }
            .filter { (call.opt("storeId") == null && call.q("hasProduct") == null) || withStoreProducts(call, it).isNotEmpty() }
        page(call, rows.map { categoryView(it, true) }, 10)
    }
}

/** Opens or closes a store (checkout refuses closed stores). */
fun State.setStoreOpen(storeId: String, open: Boolean) = synchronized(this) { find("stores", "id", storeId, "store")["isOpen"] = open }

fun StubServer.storeView(store: Row, lat: Double? = null, lng: Double? = null): Row {
    val view = store.filterKeys { it !in listOf("featured", "prepMinutes", "freeDelivery") }.toMutableMap()
    view["numberOfProducts"] = state.table("products").count { it["storeId"] == store["id"] && it["variantOf"] == null }
    if (lat != null && lng != null) {
        val distance = km(store["latitude"].dbl()!!, store["longitude"].dbl()!!, lat, lng)
        view["distance"] = round2(distance)
        view["deliveryFee"] = storeFee(store, distance)
        view["newTimeEstimation"] = round2(store["prepMinutes"].dbl()!! + 3 * distance)
    }
    return view
}

fun StubServer.storeFee(store: Row, distance: Double): Double =
    if (store["freeDelivery"] == true) 0.0 else legFee(state.table("vehicleTypes").first(), distance)

fun StubServer.productView(product: Row, user: Row?): Row {
    val view = product.filterKeys { it !in listOf("storeId", "categoryId", "variantOf", "featured") }.toMutableMap()
    view["store"] = storeView(state.find("stores", "id", product["storeId"] as String, "store"))
    view["isInCart"] = user != null && state.table("cartItems").any { it["userId"] == user["id"] && it["productId"] == product["id"] }
    view["isFavourite"] = false
    return view
}

fun StubServer.categoryView(category: Row, withChildren: Boolean): Row {
    val children = state.table("categories").filter { it["parentId"] == category["id"] }
    return (category.filterKeys { it != "parentId" } + mapOf("hasChildren" to children.isNotEmpty(),
        "level" to if (category["parentId"] == null) 0 else 1, "parent" to null,
        "children" to if (withChildren) children.map { categoryView(it, false) } else null)).toMutableMap()
}
