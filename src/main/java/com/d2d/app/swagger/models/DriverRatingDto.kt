/*
 * Holds one driver rating, with two numeric scores, a comment and a public-visibility flag. Moshi
 * reads and writes it through the adapter beside it, and it can be passed in an Android Parcel.
 * rateDriver builds a new rating with no id and with visibleToPublic left at its default of true.
 */
package com.d2d.app.swagger.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DriverRatingDto(
    var id: String?,
    var bookingNumber: String?,
    var mannerTimelineRating: Double = 0.0,
    var appOverallRating: Double = 0.0,
    var comment: String?,
    var visibleToPublic: Boolean? = true
) : Parcelable {
    companion object {
        fun rateDriver(
            bookingNum: String,
            mannerTimelineRating: Double,
            appOverallRating: Double,
            comment: String?
        ): DriverRatingDto {
            return DriverRatingDto(
                id = null,
                bookingNumber = bookingNum,
                mannerTimelineRating = mannerTimelineRating,
                appOverallRating = appOverallRating,
                comment = comment
            )
        }
    }
}
