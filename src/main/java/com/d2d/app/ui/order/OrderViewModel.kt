/*
 * Serves paged order data and dashboard badge counts from two repositories. Express bookings come
 * from D2dRepo as LiveData, while product orders and service bookings come from OrderRepo as Flows
 * that callers collect themselves.
 */
package com.d2d.app.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.paging.PagingData
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.OrderRepo
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.DashboardBadgeDto
import com.d2d.app.swagger.models.OrderDto
import com.d2d.app.swagger.models.ServiceBookingDto
import kotlinx.coroutines.flow.Flow

class OrderViewModel(private val repo: D2dRepo, private val orderRepo: OrderRepo) : ViewModel() {

    /**
     * The default filter drops PENDING, and mapNotNull also leaves out any status whose text is
     * null. asLiveData collects the repository flow only while the result has active observers.
     */
    fun getExpressOrders(
        // By default every status except pending
        statuses: List<String> = BookingStatus.values()
            .filter { it != BookingStatus.PENDING }
            .mapNotNull { it.status },
        bookingFLowId: String? = null,
        searchText: String? = null
    ): LiveData<PagingData<BookingDto>> = repo
        .getBookingPageList(statuses, bookingFLowId, searchText)
        .asLiveData()

    /**
     * These are suspend functions, so they must be called from a coroutine; the search text is
     * passed straight through to the repository.
     */
    suspend fun getProductOrders(
        searchText: String? = null
    ): Flow<PagingData<OrderDto>> = orderRepo
        .getOrderProductPageList(searchText = searchText)

    suspend fun getServiceBookings(
        searchText: String? = null
    ): Flow<PagingData<ServiceBookingDto>> = orderRepo
        .getOrderServicePageList(searchText = searchText)

    /**
     * A getter, so every read delegates to the repository's getBadgeDashboard().
     */
    val badgeDashboard: LiveData<DashboardBadgeDto?>
        get() = repo.getBadgeDashboard()
}
