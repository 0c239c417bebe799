/*
 * Turns an HTTP error body into a message with the ApiError Moshi adapter, and hands a Retrofit
 * response's success flag, body and parsed error message to a suspend callback. Parse failures are
 * printed and swallowed, never thrown.
 */
package com.d2d.app.ext

import com.d2d.app.model.ApiErrorJsonAdapter
import com.squareup.moshi.Moshi

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * action runs only when the body parses and carries a non-null message. A null body or any
 * exception leaves action uncalled.
 */
inline fun ResponseBody?.doOnError(moshi: Moshi, action: (String) -> Unit) {
    this?.also { body ->
        try {
            val apiError = ApiErrorJsonAdapter(moshi).fromJson(body.string())
            apiError?.message?.also(action)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun ResponseBody?.getErrorMsg(moshi: Moshi): String? {
    this?.also { body ->
        try {
            val adapter = ApiErrorJsonAdapter(moshi)
            // The body can only be read once
            val json = body.string()
            println(json)
            val error = adapter.fromJson(json)
            return error?.message
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}

suspend fun <T> Response<T>.onResponse(moshi: Moshi, action: suspend (Boolean, T?, String?) -> Unit) {
    // For a successful response errorBody() is null, so the message argument is null.
    return action(this.isSuccessful, body(), this.errorBody().getErrorMsg(moshi))
}

/**
 * Without a distinct JVM name, this function and the extension above compile to the same JVM
 * signature and clash.
 */
@JvmName("onResponseOf")
suspend fun <T> onResponse(response: Response<T>, moshi: Moshi, action: suspend (Boolean, T?, String?) -> Unit) =
    response.onResponse(moshi, action)
