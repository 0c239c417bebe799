/*
 * Holds the form state for booking a service and loads data for it through the service and user
 * repositories. The screen sets the public fields, then calls shouldEnableNextBtn so that
 * buttonStateCtrl tells observers whether the next button may be enabled. At the end,
 * proceedCheckoutService sends the checkout and returns whether it succeeded. On failure it leaves
 * a message in errorMsg for the caller to read.
 */
package com.d2d.app.ui.checkout.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.ServicesRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.ServiceCheckoutDto
import com.d2d.app.swagger.models.ServiceDetailsDto
import com.d2d.app.swagger.models.ServicePriceDto
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Moshi

import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServiceCheckoutViewModel(private val serviceRepo: ServicesRepo, private val userRepo : UserRepo, ) : ViewModel(), KoinComponent {

    private val moshi: Moshi by inject()

    val listOfUnits = listOf(1,2,3,4,5,6)

    var numberOfUnits: Int ?= null;
    var checkoutData : ServiceCheckoutDto ?= null
    var serviceDetail : ServiceDetailsDto ?= null
    var userPhone: String ?= null
    var userSelectedDate: Date ?= null
    var userAddress: LatLngDto ?= null
    var userLatLngAddress: LatLng ?= null

    var addressDto: AddressDto ?= AddressDto.emptyAddress()

    val buttonStateCtrl = MutableLiveData<Boolean>()
    var errorMsg: String ?= null

    fun shouldEnableNextBtn() {
        // addressDto starts as emptyAddress() rather than null, so in practice the result turns on
        // the picked location and the unit count.
        val shouldEnable = addressDto != null && userLatLngAddress != null && numberOfUnits != null
        // postValue may be called from any thread, but observers only see the latest value if
        // several posts arrive before it is delivered.
        buttonStateCtrl.postValue(shouldEnable)
    }

    suspend fun getServicePriceList(id: String) : List<ServicePriceDto>? {
        return serviceRepo.getServicePriceList(id)
    }

    suspend fun getMerchantInfo() : ProfileDto? {
        return userRepo.getProfile()
    }

    suspend fun getServiceDetail(serviceId: String) : ServiceDetailsDto? {
        return serviceRepo.getService(serviceId)
    }

    /**
     * Returns true only for a successful response. Each failure path sets errorMsg, though it can
     * be null if the error body or exception carries no message.
     */
    suspend fun proceedCheckoutService(checkoutDto: ServiceCheckoutDto) :  Boolean {
        try {
            val checkoutRes = serviceRepo.serviceCheckout(checkoutDto)
            if (!checkoutRes.isSuccessful) {
                // Parse the API error body to expose its message
                val adapter = ApiErrorJsonAdapter(moshi)
                // If errorBody() is null, the !! throws, and the generic catch below stores that
                // exception's message instead.
                val errorMsgModel = adapter.fromJson(checkoutRes.errorBody()!!.string())
                errorMsg = errorMsgModel?.message
            }
            return checkoutRes.isSuccessful

        } catch (ex: CancellationException) {
            // Rethrowing cancellation lets the coroutine stop normally instead of being reported
            // as a failed checkout.
            throw ex
        } catch (ex: Exception) {
            println("Bonjour $ex")
            errorMsg = ex.message
        }
        return false
    }
}
