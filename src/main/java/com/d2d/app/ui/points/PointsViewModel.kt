/*
 * Passes calls from the points screen to the repositories. The balance comes from UserRepo and the
 * rewards paging flow from PromotionRepo. Nothing is cached or held here.
 */
package com.d2d.app.ui.points

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.PromotionDto
import kotlinx.coroutines.flow.Flow

class PointsViewModel(private val promoRepo: PromotionRepo, private val userRepo: UserRepo) :
    ViewModel() {

    suspend fun getUserPoints(): BalanceDto? {
        return userRepo.getUserRewardPoint()
    }

    suspend fun getRewards(): Flow<PagingData<PromotionDto>> {
        return promoRepo.getRewards()
    }
}
