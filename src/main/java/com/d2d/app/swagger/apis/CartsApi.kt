/*
 * Declares the Retrofit endpoints for cart items under v1/carts/items and for product checkout.
 * The mutating calls return Response<Boolean>, so the caller reads both the HTTP status and a
 * boolean body.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.DeleteCartItemsDto
import com.d2d.app.swagger.models.PatchCartItemDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CartsApi {

    @POST("v1/carts/items")
    suspend fun addToCart(@Body createCartItemDto: CreateCartItemDto): retrofit2.Response<Boolean>

    @DELETE("v1/carts/items/{id}")
    suspend fun deleteCartById(@Path("id") id: String): retrofit2.Response<Boolean>

    @HTTP(method = "DELETE", path = "v1/carts/items", hasBody = true)
    suspend fun deleteCart(@Body deleteCartItemsDto: DeleteCartItemsDto): retrofit2.Response<Boolean>

    /**
     * Sends exactly the same request as deleteCart.
     */
    @HTTP(method = "DELETE", path = "v1/carts/items", hasBody = true)
    suspend fun deleteMany(@Body deleteCartItemsDto: DeleteCartItemsDto): retrofit2.Response<Boolean>

    @PATCH("v1/carts/items/{id}")
    suspend fun updateCart(
        @Path("id")
        id: String,
        @Body patchCartItemDto: PatchCartItemDto
    ): retrofit2.Response<Boolean>

    /**
     * The defaults give limit=10&offset=0. Unlike the paged address and booking calls, the reply
     * is a plain List.
     */
    @GET("v1/carts/items")
    suspend fun allCartItem(
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
    ): List<CartItemDto>

    @POST("v1/product-checkout")
    suspend fun productCheckout(@Body cartDat: CheckoutDto): retrofit2.Response<Boolean>


}
