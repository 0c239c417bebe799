/*
 * Delegates order lookup and cancellation to the order repository. Cancellation returns only a
 * success flag and leaves any failure text in errorMsg, which callers read after the call returns.
 */
package com.d2d.app.ui.orderdetail.product

import androidx.lifecycle.ViewModel
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.OrderRepo
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductOrderDetailViewModel(
    private val repo: D2dRepo,
    private val orderRepo: OrderRepo,
) : ViewModel(), KoinComponent {
    private val moshi: Moshi by inject()
    var errorMsg: String? = null

    suspend fun getOrderDetails(orderNum: String) = orderRepo.getOrderDetails(orderNum)

    suspend fun cancelOrder(orderNum: String, reason: String): Boolean = try {
        orderRepo.cancelOrder(orderNum, reason).also {
            if (!it.isSuccessful) {
                errorMsg =
                    ApiErrorJsonAdapter(moshi).fromJson(it.errorBody()!!.string())?.message
            }
        }.isSuccessful
    } catch (e: CancellationException) {
        // Coroutine cancellation is rethrown so it still propagates, instead of being caught below
        // and reported as a failed cancel.
        throw e
    } catch (e: Exception) {
        errorMsg = e.message
        false
    }
}
