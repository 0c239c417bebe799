/*
 * Declares most of the app's business endpoints on one Retrofit interface: dashboard counts, bank
 * info, file uploads, coupons, checkout, bookings with their ratings, cancellation and payment,
 * delivery-fee quotes, balance and transactions, notifications, location checks, menus and Payway
 * status. Paged lists take offset and limit and return PageResultDto. A few calls return bare
 * values such as Boolean or Int, parsed straight from the body. Retrofit drops nullable query
 * parameters from the URL when they are null, so callers filter bookings by passing only the
 * fields they need.
 */
package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.BankDto
import com.d2d.app.swagger.models.BankInfoDto
import com.d2d.app.swagger.models.BookingDeliveryFee
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.CheckOutItemWithDeliveryFee
import com.d2d.app.swagger.models.CheckPaywayDto
import com.d2d.app.swagger.models.CheckPaywayStatusDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutResultDto
import com.d2d.app.swagger.models.CouponDto
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.CreateUpdateBankInfoDto
import com.d2d.app.swagger.models.DashboardBadgeDto
import com.d2d.app.swagger.models.DeliveryFeeDto
import com.d2d.app.swagger.models.DriverRatingDto
import com.d2d.app.swagger.models.EstimatedTimeDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.NotifDto
import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.PaymentRequestDto
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.StoreDeliveryFeeDto
import com.d2d.app.swagger.models.TextDto
import com.d2d.app.swagger.models.TxnDto
import com.d2d.app.swagger.models.UpdateProfilePhotoDto
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface D2dApi {

    @GET("v1/dashboard/count")
    suspend fun getBadgeDashboard(): DashboardBadgeDto


    @GET("v1/bank")
    suspend fun getBanks(): List<BankDto>


    @POST("v1/bank-info")
    suspend fun postBankInfo(@Body data: CreateUpdateBankInfoDto): retrofit2.Response<Unit>


    @GET("v1/bank-info")
    suspend fun getBankInfo(): PageResultDto<BankInfoDto>


    @PUT("v1/bank-info/{id}")
    suspend fun updateBankInfo(
        @Path("id") id: String,
        @Body data: CreateUpdateBankInfoDto
    ): retrofit2.Response<Unit>

    @DELETE("v1/files/{id}")
    suspend fun deletePhoto(@Path("id") id: String): retrofit2.Response<Unit>

    @POST("v1/coupon/validation")
    suspend fun validateCoupon(
        @Body data: CouponValidationDto
    ): retrofit2.Response<CouponDto>

    @Multipart
    @POST("v1/files/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): FileDto

    /**
     * Posts to the same path as AuthApi.uploadProfilePhoto, but sends a JSON UpdateProfilePhotoDto
     * instead of a multipart file.
     */
    @POST("v1/profile/photo")
    suspend fun updateProfilePhotoDto(@Body data: UpdateProfilePhotoDto): retrofit2.Response<Unit>

    @POST("v1/checkout")
    suspend fun checkout(@Body data: CheckoutDto): retrofit2.Response<CheckoutResultDto>

    /**
     * Each null parameter is left out of the query. The statuses list becomes one repeated key per
     * entry, e.g. listOf("A", "B") gives statuses=A&statuses=B. With only the defaults, the query
     * is offset=0&limit=20.
     */
    @GET("v1/booking")
    suspend fun getBookings(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("status") status: String? = null,
        @Query("bookingFlowId") bookingFlowId: String? = null,
        @Query("statuses") statuses: List<String>? = null,
        @Query("driverRated") driverRated: Boolean? = null,
        @Query("searchText") searchText: String? = null,
    ): PageResultDto<BookingDto>

    /**
     * Unlike getBookings, driverRated is non-null and defaults to false, so driverRated=false is
     * always sent. The limit defaults to 1, and there is no searchText.
     */
    @GET("v1/booking/new-version")
    suspend fun getBookingsNew(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 1,
        @Query("status") status: String? = null,
        @Query("bookingFlowId") bookingFlowId: String? = null,
        @Query("statuses") statuses: List<String>? = null,
        @Query("driverRated") driverRated: Boolean = false,
    ): PageResultDto<BookingDto>

    /**
     * Takes the pick-up/drop-off list as the JSON body and returns one fee.
     * getDeliveryFeeVehicleBased posts the same list type and returns a list of fees instead.
     */
    @POST("v1/location/delivery-fee")
    suspend fun getDeliveryFee(@Body data: List<PickUpDropOffDto>): DeliveryFeeDto

    @POST("v1/location/store-delivery-fee")
    suspend fun getStoreDeliveryFee(@Body data: StoreDeliveryFeeDto): DeliveryFeeDto

    @POST("v1/location/vehicle-based-delivery-fee")
    suspend fun getDeliveryFeeVehicleBased(@Body data: List<PickUpDropOffDto>): List<DeliveryFeeDto>

    /**
     * Wrapped in Response, so a non-2xx reply comes back as a status code rather than an
     * exception.
     */
    @GET("v1/booking/{bookingNumber}")
    suspend fun getBooking(
        @Path("bookingNumber") bookingNumber: String
    ): retrofit2.Response<BookingDto>


    @PUT("v1/booking/{bookingNumber}")
    suspend fun updateBooking(
        @Path("bookingNumber") bookingNumber: String,
        @Body data: BookingDto
    ): retrofit2.Response<Unit>

    @GET("v1/booking/{bookingNumber}/ratings")
    suspend fun getBookingRating(@Path("bookingNumber") bookingNumber: String): DriverRatingDto


    @POST("v1/drivers/{driverId}/ratings")
    suspend fun rateDriver(
        @Path("driverId") driverId: String,
        @Body rating: DriverRatingDto
    ): retrofit2.Response<Unit>


    @GET("v1/booking/{bookingNumber}/estimated-time")
    suspend fun getEstimatedTime(@Path("bookingNumber") bookingNumber: String): EstimatedTimeDto

    @POST("v1/booking/{bookingNumber}/cancel")
    suspend fun cancelBooking(
        @Path("bookingNumber") bookingNumber: String,
        @Body reason: ReasonDto
    ): retrofit2.Response<Unit>

    @GET("v1/booking/reasons")
    suspend fun getCancelReasons(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10
    ): PageResultDto<TextDto>

    /**
     * Returns the raw Boolean body. A non-2xx status throws instead of returning false.
     */
    @POST("v1/booking/{bookingNumber}/receive-payment")
    suspend fun confirmPaymentReceived(@Path("bookingNumber") bookingNumber: String): Boolean


    /**
     * The body reuses the UpdateProfilePhotoDto type, bound to a parameter named photoId.
     */
    @POST("v1/booking/{bookingNumber}/transfer-fee")
    suspend fun transferFeeToDriver(
        @Path("bookingNumber") bookingNumber: String,
        @Body photoId: UpdateProfilePhotoDto
    ): retrofit2.Response<Unit>

    @GET("v1/booking/suggested-dropoff")
    suspend fun suggestDropOff(): List<LatLngDto>


    @GET("v1/balance")
    suspend fun getBalance(): BalanceDto


    @GET("v1/payment/request")
    suspend fun getPaymentRequest(): List<PaymentRequestDto>


    @POST("v1/payment/request")
    suspend fun requestPayment(): Boolean


    /**
     * These are the only v2 paths in this interface, one for a single transaction and one for the
     * paged list.
     */
    @GET("v2/payment/transactions/{id}")
    suspend fun getTxn(@Path("id") transactionId: String): TxnDto

    @GET("v2/payment/transactions")
    suspend fun getTxns(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): PageResultDto<TxnDto>


    /**
     * Posts a BookingDeliveryFee and gets back a Response-wrapped list of
     * CheckOutItemWithDeliveryFee.
     */
    @POST("v1/checkout/items")
    suspend fun checkoutCheckItemsPrice(@Body data: BookingDeliveryFee): retrofit2.Response<List<CheckOutItemWithDeliveryFee>>


    @GET("v1/booking-flow/availability")
    suspend fun canBookNow(): retrofit2.Response<Boolean>


    @GET("v1/notification")
    suspend fun getNotifs(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): PageResultDto<NotifDto>


    @GET("v1/notification/unseens-count")
    suspend fun getUnseenNotificationCount(): Int


    @POST("v1/notification/seens")
    suspend fun postSeenNotification(): retrofit2.Response<Unit>


    /**
     * The coordinates go in the query as latitude and longitude using Double's string form, e.g.
     * 11.55 and 104.92 give latitude=11.55&longitude=104.92.
     */
    @GET("v1/location/validate")
    suspend fun isLocationValid(@Query("latitude") lat: Double, @Query("longitude") lng: Double): Boolean


    @GET("v1/menus")
    suspend fun getMenus(): List<MenuDto>


    /**
     * Wrapped in Response, so the caller sees the status along with any CheckPaywayStatusDto body.
     */
    @POST("v1/payment/payway/check")
    suspend fun checkPaywayStatus(@Body requestBody: CheckPaywayDto): retrofit2.Response<CheckPaywayStatusDto>


}
