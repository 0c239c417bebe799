package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.CouponDto
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.InstallationDto
import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.swagger.models.VoucherDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PromoApi {

    /**
     * Retrieves a paged collection of vouchers
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @param type voucher type
     * @param serviceType service type
     * @return [PageResultDto]
     */
    @GET("v1/vouchers")
    suspend fun getVouchersList(@Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "type") type: kotlin.String, @Query(value = "serviceType") serviceType: kotlin.String): PageResultDto<VoucherDto>

    /**
     * Returns a single voucher
     * @param id voucher id
     * @return [VoucherDto]
     */
    @GET("v1/vouchers/{id}")
    suspend fun getVoucher(@Path("id") id: kotlin.String): VoucherDto

    /**
     * Retrieves a paged collection of all available promotions
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [PageResultDto]
     */
    @GET("v1/promotions")
    suspend fun getAll(@Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): PageResultDto<PromotionDto>

    /**
     * Retrieves a single promotion
     * @param id promotion id
     * @return [PromotionDto]
     */
    @GET("v1/promotions/{id}")
    suspend fun getOne(@Path("id") id: kotlin.String): PromotionDto

    /**
     * Retrieves html of single promotion
     * @param id promotion id
     * @return [kotlin.String]
     */
    @GET("v1/promotions/{id}/html")
    suspend fun getPromtionsHtml(@Path("id") id: kotlin.String): kotlin.String

    /**
     * Retrieves promotion banners
     * @return [kotlin.collections.List<FileDto>]
     */
    @GET("v1/promotions/banners")
    suspend fun getPromotionBanners(): kotlin.collections.List<FileDto>

    /**
     * Retrieves a paged collection of all available rewards
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [PageResultDto]
     */
    @GET("v1/rewards")
    suspend fun getRewardList(@Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): PageResultDto<PromotionDto>

    /**
     * Retrieves a single reward
     * @param id reward id
     * @return [PromotionDto]
     */
    @GET("v1/rewards/{id}")
    suspend fun getReward(@Path("id") id: kotlin.String): PromotionDto

    /**
     * Retrieves a paged collection of banners
     * @param name banner name
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @param categoryId  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/banners/{name}")
    suspend fun getBanners(@Path("name") name: kotlin.String, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "categoryId") categoryId: kotlin.String? = null): PageResultDto<PromotionDto>

    /**
     * Retrieves a count of all unseen promotions
     * @return [kotlin.Int]
     */
    @GET("v1/promotion/unseen-count")
    suspend fun getCount(): kotlin.Int

    /**
     * Marks promotions as seen
     * @return [Response] of [kotlin.Unit]
     */
    @PUT("v1/promotion/seen")
    suspend fun markAllAsSeen(): (Response<kotlin.Unit>)

    /**
     * Validate promotion voucher
     * @param body validation data
     * @return [Response] of [CouponDto]
     */
    @POST("v1/vouchers/validation")
    suspend fun validateVoucher(@Body body: CouponValidationDto): (Response<CouponDto>)

    /**
     * Update firebase token
     * @param id installation id
     * @param dto installation data
     * @return [Response] of [InstallationDto]
     */
    @PUT("v1/installation/{id}")
    suspend fun sendFirebaseToken(@Path("id") id: kotlin.String, @Body dto: InstallationDto): (Response<InstallationDto>)

    /**
     * Update firebase install id
     * @param uuid installation uuid
     * @param dto installation data
     * @return [Call] of [InstallationDto]
     */
    @PUT("v1/installation/{uuid}")
    fun sendFirebaseInstanceId(@Path("uuid") uuid: kotlin.String, @Body dto: InstallationDto): Call<InstallationDto>

    /**
     * Redeem points on a reward
     * @param id reward id
     * @return [Response] of [kotlin.Unit]
     */
    @POST("v1/rewards/{id}/redeem")
    suspend fun redeemReward(@Path("id") id: kotlin.String): Response<kotlin.Unit>

}
