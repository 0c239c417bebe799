/*
 * Serves the promotion list, a single promotion's data and reward requests. The list and the
 * single-promotion values are driven by trigger LiveData fields that switchMap turns into
 * repository calls. The reward functions are suspend calls, and they keep the last failure text in
 * errorMsg.
 */
package com.d2d.app.ui.promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagingData
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.swagger.models.PromotionDto
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PromoViewModel(private val promoRepo: PromotionRepo) : ViewModel(),
    KoinComponent {
    private val moshi: Moshi by inject()
    private val _refreshTrigger = MutableLiveData<Unit>()
    /**
     * Each value posted by load() makes switchMap fetch a new paging flow and drop the previous
     * source, so load() also serves as a refresh.
     */
    val items: LiveData<PagingData<PromotionDto>> = _refreshTrigger.switchMap {
        promoRepo.getPromotionPageList().asLiveData()
    }

    /**
     * This getter calls the repository on every read instead of caching one LiveData.
     */
    val unseenCount: LiveData<Int> get() = promoRepo.getCount()
    fun markAllAsSeen(): LiveData<Boolean> {
        return promoRepo.markAllAsSeen()
    }

    fun load() {
        _refreshTrigger.postValue(Unit)
    }

    private val _promoId = MutableLiveData<String>()
    /**
     * promo and promoHtml both follow _promoId, so one setPromoId call updates both.
     */
    val promo: LiveData<PromotionDto> = _promoId.switchMap { promoRepo.getOne(it) }
    val promoHtml: LiveData<String> = _promoId.switchMap { promoRepo.getPromtionHtml(it) }

    fun setPromoId(id: String) {
        _promoId.postValue(id)
    }

    var errorMsg: String? = null

    suspend fun getReward(id: String): PromotionDto {
        return promoRepo.getReward(id)
    }

    /**
     * This returns whether the response succeeded. On a failure it stores the parsed error body's
     * message, and on an exception it stores the exception's message. CancellationException is
     * rethrown so that coroutine cancellation still propagates.
     */
    suspend fun redeemReward(id: String): Boolean {
        return try {
            val rewardResponse = promoRepo.redeemReward(id)
            if (!rewardResponse.isSuccessful) {
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(rewardResponse.errorBody()!!.string())?.message
            }
            rewardResponse.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message.toString()
            false
        }
    }
}
