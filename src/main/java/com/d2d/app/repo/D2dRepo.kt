/*
 * Turns calls on the remote D2dApi into values the UI can observe, mostly as liveData builders on
 * the IO dispatcher, plus a few plain flows, paged flows and suspend functions. Each method
 * catches exceptions itself, so callers never see a throw; they get a fallback value, a Pair of
 * result and error text, or no emission at all. A Moshi instance taken from Koin is shared by the
 * methods that read server error bodies into a message. Paged lists turn a page index into an
 * offset of PAGE_SIZE rows.
 */
package com.d2d.app.repo

import android.util.Log
import androidx.lifecycle.liveData
import com.d2d.app.ext.getErrorMsg
import com.d2d.app.flowOfPagingData
import com.d2d.app.model.ApiErrorJsonAdapter
import com.d2d.app.model.ApiErrorsJsonAdapter
import com.d2d.app.swagger.apis.D2dApi
import com.d2d.app.swagger.models.BookingDeliveryFee
import com.d2d.app.swagger.models.BookingDto
import com.d2d.app.swagger.models.BookingStatus
import com.d2d.app.swagger.models.CheckOutItemWithDeliveryFee
import com.d2d.app.swagger.models.CheckPaywayDto
import com.d2d.app.swagger.models.CheckoutDto
import com.d2d.app.swagger.models.CheckoutResultDto
import com.d2d.app.swagger.models.CouponDto
import com.d2d.app.swagger.models.CouponValidationDto
import com.d2d.app.swagger.models.CreateUpdateBankInfoDto
import com.d2d.app.swagger.models.DriverRatingDto
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.swagger.models.MenuDto
import com.d2d.app.swagger.models.PickUpDropOffDto
import com.d2d.app.swagger.models.ReasonDto
import com.d2d.app.swagger.models.StoreDeliveryFeeDto
import com.d2d.app.swagger.models.UpdateProfilePhotoDto
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

/**
 * Repository that wraps calls to the remote [D2dApi].
 */
class D2dRepo(private val api: D2dApi) : KoinComponent {

    companion object {
        /**
         * Rows per page for the paged lists; page index n is sent as offset n * PAGE_SIZE, so page
         * 2 asks for rows 40 to 59.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Resolved lazily from Koin on first use, so a Moshi binding must exist before any error body
     * is parsed.
     */
    private val moshi: Moshi by inject()

    //Wallet
    fun getBalance() = liveData(IO) {
        // On failure nothing is emitted, so observers of this LiveData keep no value rather than
        // getting null.
        try {
            emit(api.getBalance())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkIfLocationValid(loc: LatLngDto) = liveData(IO) {
        try {
            // Missing coordinates are sent as 0.0, and any failure emits false, so observers
            // always get a Boolean.
            emit(api.isLocationValid(loc.latitude ?: 0.0, loc.longitude ?: 0.0))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(false)
        }
    }

    //Booking
    fun getDeliveryFee(locs: List<PickUpDropOffDto>) = liveData(IO) {
        try {
            emit(api.getDeliveryFee(locs))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getStoreDeliveryFee(storeDeliveryFee: StoreDeliveryFeeDto) = liveData(IO) {
        try {
            emit(api.getStoreDeliveryFee(storeDeliveryFee))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDeliveryFeeVehicleBased(locs: List<PickUpDropOffDto>) = liveData(IO) {
        try {
            emit(api.getDeliveryFeeVehicleBased(locs))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Emits Pair(success flag, server message); the message is null on success and also null when
     * the call throws, giving Pair(false, null).
     */
    fun canBookNow() = liveData(IO) {
        var errorMsg: String? = null
        var er = false
        try {
            val res = api.canBookNow()
            if (!res.isSuccessful) {
                errorMsg = res.errorBody()?.getErrorMsg(moshi)
            }
            er = res.isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            er = false
        }
        emit(Pair(er, errorMsg))
    }

    fun confirmPaymentReceived(bookingId: String) = liveData(IO) {
        try {
            emit(api.confirmPaymentReceived(bookingId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Emits Pair(result body, error text): on an error response the body is null and the text is
     * the parsed message, falling back to the raw JSON when parsing yields null; a thrown call or
     * parse failure gives Pair(null, exception message).
     */
    fun checkout(data: CheckoutDto) = liveData(IO) {
        var r: Response<CheckoutResultDto>? = null
        var errJson: String? = null
        var bookingRes: CheckoutResultDto? = null
        try {
            r = api.checkout(data)
            if (r.errorBody() != null) {
                // The error body can be read only once, so its text is kept here and parsed from
                // this copy.
                errJson = r.errorBody()!!.string()
                println(">>> checkout error json: $errJson")
                // A quoted JSON array in the text is read with the plural adapter, taking only its
                // first message; any other body uses the single-message adapter.
                if (errJson.contains("[\"")) {
                    val errJsonAdapter = ApiErrorsJsonAdapter(moshi)
                    errJson = errJsonAdapter.fromJson(errJson)?.message?.getOrNull(0) ?: errJson
                } else {
                    val errJsonAdapter = ApiErrorJsonAdapter(moshi)
                    errJson = errJsonAdapter.fromJson(errJson)?.message ?: errJson
                }
            }
            bookingRes = r.body()
        } catch (e: Exception) {
            println("Bonjour $e")
            errJson = e.message
        }
        emit(Pair(bookingRes, errJson))
    }

    /**
     * Like checkout, but the body is read only on success and an unsuccessful response gives the
     * parsed message alone, or null if parsing finds none.
     */
    fun checkoutCheckItemsPrice(data: BookingDeliveryFee) = liveData(IO) {
        var r: Response<List<CheckOutItemWithDeliveryFee>>? = null
        var errJson: String? = null
        var bookingRes: List<CheckOutItemWithDeliveryFee>? = null
        try {
            r = api.checkoutCheckItemsPrice(data)
            if (!r.isSuccessful) {
                val errJsonAdapter = ApiErrorJsonAdapter(moshi)
                errJson = errJsonAdapter.fromJson(r.errorBody()?.string())?.message
            } else {
                bookingRes = r.body()
            }
        } catch (e: Exception) {
            println("Bonjour $e")
            errJson = e.message
        }
        emit(Pair(bookingRes, errJson))
    }

    fun getBookingPageList(
        statuses: List<String>? = null, bookingFlowId: String? = null, searchText: String? = null,
    ) =
        flowOfPagingData(PAGE_SIZE) { page ->
            api.getBookings(
                page * PAGE_SIZE, PAGE_SIZE,
                bookingFlowId = bookingFlowId, statuses = statuses, searchText = searchText
            ).rows
        }

    /**
     * A one-shot flow of at most 10 bookings; on failure it completes without emitting.
     */
    fun getBookingList(status: String? = null) = flow {
        try {
            emit(api.getBookings(limit = 10, status = status).rows)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns up to 5 bookings with the given statuses, or an empty list when the call fails.
     */
    suspend fun getRecentActiveBooking(statuses: List<String>) = try {
        api.getBookings(limit = 5, statuses = statuses).rows
    } catch (e: Exception) {
        listOf()
    }

    /**
     * Emits Pair(booking or null, error); when the call throws, the response stays null, so the
     * pair is (null, exception message).
     */
    fun getBooking(bookingNumber: String) = liveData(IO) {
        var r: Response<BookingDto>? = null
        var e: String? = null
        try {
            r = api.getBooking(bookingNumber)
            if (!r.isSuccessful) {
                e = r.errorBody()?.getErrorMsg(moshi)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            e = ex.message
        }
        emit(Pair(r?.body(), e))
    }

    /**
     * Emits Pair(success, server message); a thrown call is swallowed and yields Pair(false,
     * null).
     */
    fun updateBooking(bookingNumber: String, booking: BookingDto) = liveData(IO) {
        var r: Response<Unit>? = null
        var e: String? = null
        try {
            r = api.updateBooking(bookingNumber, booking)
            if (!r.isSuccessful) {
                e = r.errorBody()?.getErrorMsg(moshi)
            }
        } catch (ex: Exception) {
        }
        emit(Pair(r?.isSuccessful ?: false, e))
    }

    fun getCancelReasons() = liveData(IO) {
        try {
            emit(api.getCancelReasons().rows)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same result shape as updateBooking: the reason text is wrapped in ReasonDto, and a thrown
     * call emits Pair(false, null).
     */
    fun cancelBooking(bookingNumber: String, reason: String) = liveData(IO) {
        var r: Response<*>? = null
        var e: String? = null
        try {
            r = api.cancelBooking(bookingNumber, ReasonDto(reason))
            if (!r.isSuccessful) {
                e = r.errorBody()?.getErrorMsg(moshi)
            }
        } catch (ex: Exception) {
        }
        emit(Pair(r?.isSuccessful ?: false, e))
    }

    /**
     * Returns the estimate, or null when the call throws.
     */
    suspend fun getBookingEstimatedTime(bookingNumber: String) = try {
        api.getEstimatedTime(bookingNumber)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }

    fun transferFee(bookingNumber: String, photoId: String) = liveData(IO) {
        var r: Response<*>? = null
        var e: String? = null
        try {
            r = api.transferFeeToDriver(bookingNumber, UpdateProfilePhotoDto(photoId))
            if (!r.isSuccessful) {
                e = r.errorBody()?.getErrorMsg(moshi)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            e = ex.message ?: ex.toString()
        }
        // Emits only the error message; null means success, and a thrown call gives its
        // exception message.
        emit(e)
    }

    //Txn
    fun getTxnPageList() =
        flowOfPagingData(PAGE_SIZE) { page ->
            api.getTxns(page * PAGE_SIZE, PAGE_SIZE).rows
        }

    //Txn
    fun getTxn(id: String) = liveData(IO) {
        try {
            emit(api.getTxn(id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPaymentRequests() = liveData(IO) {
        try {
            emit(api.getPaymentRequest())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestPayment() = liveData(IO) {
        try {
            emit(api.requestPayment())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The server message comes from getErrorMsg with the shared Moshi instance; on failure the
     * exception is logged.
     */
    fun createBankInfo(bankInfo: CreateUpdateBankInfoDto) = liveData(IO) {
        var err: String? = null
        try {
            api.postBankInfo(bankInfo).let { if (!it.isSuccessful) err = it.errorBody().getErrorMsg(moshi) }
        } catch (e: Exception) {
            Log.e(">>>", ">>> error: ", e)
            err = e.message
        }
        // Emits null on success, otherwise the server's message or the exception message.
        emit(err)
    }

    /**
     * Same result contract as createBankInfo, but for an existing record picked by id.
     */
    fun updateBankInfo(id: String, bankInfo: CreateUpdateBankInfoDto) = liveData(IO) {
        var err: String? = null
        try {
            api.updateBankInfo(id, bankInfo).let { if (!it.isSuccessful) err = it.errorBody().getErrorMsg(moshi) }
        } catch (e: Exception) {
            Log.e(">>>", ">>> error: ", e)
            err = e.message
        }
        emit(err)
    }

    /**
     * Runs in liveData's default context rather than IO; emits the first bank info row, or null
     * when there are no rows or the call fails.
     */
    fun getBank() = liveData {
        try {
            emit(api.getBankInfo().rows.firstOrNull())
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    /**
     * Emits the bank list, or an empty list on failure, so observers always receive a value.
     */
    fun getBanks() = liveData {
        try {
            emit(api.getBanks())
        } catch (e: Exception) {
            e.printStackTrace()
            emit(listOf())
        }
    }



    /**
     * Sends the file as a multipart part named "file" with type image/jpeg, then emits the upload
     * result or null on any failure.
     */
    fun uploadFile(file: File) = liveData(IO) {
        val r = try {
            val requestBody = file.asRequestBody("image/jpeg".toMediaType())
            val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
            api.uploadFile(body)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        emit(r)
    }

    /**
     * The caller builds the part itself; on failure nothing is emitted.
     */
    fun uploadFiles(file: MultipartBody.Part) = liveData(IO) {
        try {
            emit(api.uploadFile(file))
        } catch (e: Exception) {
            println("Bonjour $e")
        }
    }

    /**
     * Two calls in order: the upload's returned id is what the profile photo update needs, so a
     * failed upload skips the update. Emits true only when both calls succeed.
     */
    fun uploadProfilePhoto(file: File) = liveData(IO) {
        var b = false
        try {
            val requestBody = file.asRequestBody("image/jpeg".toMediaType())
            val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
            val r = api.uploadFile(body)
            b = api.updateProfilePhotoDto(UpdateProfilePhotoDto(r.id)).isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            b = false
        }
        emit(b)
    }

    //Notification
    fun getNotifs() = flowOfPagingData(PAGE_SIZE) { page ->
        api.getNotifs(page * PAGE_SIZE, PAGE_SIZE).rows
    }

    /**
     * Emits whether marking notifications as seen succeeded; a thrown call emits false.
     */
    fun postSeenNotification() = liveData(IO) {
        var b = false
        try {
            b = api.postSeenNotification().isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            b = false
        }
        emit(b)
    }

    fun getNotificationsCount() = liveData(IO) {
        try {
            emit(api.getUnseenNotificationCount())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Coupon
    fun validateCoupon(data: CouponValidationDto) = liveData(IO) {
        var err: String? = null
        var r: CouponDto? = null
        try {
            val res = api.validateCoupon(data)
            if (!res.isSuccessful) {
                val errJsonAdapter = ApiErrorJsonAdapter(moshi)
                err = errJsonAdapter.fromJson(res.errorBody()?.string())?.message
            }
            r = res.body()
        } catch (e: Exception) {
            err = e.message
        }
        emit(Pair(r, err))
    }

    /**
     * Same request as validateCoupon, but any error detail is dropped: emits the coupon or null.
     */
    fun getCoupon(data: CouponValidationDto) = liveData(IO) {
        val r = try {
            api.validateCoupon(data).body()
        } catch (e: java.lang.Exception) {
            null
        }
        emit(r)
    }

    /**
     * True only for a successful response; a thrown call returns false.
     */
    suspend fun rateDriver(driverId: String, rating: DriverRatingDto): Boolean {
        return try {
            val r = api.rateDriver(driverId, rating)
            r.isSuccessful
        } catch (e: java.lang.Exception) {
            println("Error $e")
            false
        }
    }


    /**
     * Returns the rating, or null when the call throws.
     */
    suspend fun getBookingRating(bookingNumber: String): DriverRatingDto? {
        return try {
            api.getBookingRating(bookingNumber)
        } catch (e: java.lang.Exception) {
            println("Error $e")
            null
        }
    }

    /**
     * Returns the menus, or an empty list on failure.
     */
    suspend fun getMenu(): List<MenuDto> {
        return try {
            api.getMenus()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }
    suspend fun getPendingRatings(): BookingDto? {
        return try {
            // Takes the last of the completed bookings; with no rows, last() throws and the catch
            // below turns that into null.
            api.getBookingsNew(status = BookingStatus.COMPLETED.status).rows.last()

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Emits the dashboard, or null when the call throws.
     */
    fun getBadgeDashboard() = liveData(IO) {
        val res = try {
            api.getBadgeDashboard()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
        emit(res)
    }

    /**
     * Returns suggested drop-off points, or null on failure, which callers can tell apart from an
     * empty list.
     */
    suspend fun suggestDropOff(): List<LatLngDto>? {
        return try {
            api.suggestDropOff()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs in liveData's default context; emits Pair(body, error), where an error response gives a
     * null body with the parsed message and a thrown call gives (null, null).
     */
    fun checkPaywayStatus(requestData: CheckPaywayDto) = liveData {
        var err: String? = null
        val r = try {
            val res = api.checkPaywayStatus(requestData)
            if (!res.isSuccessful) {
                err = res.errorBody()?.getErrorMsg(moshi)
                println(">> error: $err")
            }
            res
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        emit(Pair(r?.body(), err))
    }
}
