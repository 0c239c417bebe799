/*
 * Wraps CartsApi for the cart. Add, update, delete and checkout pass their call straight through,
 * and their exceptions reach the caller. getCartList is the only method that catches failures; it
 * reads page after page into one list.
 */
package com.d2d.app.repo

import com.d2d.app.swagger.apis.CartsApi
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CreateCartItemDto
import com.d2d.app.swagger.models.DeleteCartItemsDto
import com.d2d.app.swagger.models.PatchCartItemDto
import org.koin.core.component.KoinComponent
import retrofit2.Response

/**
 * Cart calls hand back the raw Response; callers check isSuccessful and read the error body.
 */
class CartsRepo(private val cartsApi: CartsApi) : KoinComponent {

    companion object {
        const val PAGE_SIZE = 20
    }

    suspend fun addToCart(dto: CreateCartItemDto): Response<Boolean> = cartsApi.addToCart(dto)

    /**
     * Reads every page of the cart. Any failure yields an empty list.
     */
    suspend fun getCartList(): List<CartItemDto> = try {
        val items = mutableListOf<CartItemDto>()
        do {
            // The offset is the number of items read so far. With 45 items the calls go to 0, 20
            // and 40, and the short last page of 5 ends the loop. With exactly 40 items a fourth
            // call is needed, which returns none.
            val page = cartsApi.allCartItem(limit = PAGE_SIZE, offset = items.size)
            items += page
        } while (page.size == PAGE_SIZE)
        items
    } catch (e: Exception) {
        e.printStackTrace()
        listOf()
    }

    suspend fun deleteManyItem(dto: DeleteCartItemsDto): Response<Boolean> = cartsApi.deleteMany(dto)

    suspend fun updateCartItem(id: String, dto: PatchCartItemDto): Response<Boolean> =
        cartsApi.updateCart(id, dto)

    suspend fun deleteCartItemById(id: String): Response<Boolean> = cartsApi.deleteCartById(id)

    suspend fun checkoutProduct(dto: CheckoutDto?): Response<Boolean> = cartsApi.productCheckout(dto!!)
}
