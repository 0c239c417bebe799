// Replacement backend: push installations (PromoApi.sendFirebaseToken).
package com.d2d.server

fun StubServer.installationRoutes() {
    route("PUT", "v1/installation/{id}") { call ->
        val body = call.body()
        if (body["registrationToken"] == null) throw ApiException(400, "registrationToken is required")
        body["id"] = call.params["id"]
        state.installations[call.params["id"]!!] = body
        ok(body)
    }
}
