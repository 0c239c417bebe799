/*
 * Keeps app settings in a private SharedPreferences file taken from the application context. Most
 * properties are read and written through SharedPrefsDelegate. Search history is stored as JSON
 * under the "keywords" key, using a Moshi instance injected by Koin. getSearchKeywords decodes
 * that string, addSearchKeyword reads it, appends to it and writes it back, and clearSearchKeyword
 * overwrites it with an empty list. The device UUID is created on first request and can be
 * replaced at any time.
 */
package com.d2d.app

import android.content.Context
import android.content.SharedPreferences
import com.d2d.app.common.SharedPrefsDelegate
import com.d2d.app.model.SearchKeywords
import com.d2d.app.model.SearchKeywordsJsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppSharedPrefs(context: Context) : KoinComponent {

    val sharedPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private val moshi: Moshi by inject()

    var welcomeDisplayed: Boolean? by SharedPrefsDelegate()
    var serverUrl: String? by SharedPrefsDelegate()
    var deviceUUID: String? by SharedPrefsDelegate()
    var firebaseInstanceId: String? by SharedPrefsDelegate()
    var installationId: String? by SharedPrefsDelegate()
    var appVersionName: String? by SharedPrefsDelegate()
    var appPackageName: String? by SharedPrefsDelegate()
    var sessionToken: String? by SharedPrefsDelegate()
    var ownerId: String? by SharedPrefsDelegate()
    var videoPosition: Long? by SharedPrefsDelegate()
    var lastRatedDate: String? by SharedPrefsDelegate()

    @Throws(IOException::class)
    fun getSearchKeywords(): SearchKeywords? {
        val keywords = sharedPrefs.getString("keywords", null)

        return keywords?.let {
            SearchKeywordsJsonAdapter(moshi).fromJson(it)
        }
    }

    @Throws(IOException::class)
    fun addSearchKeyword(keyword: String) {
        val savedKeywords = mutableListOf<String>()
        getSearchKeywords()?.keywords?.let { savedKeywords.addAll(it) }

        // Duplicates are kept and the newest keyword goes last. takeLast(10) then drops the
        // oldest, so with 10 saved keywords plus a new one, the first saved keyword is lost.
        savedKeywords.add(keyword)

        with(sharedPrefs.edit()) {
            putString(
                "keywords",
                SearchKeywordsJsonAdapter(moshi).toJson(SearchKeywords(savedKeywords.takeLast(10)))
            )
            apply()
        }
    }

    /**
     * Writes an empty list instead of removing the key, so getSearchKeywords later returns an
     * object with no keywords rather than null.
     */
    fun clearSearchKeyword() {
        val savedKeywords: MutableList<String> = mutableListOf()

        with(sharedPrefs.edit()) {
            putString(
                "keywords",
                SearchKeywordsJsonAdapter(moshi).toJson(SearchKeywords(savedKeywords))
            )
            apply()
        }
    }

    fun getOrCreateDeviceUUID(): String {
        // An empty string is treated like a missing ID and replaced.
        if (deviceUUID.isNullOrEmpty()) {
            deviceUUID = UUID.randomUUID().toString()
        }

        return deviceUUID!!
    }

    fun refreshDeviceUUID() {
        // Unlike getOrCreateDeviceUUID, this always replaces any existing ID.
        val deviceUUID = UUID.randomUUID().toString()

        // Save to local shared prefs
        this.deviceUUID = deviceUUID
    }
}
