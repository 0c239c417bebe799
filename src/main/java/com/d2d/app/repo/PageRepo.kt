/*
 * Fetches pages by slug, as a DTO or as HTML text, and reads server settings. Each result is a
 * LiveData whose block runs on the IO dispatcher once it first becomes active. The slug constants
 * name the terms and about-us pages.
 */
package com.d2d.app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.d2d.app.swagger.apis.PagesApi
import com.d2d.app.swagger.models.PageDto
import com.d2d.app.swagger.models.SettingDto
import kotlinx.coroutines.Dispatchers.IO
import org.koin.core.component.KoinComponent

/**
 * A failed call emits nothing, so observers keep no value.
 */
class PageRepo(private val pagesApi: PagesApi) : KoinComponent {

    companion object {
        const val SLUG_TERMS = "term-and-condition"
        const val SLUG_ABOUT_US = "about-us"
    }

    /**
     * Each call builds a new LiveData, so observers of an earlier one never see a later fetch.
     */
    fun getPageBySlug(slug: String): LiveData<PageDto> = liveData(IO) {
        try {
            emit(pagesApi.getPageBySlug(slug))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPageBySlugHtml(slug: String): LiveData<String> = liveData(IO) {
        try {
            emit(pagesApi.getPageBySlugHtml(slug))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSetting(key: String): LiveData<SettingDto> = liveData(IO) {
        try {
            emit(pagesApi.getSetting(key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is a getter, not a stored value: every read of settingsList builds a new LiveData and
     * so makes a new request.
     */
    val settingsList: LiveData<List<SettingDto>>
        get() = liveData(IO) {
            try {
                emit(pagesApi.getSettingsList())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
}
