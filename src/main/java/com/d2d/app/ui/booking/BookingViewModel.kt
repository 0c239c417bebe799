/*
 * Gives booking screens one place to reach booking, fee, driver, file and setting operations,
 * forwarding each call to one of three repositories. The results come back as the repository's
 * LiveData, a suspend call, or, for the booking list, a paging flow turned into LiveData. Several
 * results pair a flag or value with a nullable String. The mutable fields are only stored here;
 * nothing in this class reads or writes them.
 */
package com.d2d.app.ui.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.paging.PagingData
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.PageRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.DeliveryFeeDto
import com.d2d.app.swagger.models.DriverDto
import com.d2d.app.swagger.models.DriverRatingDto
import com.d2d.app.swagger.models.FileDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.swagger.models.SettingDto
import com.d2d.app.swagger.models.TextDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import java.io.File

class BookingViewModel(
    private val repo: D2dRepo,
    private val pageRepo: PageRepo,
    private val userRepo: UserRepo,
) : ViewModel(), KoinComponent {
    var bookingDetail: BookingDto? = null

    var booking: BookingDto? = null
    /**
     * Starts at latitude and longitude 0.0 rather than null.
     */
    var dropOffLatLng: LatLngDto? = LatLngDto(0.0, 0.0)
    var fileId: String? = null
    fun getCancelReasons(): LiveData<List<TextDto>> {
        return repo.getCancelReasons()
    }

    fun cancelBooking(bookingNumber: String, reason: String): LiveData<Pair<Boolean,String?>> {
        return repo.cancelBooking(bookingNumber, reason)
    }

    fun getBooking(bookingNumber: String): LiveData<Pair<BookingDto?,String?>> {
        return repo.getBooking(bookingNumber)
    }

    fun updateBooking(
        bookingNumber: String,
        booking: BookingDto
    ): LiveData<Pair<Boolean, String?>> {
        return repo.updateBooking(bookingNumber, booking)
    }

    fun getBookings(
        statuses: List<String>? = null,
        bookingFLowId: String? = null
    ): LiveData<PagingData<BookingDto>> {
        // Only the flow id reaches the repository; asLiveData collects the page flow while the
        // LiveData has active observers.
        return repo.getBookingPageList(
            bookingFlowId = bookingFLowId
        ).asLiveData()
    }

    fun confirmReceivedPayment(bookingNumber: String): LiveData<Boolean> {
        return repo.confirmPaymentReceived(bookingNumber)
    }

    fun getFee(dests: List<PickUpDropOffDto>): LiveData<DeliveryFeeDto> {
        return repo.getDeliveryFee(dests)
    }
    fun getFeeByVehicle(dests: List<PickUpDropOffDto>): LiveData<List<DeliveryFeeDto>> {
        return repo.getDeliveryFeeVehicleBased(dests)
    }

    fun getDriverInfos(driverId: String): LiveData<DriverDto> {
        return userRepo.getDriverInfos(driverId)
    }

    fun transferDriverFees(bookingNumber: String, photoId: String): LiveData<String?> {
        return repo.transferFee(bookingNumber, photoId)
    }

    fun uploadFile(file: File): LiveData<FileDto> {
        // The body is always labelled image/jpeg; for a file named photo.jpg the part goes out as
        // form field "file" with filename photo.jpg.
        val requestFile: RequestBody = file.asRequestBody("image/jpeg".toMediaType())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return repo.uploadFiles(body)
    }

    /**
     * Because this is a getter, every read calls the repository again and returns a new LiveData.
     */
    val exchangeRate: LiveData<SettingDto> get() {
        // The setting is looked up by the fixed key "exchangeRate"; nothing is emitted when the
        // repository fails.
        return pageRepo.getSetting("exchangeRate")
    }
    /**
     * Must be called from a coroutine; the result may be null, which callers have to handle.
     */
    suspend fun getRating(bookingNumber: String):DriverRatingDto?{
        return repo.getBookingRating(bookingNumber)
    }

}
