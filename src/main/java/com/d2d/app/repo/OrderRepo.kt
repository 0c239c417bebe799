/*
 * Lists product orders and service bookings as paged flows, filtered by searchText when it is
 * given. It also reads or cancels a single order by its number. flowOfPagingData builds each page
 * from the response's rows. The details read swallows failures, while cancel returns the raw
 * Response and lets exceptions through.
 */
package com.d2d.app.repo

import androidx.paging.PagingData
import com.d2d.app.flowOfPagingData
import com.d2d.app.swagger.apis.OrdersApi
import com.d2d.app.swagger.models.OrderDetailsDto
import com.d2d.app.swagger.models.OrderDto
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.ServiceBookingDto
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import retrofit2.Response

class OrderRepo(private val ordersApi: OrdersApi) : KoinComponent {

    companion object {
        const val PAGE_SIZE = 20
    }

    fun getOrderProductPageList(searchText: String? = null): Flow<PagingData<OrderDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            ordersApi.getProductOrders(page * PAGE_SIZE, PAGE_SIZE, searchText = searchText).rows
        }

    fun getOrderServicePageList(searchText: String? = null): Flow<PagingData<ServiceBookingDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            ordersApi.getServiceBookings(page * PAGE_SIZE, PAGE_SIZE, searchText = searchText).rows
        }

    /**
     * Any failure yields null.
     */
    suspend fun getOrderDetails(orderNum: String): OrderDetailsDto? = try {
        ordersApi.getOrderByNumber(orderNum)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    suspend fun cancelOrder(orderNum: String, reason: String): Response<Boolean> =
        ordersApi.requestCancel(orderNum, ReasonDto(reason))
}
