/*
 * Declares the Retrofit suspend calls for driver and user lookups, the signed-in profile, and
 * point balance and history. Read calls return decoded DTOs and throw on failure. The PATCH calls
 * declare no return type, so they yield Unit and report success only by returning without an
 * exception.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.DriverDto
import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.TxnDto
import com.d2d.app.swagger.models.UploadPhotoDto
import com.d2d.app.swagger.models.UserDto
import java.io.File
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface UsersApi {

    @GET("v1/drivers/{driverId}")
    suspend fun getDriverInfo(@Path("driverId") driverId: String): DriverDto

    /**
     * Sends no paging parameters, so the page size and start are whatever the server uses by
     * default.
     */
    @GET("v1/point/histories")
    suspend fun getPointHistoriesList(): PageResultDto<TxnDto>

    @GET("v1/point/histories/{id}")
    suspend fun getPointHistory(@Path("id") id: String): TxnDto

    @GET("v1/profile")
    suspend fun getProfile(): ProfileDto

    /**
     * Decodes into the same ProfileDto type as the full profile, so fields absent from the summary
     * arrive at their defaults or null.
     */
    @GET("v1/profile/summary")
    suspend fun getProfileSummary(): ProfileDto

    @GET("v1/users/{id}")
    suspend fun getUser(@Path("id") id: String): UserDto

    @GET("v1/point")
    suspend fun getUserPointAmount(): BalanceDto

    @PATCH("v1/profile")
    suspend fun updateProfile(@Body profile: ProfileDto)
    @PATCH("v1/profile/photo")
    suspend fun updateProfilePhoto(@Body file: File)

    /**
     * The photo goes as the UploadPhotoDto body, and the target user id goes into the path.
     */
    @PATCH("v1/users/{id}/photo")
    suspend fun updateUserPhoto(
        @Path("id") id: String,
        @Body file: UploadPhotoDto
    )
}
