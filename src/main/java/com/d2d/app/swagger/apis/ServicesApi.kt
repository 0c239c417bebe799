/*
 * Declares the Retrofit suspend calls for browsing services, loading one service and its price
 * list, checking out, viewing or cancelling a service booking, and reading or posting a booking
 * rating. Calls typed with a DTO return the decoded body directly, so Retrofit throws when the
 * request fails. Calls typed as Response<Unit> hand back the raw status for the caller to check.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceDetailsDto
import com.d2d.app.swagger.models.ServiceDto
import com.d2d.app.swagger.models.ServiceOrderDetailDto
import com.d2d.app.swagger.models.ServicePriceDto
import com.d2d.app.swagger.models.ServiceRatingDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ServicesApi {
    /**
     * Pages with limit and offset. For example, the second page of ten is limit 10, offset 10.
     * Null filters are left out of the query string.
     */
    @GET("v1/services")
    suspend fun getServices(
        @Query("searchText") searchText: String? = null,
        @Query("serviceCategoryId") serviceCategoryId: String? = null,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): PageResultDto<ServiceDto>

    @GET("v1/services/{id}")
    suspend fun getServiceById(
        @Path("id") id: String
    ): ServiceDetailsDto

    @GET("v1/services/{id}/price-list")
    suspend fun getServicesPriceList(@Path("id") id: String): List<ServicePriceDto>

    /**
     * Failures do not throw here, so the caller must check isSuccessful on the returned Response.
     */
    @POST("v1/service-checkout")
    suspend fun checkoutService(@Body data: ServiceCheckoutDto):Response<Unit>

    @GET("v1/service-bookings/{serviceBookingNumber}")
    suspend fun getServiceOrderDetail(@Path("serviceBookingNumber") serviceBookingNum: String):ServiceOrderDetailDto

    /**
     * The reason travels as the JSON body, and the booking number goes into the path.
     */
    @POST("v1/service-bookings/{serviceBookingNumber}/cancel")
    suspend fun cancelService(@Path("serviceBookingNumber") serviceBookingNum: String, @Body dto: ReasonDto):Response<Unit>

    @GET("v1/service-bookings/{serviceBookingNumber}/ratings")
    suspend fun getServiceRating(@Path("serviceBookingNumber") serviceBookingNum: String): ServiceRatingDto

    /**
     * A rating is read per booking number but posted to this shared endpoint, so the booking must
     * be identified inside the ServiceRatingDto body.
     */
    @POST("v1/services/ratings")
    suspend fun serviceRating(@Body rating:ServiceRatingDto): Response<Unit>
}
