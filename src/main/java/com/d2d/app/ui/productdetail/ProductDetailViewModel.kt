/*
 * Holds the product-detail screen's state and wraps product and cart repository calls. Each cart
 * change returns a Boolean success flag. When the HTTP response fails, its error body is parsed
 * with Moshi and the message goes into errorMsg. Any other exception's message lands there too, so
 * callers read errorMsg after a false result. The screen sets the public fields (qty, selectedId,
 * attrMap, unitPrice, and the rest), and addToCart's default argument reads qty and selectedId
 * when it is called.
 */
package com.d2d.app.ui.productdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData

import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductDetailViewModel(
    private val productRepo: ProductRepo,
    private val cartsRepo: CartsRepo
) : ViewModel(), KoinComponent {

    /**
     * Only the failure paths write this, so a later successful call leaves the previous message in
     * place.
     */
    var errorMsg: String? = null

    suspend fun getProductList(): Flow<PagingData<ProductDto>> = productRepo.getProductPageList()
    suspend fun getProductDetails(id: String): ProductDetailDto? = productRepo.getProductDetail(id)

    /**
     * If the caller passes no dto, one is built from the current qty and selectedId.value at call
     * time.
     */
    suspend fun addToCart(dto: CreateCartItemDto = CreateCartItemDto(qty, selectedId.value)): Boolean {
        return try {
            val result = cartsRepo.addToCart(dto)

            if (!result.isSuccessful) {
                // The repository result is a Retrofit-style Response, so a non-2xx status arrives
                // here rather than as an exception.
                val errorResponse =
                    ApiErrorJsonAdapter(moshi).fromJson(result.errorBody()!!.string())
                errorMsg = errorResponse?.message
            }
            result.isSuccessful
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates; without this
            // the generic catch below would swallow it and return false.
            throw ex
        } catch (ex: Exception) {
            this.errorMsg = ex.message
            false
        }
    }

    suspend fun updateProductQtyInCart(cartProdId: String, qty: Int): Boolean {
        return try {
            val result = cartsRepo.updateCartItem(cartProdId, PatchCartItemDto(qty))
            if (!result.isSuccessful) {
                val errorResponse =
                    ApiErrorJsonAdapter(moshi).fromJson(result.errorBody()!!.string())
                errorMsg = errorResponse?.message
            }
            result.isSuccessful
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            errorMsg = ex.message
            false
        }
    }

    suspend fun removeProductFromCart(cartProdId: String): Boolean {
        return try {
            val res = cartsRepo.deleteCartItemById(cartProdId)
            if (!res.isSuccessful) {
                val errorResponse =
                    ApiErrorJsonAdapter(moshi).fromJson(res.errorBody()!!.string())
                errorMsg = errorResponse?.message
            }
            res.isSuccessful
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            errorMsg = ex.message
            false
        }
    }

    /**
     * The whole cart is fetched and then filtered locally. Items whose product has no store are
     * dropped, because a null id never equals the non-null storeId.
     */
    suspend fun getAllCartItemByStore(storeId: String): List<CartItemDto> {
        val list = cartsRepo.getCartList()
        return list.filter { it.product.store?.id == storeId }
    }

    /**
     * This is resolved lazily from Koin on first access, so declaring it after the methods that
     * use it is fine.
     */
    private val moshi: Moshi by inject()

    val selectedId = MutableLiveData<String>()

    var qty = 1
    var productInfo: ProductDetailDto? = null
    val attrMap = mutableMapOf<String, String>()
    /**
     * This stays 0.0 until the screen sets it.
     */
    var unitPrice = 0.00
    var isOutOfStock = false
    var cartItem: CartItemDto? = null
    var thumbnails = listOf<FileDto>()
    suspend fun getProductById(id: String) = productRepo.getProductDetail(id)
}
