package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.PageDto
import com.d2d.app.swagger.models.SettingDto
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit service for content pages and settings. getPageBySlugHtml declares a plain String
 * return, so the Retrofit instance must have a converter that can produce String bodies, such as a
 * scalars converter, or the call fails at runtime. Slug and key go into the path, where Retrofit
 * URL-encodes them, so a value containing a slash is encoded rather than adding a path segment.
 */
interface PagesApi {

    /**
     * @param slug page slug
     * @return [PageDto]
     */
    @GET("v1/page/{slug}")
    suspend fun getPageBySlug(@Path("slug") slug: kotlin.String): PageDto

    /**
     * @param slug page slug
     * @return [kotlin.String]
     */
    @GET("v1/page/{slug}/html")
    suspend fun getPageBySlugHtml(@Path("slug") slug: kotlin.String): kotlin.String

    /**
     * @param key setting key
     * @return [SettingDto]
     */
    @GET("v1/setting/{key}")
    suspend fun getSetting(@Path("key") key: kotlin.String): SettingDto

    /**
     * @return [kotlin.collections.List<SettingDto>]
     */
    @GET("v1/setting")
    suspend fun getSettingsList(): kotlin.collections.List<SettingDto>

}
