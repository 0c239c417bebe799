/*
 * Backs a shop screen by loading store details, products, subcategories and spotlights from
 * ProductRepo and by reading and changing the cart through CartsRepo. Each cart change returns a
 * Boolean success flag. On failure it leaves a message in errorMsg, taken from the API error body
 * or from the exception, so callers read errorMsg after a false result.
 */
package com.d2d.app.ui.shopinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.d2d.app.model.ApiError
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.DeleteCartItemsDto
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ShopDto
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShopInfoViewModel(private val repo: D2dRepo, private val productRepo: ProductRepo, private val cartsRepo: CartsRepo) : ViewModel(), KoinComponent {

    var shopInfo: ShopDto? = null

    /**
     * Only failed cart calls write this, and a later success leaves it unchanged.
     */
    var errorMsg: String? = null

    val shouldDisplayCart = MutableLiveData<Boolean>(false)

    /**
     * Resolved lazily from Koin, so it is first needed when a cart call fails with an error body.
     */
    private val moshi: Moshi by inject()

    suspend fun getShopDetails(id: String) = productRepo.getStoreDetails(id)

    /**
     * Fetches the whole cart and filters it locally; items whose product has no store are dropped,
     * since null never equals storeId.
     */
    suspend fun getAllCartItemByStore(storeId: String) = cartsRepo.getCartList().filter { it.product.store?.id == storeId }

    suspend fun addToCart(createCartItemDto: CreateCartItemDto): Boolean {
        try {
            val response = cartsRepo.addToCart(createCartItemDto)
            if (!response.isSuccessful) {
                val errorAdapter = ApiErrorJsonAdapter(moshi)
                // If the error body is null or its JSON does not parse, the exception reaches the
                // generic catch and errorMsg comes from that exception instead.
                val error: ApiError? = errorAdapter.fromJson(response.errorBody()!!.string())
                errorMsg = error?.message
            }
            return response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
            return false
        }
    }

    suspend fun removeFromCart(id: String): Boolean {
        try {
            // A single id is wrapped in a one-element list because the delete call takes a batch.
            val response = cartsRepo.deleteManyItem(DeleteCartItemsDto(listOf(id)))
            if (!response.isSuccessful) {
                val errorAdapter = ApiErrorJsonAdapter(moshi)
                val error: ApiError? = errorAdapter.fromJson(response.errorBody()!!.string())
                errorMsg = error?.message
            }
            return response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
            return false
        }
    }

    suspend fun updateProductQty(cartId: String, qty: Int): Boolean {
        try {
            val response = cartsRepo.updateCartItem(cartId, PatchCartItemDto(qty))
            if (!response.isSuccessful) {
                val errorAdapter = ApiErrorJsonAdapter(moshi)
                val error: ApiError? = errorAdapter.fromJson(response.errorBody()!!.string())
                errorMsg = error?.message
            }
            return response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMsg = e.message
            return false
        }
    }

    suspend fun getProductById(id: String) = productRepo.getProductDetail(id)
    /**
     * The repo takes descendants first, then storeId and searchText by position.
     */
    suspend fun getSubCategories(storeId: String, searchText: String? = null, descendants: Int? = null, hasProduct: String? = null) =
        productRepo.getCategoryChildrenList(descendants = descendants, storeId, searchText, hasProduct = hasProduct)

    // Trims each spotlight in place to at most 10 products
    suspend fun getProductSpotlight(storeId: String) = productRepo.getProductSpotlight(storeId)?.onEach { it.products = it.products.take(10) }


}
