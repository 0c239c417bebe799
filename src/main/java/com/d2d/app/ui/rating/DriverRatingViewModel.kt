/*
 * Passes a driver rating straight to D2dRepo and returns the repository's success flag.
 */
package com.d2d.app.ui.rating

import androidx.lifecycle.ViewModel
import com.d2d.app.repo.D2dRepo
import com.d2d.app.swagger.models.DriverRatingDto
import org.koin.core.component.KoinComponent

class DriverRatingViewModel(private val repo: D2dRepo) : ViewModel(), KoinComponent {
    /**
     * Suspends until the repository call ends, and the fragment treats false as a failed submit.
     */
    suspend fun rateDriver(driverId: String, rate: DriverRatingDto): Boolean {
        return repo.rateDriver(driverId, rate)
    }
}
