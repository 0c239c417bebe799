// Replacement backend: the merchant's balance, payout requests and transactions, banks and the merchant's bank account (D2dApi).
package com.d2d.server

fun StubServer.balanceRoutes() {
    fun bankInfos(user: Row) = state.table("bankInfos").filter { it["userId"] == user["id"] }
    fun fill(info: Row, body: Row) {
        state.find("banks", "id", body["bankId"].str() ?: bad("Please choose a bank"), "bank")
        val name = body["accountName"].str() ?: bad("Please enter the account name")
        val number = body["accountNumber"].toString().filter { it != ' ' }
        if (!Regex("\\d{6,19}").matches(number)) bad("The account number must be 6 to 19 digits")
        info.putAll(mapOf("bankId" to body["bankId"], "accountName" to name.trim(), "accountNumber" to number, "updatedAt" to state.now()))
    }

    route("GET", "v1/balance") { call -> ok(mapOf("amount" to (call.user()["balance"].dbl() ?: 0.0))) }
    route("GET", "v1/payment/request") { call ->
        ok(state.table("paymentRequests").filter { it["userId"] == call.user()["id"] }.sortedByDescending { it["createdAt"] as String }
            .map { r -> r.filterKeys { it != "userId" } })
    }
    route("POST", "v1/payment/request") { call ->
        val user = call.user()
        val amount = user["balance"].dbl() ?: 0.0
        if (bankInfos(user).none { it["accountNumber"].str() != null }) bad("Please add your bank account before requesting a payout")
        if (amount <= 0) bad("Your balance is empty")
        val request = mutableMapOf("id" to state.newId(), "userId" to user["id"], "amount" to amount, "status" to "pending",
            "createdAt" to state.now(), "updatedAt" to state.now())
        state.table("paymentRequests").add(request)
        user["balance"] = 0.0
        state.addTxn(user, "merchant_request", amount, null)["paymentRequestId"] = request["id"]
        text(true)
    }
    route("GET", "v2/payment/transactions") { call ->
        page(call, state.table("transactions").filter { it["userId"] == call.user()["id"] }.sortedByDescending { it["createdAt"] as String }
            .map { t -> t.filterKeys { it != "userId" } })
    }
    route("GET", "v2/payment/transactions/{id}") { call ->
        val txn = state.table("transactions").firstOrNull { it["id"] == call.params["id"] && it["userId"] == call.user()["id"] }
            ?: throw ApiException(404, "No transaction with id ${call.params["id"]}")
        ok(txn.filterKeys { it != "userId" })
    }
    route("GET", "v1/bank") { ok(state.table("banks")) }
    route("GET", "v1/bank-info") { call -> page(call, bankInfos(call.user()).map { bankInfoView(it) }) }
    route("POST", "v1/bank-info") { call ->
        val user = call.user()
        if (bankInfos(user).isNotEmpty()) bad("You already have a bank account, please update it instead")
        val info = mutableMapOf<String, Any?>("id" to state.newId(), "userId" to user["id"], "createdAt" to state.now())
        fill(info, call.body())
        state.table("bankInfos").add(info)
        noContent()
    }
    route("PUT", "v1/bank-info/{id}") { call ->
        val info = bankInfos(call.user()).firstOrNull { it["id"] == call.params["id"] }
            ?: throw ApiException(404, "No bank account with id ${call.params["id"]}")
        fill(info, call.body())
        noContent()
    }
}

/** Settles a payout request as the finance team would: status "completed" (paid out) or "rejected" (the amount returns to the balance). */
fun State.settlePaymentRequest(id: String, status: String) = synchronized(this) {
    val request = find("paymentRequests", "id", id, "payment request")
    if (request["status"] != "pending") bad("This payment request is already ${request["status"]}")
    if (status !in listOf("completed", "rejected")) bad("A payment request can be completed or rejected")
    request.putAll(mapOf("status" to status, "updatedAt" to now()))
    table("transactions").filter { it["paymentRequestId"] == id }.forEach {
        it["data"] = mapOf("status" to status, "bookingNumber" to null)
        it["logs"] = it["logs"].obj()!! + ("paidAt" to if (status == "completed") now() else null)
    }
    if (status == "rejected") users[request["userId"]]!!.let {
        it["balance"] = round2((it["balance"].dbl() ?: 0.0) + request["amount"].dbl()!!)
        addTxn(it, "balance", request["amount"].dbl()!!, null)
    }
}

fun State.addTxn(user: Row, type: String, amount: Double, bookingNumber: String?): Row {
    val number = "TX${100001 + table("transactions").size}"
    return mutableMapOf<String, Any?>("id" to newId(), "userId" to user["id"], "createdAt" to now(), "updatedAt" to now(), "type" to type,
        "amount" to round2(amount), "transactionNumber" to number, "attachment" to null,
        "data" to mapOf("status" to if (type == "merchant_request") "pending" else "completed", "bookingNumber" to bookingNumber),
        "logs" to mapOf("requestedAt" to now(), "paidAt" to if (type == "merchant_request") null else now()))
        .also { table("transactions").add(it) }
}

fun StubServer.bankInfoView(info: Row) = mapOf("id" to info["id"], "bank" to state.find("banks", "id", info["bankId"] as String, "bank"),
    "accountName" to info["accountName"], "accountNumber" to info["accountNumber"])
