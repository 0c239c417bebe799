/*
 * Keeps checkout screen state and forwards checkout, fee, coupon, location, voucher and
 * payment-status requests to the booking, user and promotion repositories. Most calls delegate
 * directly and return the repository's LiveData or suspend result for the screen to observe.
 * validateVoucher is different: it catches failures itself, stores a readable message in
 * errorMessage, and returns null or the response body. The var fields carry selections such as
 * vehicle, drop-off mode, fee, discount and voucher between the screen and these calls.
 */
package com.d2d.app.ui.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BookingDeliveryFee
import com.d2d.app.swagger.models.CheckOutItemWithDeliveryFee
import com.d2d.app.swagger.models.CheckPaywayDto
import com.d2d.app.swagger.models.CheckPaywayStatusDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.CheckoutResultDto
import com.d2d.app.swagger.models.CouponDto
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.DeliveryFeeDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.swagger.models.VoucherDto
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckoutViewModel(
    private val repo: D2dRepo,
    private val userRepo: UserRepo,
    private val promoRepo: PromotionRepo
) : ViewModel(), KoinComponent {

    val checkoutItems = MutableLiveData<MutableList<CheckoutItemDto>>()
    var clonedUICheckoutItems: MutableList<CheckoutItemDto> = mutableListOf()
    var index: Int = -1

    var pickupPhoneNum: String? = null
    var deliveryFee: Double = 0.0
    var couponDiscount: Double = 0.0
    var vehicleList: List<DeliveryFeeDto>? = null

    var selectedVehicleId: String? = null
    var isDropOff: Boolean = false
    var currentLatLng: LatLngDto? = null

    var suggestDropOffList: List<LatLngDto>? = null
    /**
     * Written only by validateVoucher when a call fails and never cleared when one succeeds. Read
     * it right after that call returns null.
     */
    var errorMessage: String? = null

    var voucher: VoucherDto? = null

    /**
     * Resolved through KoinComponent on first use. It is needed only to build the error-body
     * adapter.
     */
    private val moshi: Moshi by inject()

    init {
        // Seeds the list with one empty item. postValue queues the value for the main thread, so
        // observers receive it after construction finishes.
        checkoutItems.postValue(mutableListOf(CheckoutItemDto()))
    }

    fun canBookNow() = repo.canBookNow()

    /**
     * Wraps the code, the fee and the optional service type into the single validation body the
     * repository takes.
     */
    fun validateCoupon(
        code: String,
        fee: Double,
        type: String? = null
    ): LiveData<Pair<CouponDto?, String?>> =
        repo.validateCoupon(CouponValidationDto(couponCode = code, deliveryFee = fee, serviceType = type))

    fun checkLocation(latLng: LatLngDto) = repo.checkIfLocationValid(latLng)

    fun getFee(dests: List<PickUpDropOffDto>) =
        repo.getDeliveryFee(dests)

    fun getFeeByVehicle(
        dests: List<PickUpDropOffDto>
    ) =
        repo.getDeliveryFeeVehicleBased(dests)

    fun checkout(data: CheckoutDto): LiveData<Pair<CheckoutResultDto?, String?>> =
        repo.checkout(data)

    suspend fun getMerchantInfo() = userRepo.getProfile()

    suspend fun getVouchers(type: String, serviceType: String? = null): Flow<PagingData<VoucherDto>> =
        promoRepo.getVouchers(type, serviceType)

    suspend fun getVouchersCount(type: String, serviceType: String? = null): Int =
        promoRepo.getVouchersCount(type, serviceType)

    suspend fun validateVoucher(body: CouponValidationDto): CouponDto? {
        val response = try {
            promoRepo.validateVoucher(body)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessage = e.message
            return null
        }
        return try {
            // On failure the server's error message is kept, the body is still returned
            if (!response.isSuccessful) {
                // For a failed response, the error body is parsed as the API's JSON error and its
                // message is kept. If that body cannot be parsed, the exception goes to the catch
                // below and its message is used instead.
                errorMessage = ApiErrorJsonAdapter(moshi)
                    .fromJson(
                        response.errorBody()!!.string()
                    )?.message
            }
            // Retrofit gives a null body for non-2xx replies, so a failed call still returns null
            // from here.
            response.body()
        } catch (e: Exception) {
            errorMessage = e.message
            null
        }
    }

    suspend fun suggestDropOff(): List<LatLngDto>? = repo.suggestDropOff()

    fun checkPaywayStatus(checkPayway: CheckPaywayDto): LiveData<Pair<CheckPaywayStatusDto?, String?>> {
        return repo.checkPaywayStatus(checkPayway)
    }

    fun checkoutItemsDeliveryFee(data: BookingDeliveryFee): LiveData<Pair<List<CheckOutItemWithDeliveryFee>?, String?>> {
        return repo.checkoutCheckItemsPrice(data)
    }
}
