/*
 * Holds checkout state for a product order and forwards lookups for shipping options, store
 * delivery fees and voucher counts to the repositories. The public vars are written and read by
 * callers, and nothing here computes them. proceedCheckoutProduct submits the order and returns
 * whether it succeeded. On failure it stores a message in errorMsg, which the caller reads after
 * getting false.
 */
package com.d2d.app.ui.checkout.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutItemDto
import com.d2d.app.swagger.models.DeliveryFeeDto
import com.d2d.app.swagger.models.FindShippingOptionsDto
import com.d2d.app.swagger.models.ShippingOptionDto
import com.d2d.app.swagger.models.StoreDeliveryFeeDto
import com.d2d.app.swagger.models.VoucherDto
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCheckoutViewModel(
    private val repo: D2dRepo,
    private val cartsRepo: CartsRepo,
    private val productRepo: ProductRepo,
    private val promoRepo: PromotionRepo
) : ViewModel(), KoinComponent {
    /**
     * Injected lazily through Koin and used only to parse checkout error bodies.
     */
    private val moshi: Moshi by inject()
    var shippingOption: ShippingOptionDto? = null
    /**
     * Starts as an empty address rather than null.
     */
    var addressDto: AddressDto? = AddressDto.emptyAddress()
    var checkoutItems: List<CheckoutItemDto>? = null
    var subTotal: Double = 0.0
    var subDiscount: Double = 0.0
    var deliveryFee: Double = 0.0
    var errorMsg: String? = null
    var voucher: VoucherDto? = null
    var userLatLngAddress: LatLng? = null
    var couponDiscount = 0.0
    var couponCode:String? =null
    suspend fun getShippingOptions(data: FindShippingOptionsDto?): List<ShippingOptionDto>? {
        return productRepo.getShippingOption(data)
    }

    fun getStoreDeliveryFee(storeDeliveryFee: StoreDeliveryFeeDto): LiveData<DeliveryFeeDto> {
        return repo.getStoreDeliveryFee(storeDeliveryFee)
    }
    suspend fun getVouchersCount(
        type: String?,
        serviceType: String? = null
    ): Int {
        return promoRepo.getVouchersCount(type, serviceType)
    }

    suspend fun proceedCheckoutProduct(
        checkoutDto: CheckoutDto?
    ): Boolean {
        return try {
            val request = cartsRepo.checkoutProduct(checkoutDto)
            if (!request.isSuccessful) {
                // A non-successful response has its error body parsed as API error JSON. If
                // parsing yields null, errorMsg becomes null. Exceptions thrown while reading or
                // parsing fall through to the generic catch below.
                val convertCodeError =
                    ApiErrorJsonAdapter(moshi).fromJson(request.errorBody()!!.string())
                errorMsg = convertCodeError?.message
            }
            request.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure, such as a network error, stores the exception message and returns
            // false.
            errorMsg = e.message
            false
        }
    }
}
