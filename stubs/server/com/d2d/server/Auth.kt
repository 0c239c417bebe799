// Replacement backend: OTP login and sessions (AuthApi), the merchant profile (v1/merchant), file uploads and the profile photo.
package com.d2d.server

import kotlin.random.Random

fun StubServer.authRoutes() {
    route("POST", "v1/otp/request") { call ->
        val phone = phoneOf(call.body()["phoneNumber"])
        val otp = state.sendCode("otps", "phoneNumber", phone, "token" to state.newId())
        // No SMS goes out here: the code is only printed and kept in the otps row, where otpFor
        // reads it back.
        println("OTP for $phone: ${otp["code"]}")
        ok(mapOf("phoneNumber" to phone, "token" to otp["token"]))
    }
    route("POST", "auth/v1/user-login-with-phone") { call ->
        val body = call.body()
        val phone = phoneOf(body["phoneNumber"])
        val otp = checkCode(state.table("otps").firstOrNull { it["phoneNumber"] == phone && it["token"] == body["token"] }, phone, body["code"])
        state.table("otps").remove(otp)
        val token = state.loginAs(phone)
        ok(mapOf("user" to userDto(state.users[state.sessions[token]]!!), "sessionToken" to token))
    }
    route("DELETE", "auth/v1/logout") { call ->
        call.header("X-Session-Token")?.let { state.sessions.remove(it) }
        text(true)
    }
    route("GET", "v1/merchant") { call -> ok(profileDto(call.user())) }
    route("PUT", "v1/merchant") { call ->
        val user = call.user()
        val body = call.body()
        if (body.containsKey("fullName") && body["fullName"].str() == null) bad("Please enter your name")
        body["gender"]?.let { if (it.toString().lowercase() !in listOf("", "male", "female", "other")) bad("Unknown gender $it") }
        body["dateOfBirth"].obj()?.let { dob ->
            val (d, m, y) = listOf("date", "month", "year").map { dob[it].dbl()?.toInt() ?: bad("The date of birth is incomplete") }
            val valid = runCatching { java.time.LocalDate.of(y, m, d) }.getOrNull()
            if (valid == null || valid.isAfter(java.time.LocalDate.now())) bad("The date of birth is not a valid date")
            user["dateOfBirth"] = mapOf("date" to d, "month" to m, "year" to y)
        }
        listOf("fullName", "gender", "businessName", "businessWebsite").filter { body.containsKey(it) }.forEach { user[it] = body[it] }
        user["updatedAt"] = state.now()
        noContent()
    }
    route("POST", "v1/auth/send-email-verification") { call ->
        val email = emailOf(call.body()["email"])
        val sent = state.sendCode("emailCodes", "email", email)
        // No email is sent: the code is only printed and kept in the emailCodes row, where
        // emailCodeFor reads it back.
        println("Email code for $email: ${sent["code"]}")
        ok(mapOf("email" to email))
    }
    route("PATCH", "v1/auth/update-email") { call ->
        val user = call.user()
        val body = call.body()
        if (body["currentEmail"].str() != user["email"]) bad("The current email does not match your account")
        val email = emailOf(body["newEmail"])
        val sent = checkCode(state.table("emailCodes").firstOrNull { it["email"] == email }, email, body["verifyCode"])
        if (state.table("users").any { it !== user && it["email"] == email }) bad("This email is already used by another account")
        state.table("emailCodes").remove(sent)
        user.putAll(mapOf("email" to email, "updatedAt" to state.now()))
        noContent()
    }
    route("PATCH", "v1/auth/update-phone-number") { call ->
        val user = call.user()
        val body = call.body()
        if (body["currentPhoneNumber"].str() != user["phoneNumber"]) bad("The current phone number does not match your account")
        val phone = phoneOf(body["newPhoneNumber"])
        // The Firebase sign-in stand-in's id token is "firebase-" + a uid made from the verified number.
        val uid = java.util.UUID.nameUUIDFromBytes(body["newPhoneNumber"].toString().toByteArray()).toString()
        if (body["firebaseAuthUID"] != uid || body["firebaseAuthToken"] != "firebase-$uid") bad("The new phone number is not verified")
        if (state.table("users").any { it !== user && it["phoneNumber"] == phone }) bad("This phone number is already used by another account")
        user.putAll(mapOf("phoneNumber" to phone, "updatedAt" to state.now()))
        noContent()
    }
    route("PATCH", "v1/auth/update-password") { call ->
        val user = call.user()
        val body = call.body()
        if (user["password"] == null || body["currentPassword"] != user["password"]) bad("The current password is incorrect")
        val password = body["newPassword"].str()?.takeIf { it.length >= 6 } ?: bad("The new password needs at least 6 characters")
        user.putAll(mapOf("password" to password, "updatedAt" to state.now()))
        noContent()
    }
    route("POST", "v1/files/upload") { call ->
        val raw = String(call.exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val part = boundary?.takeIf { it.isNotEmpty() }?.let { b -> raw.split("--$b").firstOrNull { it.contains("name=\"file\"") } }
            ?: bad("A file is required (multipart part \"file\")")
        val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1)?.ifEmpty { null } ?: "upload"
        val type = Regex("Content-Type: *([^\\r\\n]+)", RegexOption.IGNORE_CASE).find(part)?.groupValues?.get(1)
            ?: "application/octet-stream"
        val size = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n").length
        if (size == 0) bad("The uploaded file is empty")
        val id = state.newId()
        val file = mutableMapOf<String, Any?>("id" to id, "url" to "https://cdn.app.example/uploads/$id/$name", "name" to name,
            "type" to type, "thumbnail" to null, "size" to size, "userId" to call.user()["id"])
        state.table("files").add(file)
        ok(file)
    }
    route("POST", "v1/profile/photo") { call ->
        val user = call.user()
        user["photo"] = fileDto(state.find("files", "id", call.body()["fileId"].str(), "file"))
        user["updatedAt"] = state.now()
        noContent()
    }
}

/** The last OTP code sent to this phone number (what the SMS would carry), or null when none is pending. */
fun State.otpFor(phone: String): String? = synchronized(this) {
    table("otps").lastOrNull { it["phoneNumber"] == phoneOf(phone) }?.get("code") as String?
}

/** The last verification code sent to this email (what the email would carry), or null when none is pending. */
fun State.emailCodeFor(email: String): String? = synchronized(this) {
    table("emailCodes").lastOrNull { it["email"] == emailOf(email) }?.get("code") as String?
}

/** Keeps a new six-digit code for [to] in [table] (under [key], with [extra]), valid ten minutes, in place of an earlier one. */
private fun State.sendCode(table: String, key: String, to: String, vararg extra: Pair<String, Any?>): Row {
    val sent = mutableMapOf<String, Any?>(key to to, "code" to (100000 + Random.nextInt(900000)).toString(),
        "expiresAt" to System.currentTimeMillis() + 10 * 60_000, *extra)
    table(table).removeIf { it[key] == to }
    table(table).add(sent)
    return sent
}

/** The code [sent] to [to], once it is known, unexpired and equal to [code]. */
private fun checkCode(sent: Row?, to: String, code: Any?): Row {
    sent ?: bad("No code was sent to $to, please request a new one")
    if ((sent["expiresAt"] as Long) < System.currentTimeMillis()) bad("This code has expired, please request a new one")
    if (sent["code"] != code) bad("The code is incorrect")
    return sent
}

fun emailOf(value: Any?): String {
    val email = value.str()?.trim()?.lowercase() ?: ""
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) bad("Please enter a valid email address")
    return email
}

/** Signs in the user with this phone number (creating the user if new) and returns a session token for X-Session-Token. */
fun State.loginAs(phone: String): String = synchronized(this) {
    val number = phoneOf(phone)
    val user = table("users").firstOrNull { it["phoneNumber"] == number } ?: mutableMapOf<String, Any?>("id" to newId(),
        "enabled" to true, "fullName" to null, "phoneNumber" to number, "email" to null, "createdAt" to now(),
        "updatedAt" to now(), "balance" to 0.0, "points" to 0).also { table("users").add(it) }
    newId().also { sessions[it] = user["id"] as String }
}

fun phoneOf(value: Any?): String {
    val digits = value?.toString()?.filter { it.isDigit() || it == '+' } ?: ""
    val phone = when {
        digits.startsWith("+") -> digits
        digits.startsWith("855") -> "+$digits"
        digits.startsWith("0") -> "+855" + digits.drop(1)
        else -> digits
    }
    if (!Regex("\\+855[1-9]\\d{7,8}").matches(phone)) bad("Please enter a valid Cambodian phone number")
    return phone
}

fun userDto(user: Row) = user.filterKeys { it in listOf("id", "enabled", "fullName", "phoneNumber", "email", "createdAt", "updatedAt") }

fun ownerDto(user: Row) = user.filterKeys {
    it in listOf("id", "fullName", "phoneNumber", "email", "gender", "latitude", "longitude", "photo", "dateOfBirth")
}

fun profileDto(user: Row) = mapOf("id" to user["id"], "businessName" to user["businessName"],
    "businessWebsite" to user["businessWebsite"], "owner" to ownerDto(user))

fun fileDto(file: Row) = file.filterKeys { it in listOf("id", "url", "name", "type", "thumbnail") }
