/*
 * Serves the service screens: a paged service list filtered by category and search text, and
 * lookups by service id or booking number. It also sends checkout, rating and cancel submissions.
 * Each lookup wraps its call in try and logs the stack trace. Submissions pass exceptions straight
 * through.
 */
package com.d2d.app.repo

import androidx.paging.PagingData
import com.d2d.app.flowOfPagingData
import com.d2d.app.swagger.apis.ServicesApi
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceDetailsDto
import com.d2d.app.swagger.models.ServiceDto
import com.d2d.app.swagger.models.ServiceOrderDetailDto
import com.d2d.app.swagger.models.ServicePriceDto
import com.d2d.app.swagger.models.ServiceRatingDto
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import retrofit2.Response

/**
 * Reads turn any failure into null; writes hand back the raw Response for the caller to check.
 */
class ServicesRepo(private val servicesApi: ServicesApi) : KoinComponent {

    companion object {
        const val PAGE_SIZE = 20
    }

    fun getServicesPageList(
        serviceCategoryId: String? = null,
        searchText: String? = null,
    ): Flow<PagingData<ServiceDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            servicesApi.getServices(
                searchText = searchText,
                serviceCategoryId = serviceCategoryId,
                limit = PAGE_SIZE,
                offset = page * PAGE_SIZE
            ).rows
        }

    /**
     * Null here means the call failed, which is distinct from an empty list.
     */
    suspend fun getServicePriceList(id: String): List<ServicePriceDto>? = try {
        servicesApi.getServicesPriceList(id)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    suspend fun getService(serviceId: String): ServiceDetailsDto? = try {
        servicesApi.getServiceById(serviceId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Not caught, so the caller must handle both a thrown network error and an unsuccessful
     * Response.
     */
    suspend fun serviceCheckout(dto: ServiceCheckoutDto): Response<Unit> = servicesApi.checkoutService(dto)

    suspend fun getServiceBookingDetail(serviceBookingNum: String): ServiceOrderDetailDto? = try {
        servicesApi.getServiceOrderDetail(serviceBookingNum)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Null also when the booking has no rating yet.
     */
    suspend fun getServiceRating(serviceBookingNum: String): ServiceRatingDto? = try {
        servicesApi.getServiceRating(serviceBookingNum)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Sends the whole ServiceRatingDto: the booking number, the rating and the optional comment.
     */
    suspend fun serviceRating(rating: ServiceRatingDto): Response<Unit> = servicesApi.serviceRating(rating)

    suspend fun cancelService(serviceBookingNum: String, reason: String): Response<Unit> =
        servicesApi.cancelService(serviceBookingNum, ReasonDto(reason))
}
