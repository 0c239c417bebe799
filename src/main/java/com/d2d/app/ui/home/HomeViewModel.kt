/*
 * Gathers the home screen's data behind one ViewModel: the two constructor repositories, plus the
 * promotion repo, user repo and preferences that Koin supplies. Almost every method passes
 * straight through to a repository and returns LiveData, a Flow or a suspend result as that
 * repository gives it; the suspend ones must be called from a coroutine. The two public flags are
 * never changed here; the screen reads and writes them itself.
 */
package com.d2d.app.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.AppSharedPrefs
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.PageRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.BannerType
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.EstimatedTimeDto
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.swagger.models.SettingDto
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeViewModel(private val repo: D2dRepo, private val pageRepo: PageRepo) : ViewModel(), KoinComponent {

  /**
   * These injected fields are resolved lazily, on first access, not when the ViewModel is built.
   */
  private val promoRepo: PromotionRepo by inject()
  private val userRepo: UserRepo by inject()
  private val prefs: AppSharedPrefs by inject()
  val shouldDisplayRecentBooking: MutableLiveData<Boolean> = MutableLiveData(false)
  var isShowBookingBtnDisplaying = false

  /**
   * The null check alone decides the result, so a stored false counts the same as true: not the
   * first time.
   */
  fun isFirstTime() = prefs.welcomeDisplayed != true && prefs.welcomeDisplayed == null

  fun markFirstTime() {
    // After this, isFirstTime returns false because welcomeDisplayed is no longer null.
    prefs.welcomeDisplayed = true
  }

  fun isLoggedIn() = prefs.sessionToken != null

  fun getBalance(): LiveData<BalanceDto> = repo.getBalance()

  /**
   * The paged list asks only for BOOKED bookings; listOfNotNull drops the status if it is null and
   * sends an empty filter.
   */
  fun getBookings(): Flow<PagingData<BookingDto>> = repo.getBookingPageList(listOfNotNull(BookingStatus.BOOKED.status))

  fun getBookingsList(): Flow<List<BookingDto>> = repo.getBookingList()

  fun getUnseenNotificationCount(): LiveData<Int> = repo.getNotificationsCount()

  fun postSeenNotifications(): LiveData<Boolean> = repo.postSeenNotification()

  fun getPromotions(): Flow<List<PromotionDto>> = promoRepo.getBanners(BannerType.Home)

  fun getQuantityPromotions(): LiveData<List<PromotionDto>> = promoRepo.getQuantityPromotions()

  /**
   * Filters on three statuses, BOOKED, ACCEPTED and DELIVERING; any null status is dropped, so the
   * filter list can hold fewer than three.
   */
  suspend fun getRecentActiveBooking(): List<BookingDto> =
    repo.getRecentActiveBooking(
      listOfNotNull(BookingStatus.BOOKED.status, BookingStatus.ACCEPTED.status, BookingStatus.DELIVERING.status)
    )

  suspend fun getEstimatedTime(bookingNumber: String): EstimatedTimeDto? = repo.getBookingEstimatedTime(bookingNumber)

  suspend fun getMenus(): List<MenuDto> = repo.getMenu()

  suspend fun getUserPoints(): BalanceDto? = userRepo.getUserRewardPoint()

    fun getSetting(key: String): LiveData<SettingDto> = pageRepo.getSetting(key)

}
