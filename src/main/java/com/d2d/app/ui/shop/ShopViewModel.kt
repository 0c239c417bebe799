/*
 * Gives the shop screens one entry point over the product, cart and promotion repositories. Read
 * calls (banners, featured products, store lists, distance and delivery fees, product detail)
 * return the repository's Flow or value unchanged. The three cart-changing calls share one
 * pattern: they call the cart repository, return whether the HTTP response succeeded, and leave a
 * readable failure reason in errorMsg for the caller to show. Moshi comes from Koin, while the
 * repositories come through the constructor.
 */
package com.d2d.app.ui.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.swagger.models.BannerType
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.DeleteCartItemsDto
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShopViewModel(
    private val productRepo: ProductRepo,
    private val cartsRepo: CartsRepo,
    private val promoRepo: PromotionRepo
) : ViewModel(),
    KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which is only when a cart call must parse an error
     * body.
     */
    private val moshi: Moshi by inject()

    /**
     * Written only by addToCart, removeFromCart and updateProductQty when they fail, and never
     * reset on success. Callers should read it right after a false result, because it may still
     * hold an earlier message.
     */
    var errorMsg: String? = null

    var currentLocation: LatLng? = null

    val shouldDisplayCart: MutableLiveData<Boolean> = MutableLiveData(false)

    fun getStoreBanners(categoryId: String? = null): Flow<List<PromotionDto>> {
        // The banner type is always Product; a null category id is passed through as-is.
        return promoRepo.getBanners(
            type = BannerType.Product,
            productCategoryId = categoryId
        )
    }

    suspend fun getFeaturedProductList(categoryId: String? = null): Flow<PagingData<ProductDto>> {
        return productRepo.getFeaturedProductPageList(categoryId)
    }

    fun getFeatureStoreList(
        currentLatLng: LatLng,
        productCategoryId: String? = null
    ): Flow<List<ShopDto>> {
        return productRepo.getFeatureStoreList(
            currentLatLng,
            productCategoryId
        )
    }

    /**
     * Unlike getFeatureStoreList, this accepts a null location.
     */
    suspend fun getStorePagingList(
        currentLatLng: LatLng?,
        searchText: String? = null,
        productCategoryId: String? = null
    ): Flow<PagingData<ShopDto>> {
        return productRepo.getStorePagingList(
            currentLatLng,
            searchText,
            productCategoryId
        )
    }

    fun calculateDistanceDeliveryFee(
        currentLatLng: LatLng?,
        storeIds: List<String>
    ): Flow<List<StoreDistanceDeliveryFeeDto>> {
        // The repository takes the store ids first and the location second, the reverse of this
        // method's parameters.
        return productRepo.getStoreDistanceDeliveryFee(storeIds, currentLatLng)
    }

    suspend fun addToCart(product: ProductDto, qty: Int): Boolean {
        try {
            val res =
                cartsRepo.addToCart(
                    CreateCartItemDto(
                        quantity = qty,
                        productId = product.id
                    )
                )
            // An error body that parses to null, or has no message, sets errorMsg to null. A null
            // errorBody makes the !! throw, and the generic catch below stores that exception's
            // message.
            if (!res.isSuccessful) {
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(res.errorBody()!!.string())?.message
            }
            return res.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
        }
        // Reached only after a non-cancellation exception, so false here always comes with
        // errorMsg set from that exception.
        return false
    }

    suspend fun getAllCartItem(): List<CartItemDto> {
        return cartsRepo.getCartList()
    }

    suspend fun removeFromCart(id: String): Boolean {
        try {
            // The single id is wrapped in a one-element list because the repository only exposes a
            // bulk delete.
            val res =
                cartsRepo.deleteManyItem(
                    DeleteCartItemsDto(
                        listOf(id)
                    )
                )
            if (!res.isSuccessful) {
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(res.errorBody()!!.string())?.message
            }
            return res.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
        }
        return false
    }

    suspend fun updateProductQty(cartId: String, qty: Int): Boolean {
        try {
            val res =
                cartsRepo.updateCartItem(
                    cartId, PatchCartItemDto(
                        quantity = qty
                    )
                )
            // Failure handling matches addToCart: a parsed server message, or the exception's
            // message, ends up in errorMsg.
            if (!res.isSuccessful) {
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(res.errorBody()!!.string())?.message
            }
            return res.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
        }
        return false
    }

    suspend fun getProductById(id: String): ProductDetailDto? {
        return productRepo.getProductDetail(id)
    }
}
