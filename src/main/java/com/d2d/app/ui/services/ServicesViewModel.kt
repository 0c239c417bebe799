/*
 * Passes repository flows to the services screen. Each method returns the repository's flow
 * unchanged, with no filtering, mapping or caching of its own.
 */
package com.d2d.app.ui.services

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.ServicesRepo
import com.d2d.app.swagger.models.BannerType
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.swagger.models.ServiceDto
import kotlinx.coroutines.flow.Flow

class ServicesViewModel(
    private val serviceRepo: ServicesRepo,
    private val promoRepo: PromotionRepo
): ViewModel() {

    /**
     * Always asks for the Service banner type, and passes categoryId through unchanged even when
     * it is null.
     */
    fun getServiceBanners(categoryId: String? = null): Flow<List<PromotionDto>> {
        return promoRepo.getBanners(BannerType.Service, categoryId)
    }

    /**
     * searchText defaults to null, and the fragment calls this without it.
     */
    suspend fun getServicesPaging(serviceCategoryId: String?, searchText: String? = null): Flow<PagingData<ServiceDto>> {
        return serviceRepo.getServicesPageList(serviceCategoryId, searchText)
    }
}
