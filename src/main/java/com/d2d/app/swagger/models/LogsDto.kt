/*
 * A log record with six optional string fields. Moshi reads it through LogsDtoJsonAdapter, and
 * Android passes it between components as a Parcelable. writeToParcel and createFromParcel must
 * use the same field order, because a parcel is read back by position.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogsDto(
    val paidAt: kotlin.String?,
    val requestedAt: kotlin.String?,
    val editByMerchant: kotlin.String?,
    val editByDriver: kotlin.String?,
    val merchantName: kotlin.String?,
    val driverName: kotlin.String?,
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back as null, so each nullable field
        // round-trips without a presence flag.
        dest.writeString(paidAt)
        dest.writeString(requestedAt)
        dest.writeString(editByMerchant)
        dest.writeString(editByDriver)
        dest.writeString(merchantName)
        dest.writeString(driverName)
    }

    companion object CREATOR : Parcelable.Creator<LogsDto> {
        override fun createFromParcel(parcel: Parcel): LogsDto {
            return LogsDto(
                paidAt = parcel.readString(),
                requestedAt = parcel.readString(),
                editByMerchant = parcel.readString(),
                editByDriver = parcel.readString(),
                merchantName = parcel.readString(),
                driverName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LogsDto?> {
            return arrayOfNulls(size)
        }
    }
}
