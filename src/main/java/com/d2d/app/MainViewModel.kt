/*
 * Exposes repository data to the main screen: a suspending lookup for a booking awaiting a rating,
 * the dashboard badge as LiveData, and a Unit trigger that observers can use to request a refresh.
 */
package com.d2d.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.d2d.app.repo.D2dRepo
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.DashboardBadgeDto
import javax.inject.Inject
import org.koin.core.component.KoinComponent

class MainViewModel @Inject constructor(
    private val repo: D2dRepo
) : ViewModel(), KoinComponent {
    val refreshTrigger = MutableLiveData<Unit>()

    /**
     * Returns null when the repository reports no booking pending a rating.
     */
    suspend fun getPendingRating(): BookingDto?  = repo.getPendingRatings()

    fun getBadgeDashboard(): LiveData<DashboardBadgeDto?> {
        return repo.getBadgeDashboard()
    }
}
