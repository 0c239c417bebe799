// Replacement backend: the user's saved addresses (AddressApi); the first one, or the one marked, is primary.
package com.d2d.server

fun StubServer.addressRoutes() {
    fun mine(call: Call) = state.table("addresses").filter { it["userId"] == call.user()["id"] }
    fun address(call: Call) = mine(call).firstOrNull { it["id"] == call.params["id"] }
        ?: throw ApiException(404, "No address with id ${call.params["id"]}")
    fun fill(address: Row, body: Row) {
        val map = body["googleMapData"].obj()
        val point = map?.get("coordinate").obj()
        if (body["name"].str() == null) bad("Please enter a name for this address")
        val type = body["type"].str() ?: "home"
        if (type !in listOf("home", "work")) bad("The address type must be home or work")
        if (point?.get("lat").dbl() == null || point?.get("lng").dbl() == null) bad("Please pick the address on the map")
        address.putAll(mapOf("name" to body["name"], "type" to type, "googleMapData" to map, "city" to map?.get("locality"),
            "landmarkNote" to body["landmarkNote"].str(), "updatedAt" to state.now()))
    }

    route("GET", "v1/address") { call -> page(call, mine(call).sortedByDescending { it["primary"] == true }, 10) }
    route("POST", "v1/address") { call ->
        val address = mutableMapOf<String, Any?>("id" to state.newId(), "userId" to call.user()["id"], "primary" to mine(call).isEmpty(),
            "createdAt" to state.now())
        fill(address, call.body())
        state.table("addresses").add(address)
        noContent()
    }
    route("GET", "v1/address/primary") { call -> ok(mine(call).firstOrNull { it["primary"] == true } ?: throw ApiException(404, "No default address")) }
    route("GET", "v1/address/{id}") { call -> ok(address(call)) }
    route("PUT", "v1/address/{id}") { call -> fill(address(call), call.body()).let { noContent() } }
    route("DELETE", "v1/address/{id}") { call ->
        val address = address(call)
        state.table("addresses").remove(address)
        if (address["primary"] == true) mine(call).firstOrNull()?.set("primary", true)
        noContent()
    }
    route("PATCH", "v1/address/{id}/primary") { call ->
        val address = address(call)
        mine(call).forEach { it["primary"] = it === address }
        noContent()
    }
}
