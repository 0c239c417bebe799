/*
 * Gives the notifications screen the repository's paged notifications and its request to mark
 * notifications as seen.
 */
package com.d2d.app.ui.notif

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.repo.D2dRepo
import com.d2d.app.swagger.models.NotifDto
import kotlinx.coroutines.flow.Flow

class NotifViewModel (private val d2dRepo: D2dRepo) : ViewModel(){

    fun postNotifsAsSeen(): LiveData<Boolean> = d2dRepo.postSeenNotification()

    /**
     * A getter, so each read calls getNotifs again instead of reusing one flow.
     */
    val notifs: Flow<PagingData<NotifDto>> get() = d2dRepo.getNotifs()
}
