/*
 * Declares the Retrofit endpoints for a user's saved addresses under v1/address: paged listing,
 * fetch, create, update, delete, choosing the primary one and listing cities. Calls that return a
 * parsed body throw on a non-2xx status. Calls that return Response<Unit> hand the status back, so
 * the caller must check isSuccessful itself.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CreateUpdateAddressDto
import com.d2d.app.swagger.models.PageResultDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressApi {

    /**
     * With the defaults this asks for offset=0&limit=10, the first page of ten.
     */
    @GET("v1/address")
    suspend fun getAddresses(
        @Query("offset")
        offset: Int = 0,
        @Query("limit")
        limit: Int = 10
    ): PageResultDto<AddressDto>

    @GET("v1/address/{id}")
    suspend fun getAddress(
        @Path("id")
        id: String
    ): AddressDto

    @PUT("v1/address/{id}")
    suspend fun updateAddress(
        @Path("id")
        id: String,
        @Body
        data: CreateUpdateAddressDto
    ): retrofit2.Response<Unit>

    @DELETE("v1/address/{id}")
    suspend fun deleteAddress(
        @Path("id")
        id: String
    ): retrofit2.Response<Unit>

    /**
     * Marks the address with the given id as primary, which getDefaultAddress then reads back from
     * v1/address/primary.
     */
    @PATCH("v1/address/{id}/primary")
    suspend fun setDefaultAddress(
        @Path("id")
        id: String
    ): retrofit2.Response<Unit>

    @POST("v1/address")
    suspend fun createAddress(
        @Body
        data: CreateUpdateAddressDto
    ): retrofit2.Response<Unit>

    @GET("v1/address/primary")
    suspend fun getDefaultAddress(): AddressDto

    @GET("v1/address/cities")
    suspend fun getProvinces(): List<String>

}
