/*
 * Passes voucher paging requests straight to the promotion repository.
 */
package com.d2d.app.ui.voucher

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.VoucherDto
import kotlinx.coroutines.flow.Flow

class VoucherViewModel(private val promoRepo: PromotionRepo, private val userRepo: UserRepo) :
    ViewModel() {


    /**
     * When no service type is given, null is passed on to the repository.
     */
    suspend fun getVouchers(type: String, serviceType: String? = null): Flow<PagingData<VoucherDto>> {
        return promoRepo.getVouchers(type, serviceType)
    }
}
