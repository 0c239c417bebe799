/*
 * Wraps ServicesRepo for the service order detail screens. The detail and rating lookups pass the
 * repo's results straight through, while rateService and cancelService turn an HTTP response into
 * a Boolean. On a failed response or a thrown exception, those two leave a message in errorMsg,
 * which the caller reads only after a false return. Both methods share errorMsg and neither clears
 * it on success, so it keeps the text of the last failure.
 */
package com.d2d.app.ui.orderdetail.service

import androidx.lifecycle.ViewModel
import com.d2d.app.model.ApiError
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.ServicesRepo
import com.d2d.app.swagger.models.ServiceOrderDetailDto
import com.d2d.app.swagger.models.ServiceRatingDto
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServiceOrderDetailViewModel(
    private val serviceRepo: ServicesRepo
) : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, and used only to build the error-body adapter.
     */
    private val moshi: Moshi by inject()

    var errorMsg: String? = null

    suspend fun getServiceOrderDetail(serviceBookingNum: String): ServiceOrderDetailDto? {
        return serviceRepo.getServiceBookingDetail(serviceBookingNum)
    }

    suspend fun rateService(rating: ServiceRatingDto): Boolean {
        return try {
            val response = serviceRepo.serviceRating(rating)
            if (!response.isSuccessful) {
                val errorAdapter = ApiErrorJsonAdapter(moshi)
                // If the error body is missing, !! throws, and the generic catch below turns that
                // into a false return carrying the exception's message.
                val apiError: ApiError? = errorAdapter.fromJson(response.errorBody()!!.string())
                errorMsg = apiError?.message
            }
            response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("Bonjour $e")
            errorMsg = e.message
            false
        }
    }

    suspend fun getBookingServiceRating(bookingNum: String): ServiceRatingDto? {
        return serviceRepo.getServiceRating(bookingNum)
    }

    suspend fun cancelService(serviceNumber: String, reason: String): Boolean {
        return try {
            val response = serviceRepo.cancelService(serviceNumber, reason)
            if (!response.isSuccessful) {
                val errorAdapter = ApiErrorJsonAdapter(moshi)
                val apiError: ApiError? = errorAdapter.fromJson(response.errorBody()!!.string())
                errorMsg = apiError?.message
            }
            response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
            false
        }
    }

}
