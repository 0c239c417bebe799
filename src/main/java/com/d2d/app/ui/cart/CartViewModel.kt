/*
 * Loads the cart from the repository and shapes it for the cart screen, and sends quantity updates
 * and deletions back through the same repository. getCartListByShop clamps quantities, can keep a
 * single store, and groups items by store. The update and delete calls return success as a Boolean
 * and leave a message in errorMsg on failure, which the caller can read after a false result.
 */
package com.d2d.app.ui.cart

import androidx.lifecycle.ViewModel

import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.CartsRepo
import com.d2d.app.swagger.models.CartItemByShops
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ShopDto
import com.squareup.moshi.Moshi

import kotlin.math.min

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CartViewModel(
    private  val cartsRepo: CartsRepo
) : ViewModel(),
    KoinComponent {
    private val moshi: Moshi by inject()
    /**
     * Not cleared on success, so it only describes the latest failed call and is meaningful right
     * after a call returned false.
     */
    var errorMsg: String? = null
    suspend fun getCartList(): List<CartItemDto> {
        return cartsRepo.getCartList()
    }

    suspend fun getCartListByShop(storeId: String? = null): List<CartItemByShops> {

        // Quantities are changed on the fetched items themselves, and a null stockQuantity counts
        // as 0: quantity 5 with stock 3 becomes 3, and with null stock it becomes 0.
        val data = cartsRepo.getCartList()
        // Clamp each quantity to the available stock
        data.map { c->
            c.quantity = min(c.quantity,c.product.stockQuantity?:0)
        }
        // With storeId null, every item is kept; otherwise only items whose product's store id
        // equals storeId remain.
        val filteredData = storeId?.let {
            return@let data.filter {data->
                data.product.store?.id==storeId
            }
        }?: data

        // Grouping by the store object gives one CartItemByShops per distinct store value, in
        // first-seen order, and items with a null store form their own group.
        return filteredData.groupBy {
            it.product.store
        }. map{
            CartItemByShops(it.key,it.value)
        }

    }
    suspend fun updateCartQty(cartItemId: String, updateCartItemDto: PatchCartItemDto):Boolean{
        return try {
            val response = cartsRepo.updateCartItem(cartItemId,updateCartItemDto)
            if(!response.isSuccessful)
            {
                // The error body is parsed for its message field; an exception from the request or
                // the parsing goes to the catch, which stores the exception message instead.
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(response.errorBody()!!.string())?.message
            }
            return response.isSuccessful

        }catch (e:Exception){
            errorMsg = e.message
            return false
        }
    }
    suspend fun deleteCartItem(id: String):Boolean{
        return try {
            val response = cartsRepo.deleteCartItemById(id)
            if(!response.isSuccessful)
            {
                errorMsg = ApiErrorJsonAdapter(moshi).fromJson(response.errorBody()!!.string())?.message
            }
            return response.isSuccessful

        }catch (e:Exception){
            errorMsg = e.message
            return false
        }
    }

}
