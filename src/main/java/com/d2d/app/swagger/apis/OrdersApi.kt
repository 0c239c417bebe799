package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.OrderCancelRefundDto
import com.d2d.app.swagger.models.OrderDetailsDto
import com.d2d.app.swagger.models.OrderDto
import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.ServiceBookingDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for order and service-booking endpoints. Methods returning Response expose the
 * HTTP status and do not throw on non-2xx codes, so callers must check isSuccessful themselves.
 * Methods returning a bare model type throw HttpException on an error status, so callers need
 * try/catch instead. Both getOrders and getProductOrders hit v1/orders but send different query
 * names: status versus statuses, and getProductOrders adds searchText. Null query arguments are
 * dropped from the URL, so leaving every optional filter null yields an unfiltered first page of
 * 10. List-valued filters are sent as repeated keys, so status = ["a", "b"] becomes
 * status=a&status=b.
 */
interface OrdersApi {

    /**
     * Requests cancellation of an order.
     * @param orderNumber order number
     * @param dto cancellation reason
     * @return [Response] of [kotlin.Boolean]
     */
    @POST("v1/orders/{orderNumber}/cancel")
    suspend fun requestCancel(@Path("orderNumber") orderNumber: kotlin.String, @Body dto: ReasonDto): Response<kotlin.Boolean>

    /**
     * Requests a refund for an order.
     * @param orderNumber order number
     * @param dto refund details
     * @return [Response] of [kotlin.Unit]
     */
    @POST("v1/orders/{orderNumber}/refund")
    suspend fun requestRefund(@Path("orderNumber") orderNumber: kotlin.String, @Body dto: OrderCancelRefundDto): Response<kotlin.Unit>

    /**
     * Marks an order as complete.
     * @param orderNumber order number
     * @return [Response] of [kotlin.Unit]
     */
    @POST("v1/orders/{orderNumber}/complete")
    suspend fun completeOrder(@Path("orderNumber") orderNumber: kotlin.String): Response<kotlin.Unit>

    /**
     * @param status  (optional)
     * @param reviewed  (optional)
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [PageResultDto]
     */
    @GET("v1/orders")
    suspend fun getOrders(@Query(value = "status") status: kotlin.collections.List<kotlin.String>? = null, @Query(value = "reviewed") reviewed: kotlin.Boolean? = null, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): PageResultDto<OrderDto>

    /**
     * @param orderNumber order number
     * @return [OrderDetailsDto]
     */
    @GET("v1/orders/{orderNumber}")
    suspend fun getOrderByNumber(@Path("orderNumber") orderNumber: kotlin.String): OrderDetailsDto

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param statuses  (optional)
     * @param reviewed  (optional)
     * @param searchText  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/orders")
    suspend fun getProductOrders(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "statuses") statuses: kotlin.collections.List<kotlin.String>? = null, @Query(value = "reviewed") reviewed: kotlin.Boolean? = null, @Query(value = "searchText") searchText: kotlin.String? = null): PageResultDto<OrderDto>

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param statuses  (optional)
     * @param searchText  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/service-bookings")
    suspend fun getServiceBookings(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "statuses") statuses: kotlin.collections.List<kotlin.String>? = null, @Query(value = "searchText") searchText: kotlin.String? = null): PageResultDto<ServiceBookingDto>

}
