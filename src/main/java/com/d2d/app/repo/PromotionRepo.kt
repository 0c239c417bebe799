/*
 * Gives promotions, rewards and vouchers as paged flows, one-off reads as LiveData run on the IO
 * dispatcher, and banners as a plain Flow. Each paging lambda turns a page index into a limit and
 * an offset and keeps only the rows. The LiveData reads emit nothing on failure. Rewards,
 * redemption and voucher validation let exceptions through and return the raw Response where there
 * is one.
 */
package com.d2d.app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.paging.PagingData
import com.d2d.app.flowOfPagingData
import com.d2d.app.model.VoucherScreenType
import com.d2d.app.swagger.apis.PromoApi
import com.d2d.app.swagger.models.BannerType
import com.d2d.app.swagger.models.CouponDto
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.swagger.models.VoucherDto
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import retrofit2.Response

/**
 * Wraps [PromoApi]: promotions, rewards, banners and vouchers. A missing voucher type or service
 * type is sent empty.
 */
class PromotionRepo(private val promoApi: PromoApi) : KoinComponent {

    companion object {
        const val PAGE_SIZE = 20
    }

    //Promotion
    fun getPromotionPageList(): Flow<PagingData<PromotionDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            promoApi.getAll(PAGE_SIZE, page * PAGE_SIZE).rows
        }

    fun getCount(): LiveData<Int> = liveData(IO) {
        try {
            emit(promoApi.getCount())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun markAllAsSeen(): LiveData<Boolean> = liveData(IO) {
        val b = try {
            // An unsuccessful reply and a thrown call both emit false, so observers always get
            // exactly one value.
            promoApi.markAllAsSeen().isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        emit(b)
    }

    fun getOne(id: String): LiveData<PromotionDto> = liveData(IO) {
        try {
            emit(promoApi.getOne(id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPromtionHtml(id: String): LiveData<String> = liveData(IO) {
        try {
            emit(promoApi.getPromtionsHtml(id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getQuantityPromotions(): LiveData<List<PromotionDto>> = liveData(IO) {
        try {
            // One read without paging; only its rows are emitted.
            emit(promoApi.getAll().rows)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One emission: the banner rows, or an empty list when the call fails.
     */
    fun getBanners(type: BannerType, productCategoryId: String? = null): Flow<List<PromotionDto>> = flow {
        val banners = try {
            // type.type is the value sent, and productCategoryId is passed as categoryId, null
            // when not given.
            promoApi.getBanners(type.type, categoryId = productCategoryId).rows
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
        emit(banners)
    }

    //Reward
    fun getRewards(): Flow<PagingData<PromotionDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            promoApi.getRewardList(PAGE_SIZE, page * PAGE_SIZE).rows
        }

    /**
     * Unlike the reads above, a failure here throws to the caller.
     */
    suspend fun getReward(id: String): PromotionDto = promoApi.getReward(id)

    suspend fun redeemReward(id: String): Response<Unit> = promoApi.redeemReward(id)

    //Voucher
    fun getVouchers(type: String, serviceType: String? = null): Flow<PagingData<VoucherDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            promoApi.getVouchersList(PAGE_SIZE, page * PAGE_SIZE, type, serviceType.orEmpty()).rows
        }

    /**
     * Any failure counts as no vouchers.
     */
    suspend fun getVouchersCount(type: String?, serviceType: String? = null): Int = try {
        // A one-row page from offset 0 is enough, since only the total count is read.
        promoApi.getVouchersList(1, 0, type.orEmpty(), serviceType.orEmpty()).count
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    /**
     * Uses the CURRENT type with serviceType left null, so the service type is sent empty.
     */
    suspend fun getAllVoucherCount(): Int = getVouchersCount(VoucherScreenType.CURRENT.type)

    /**
     * The caller checks isSuccessful and gets the CouponDto from the body; network exceptions are
     * not caught.
     */
    suspend fun validateVoucher(body: CouponValidationDto): Response<CouponDto> =
        promoApi.validateVoucher(body)
}
