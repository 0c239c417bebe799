/*
 * Serves a product screen with paged product lists, single product details and cart changes, each
 * passed through to the product or cart repository. The three cart changes share one pattern: they
 * return whether the HTTP response succeeded, and on failure they store a readable message in
 * errorMsg for the caller to show. That message comes from the parsed API error body or from the
 * thrown exception's message.
 */
package com.d2d.app.ui.product

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.DeleteCartItemsDto
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductViewModel(private val d2dRepo: D2dRepo, private val productRepo: ProductRepo,private val cartsRepo: CartsRepo) :
    ViewModel(), KoinComponent {
    /**
     * Set only on failure and never cleared, so after a success it still holds the last failure's
     * text; read it only right after a call returns false.
     */
    var errorMsg: String? = null
    /**
     * Resolved lazily through Koin on first access, which is the first failed cart response.
     */
    private val moshi: Moshi by inject()

   /**
    * The repository takes searchText first, so the arguments are reordered here.
    */
   suspend fun getProductByCategory(categoryId: String? = null, storeId: String? = null,                                        searchText: String? = null): Flow<PagingData<ProductDto>> {
       return productRepo.getProductPageList(searchText,categoryId,storeId)
   }

    /**
     * A null storeId keeps only items whose product has no store id. Any exception gives an empty
     * list, indistinguishable from an empty cart.
     */
    suspend fun getAllCartItemsByStore(storeId: String? = null):List<CartItemDto>{
        return try {
            cartsRepo.getCartList().filter { it.product.store?.id==storeId }
        }catch (e:Exception){
            emptyList()
        }
    }

    suspend fun addToCart(product: ProductDto, qty:Int): Boolean{
        return try {
            val response=cartsRepo.addToCart(CreateCartItemDto(qty,product.id))
            if(!response.isSuccessful){
                val adapter = ApiErrorJsonAdapter(moshi)
                val error = adapter.fromJson(response.errorBody()!!.string())
                errorMsg=error?.message
            }
            response.isSuccessful
        }catch (e:Exception){
            errorMsg=e.message
            false
        }
    }
    suspend fun removeFromCart(id:String): Boolean{
        return try {
            // The bulk delete endpoint is reused by wrapping the single id in a one-element list.
            val response=cartsRepo.deleteManyItem(DeleteCartItemsDto(listOf(id)))
            if(!response.isSuccessful){
                val adapter = ApiErrorJsonAdapter(moshi)
                val error = adapter.fromJson(response.errorBody()!!.string())
                errorMsg=error?.message
            }
            response.isSuccessful
        }catch (e:Exception){
            errorMsg=e.message
            false
        }
    }
    /**
     * Sets the cart line identified by cartId to qty.
     */
    suspend fun updateProductQty(cartId:String,qty:Int): Boolean{
        return try {
            val response=cartsRepo.updateCartItem(cartId,PatchCartItemDto(qty))
            if(!response.isSuccessful){
                val adapter = ApiErrorJsonAdapter(moshi)
                val error = adapter.fromJson(response.errorBody()!!.string())
                errorMsg=error?.message
            }
            response.isSuccessful
        }catch (e:Exception){
            errorMsg=e.message
            false
        }
    }
    suspend fun getProductById(id: String): ProductDetailDto? {
        return productRepo.getProductDetail(id)
    }
}
