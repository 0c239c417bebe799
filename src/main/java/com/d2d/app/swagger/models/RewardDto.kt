/*
 * Holds one reward record that Moshi reads from JSON and that Android can write into a Parcel and
 * rebuild from one. writeToParcel writes the fields in declaration order and
 * Creator.createFromParcel reads them back in exactly that order, so adding, removing or
 * reordering a field means changing both methods together.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardDto(
    val id: String,
    val title: String,
    val amount: Int,
    val minOrder: Int,
    val maxDiscount: Double,
    val pointsRequired: Int,
    val thumbnail: FileDto?,
    val numberOfRedemptions: Int,
    val discountType: String?
) : Parcelable {

    class Creator : Parcelable.Creator<RewardDto> {
        override fun createFromParcel(parcel: Parcel): RewardDto {
            // The reads must mirror writeToParcel. The int read before the thumbnail is a presence
            // flag: 0 means null, and any other value means FileDto data follows.
            return RewardDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                (if(parcel.readInt() == 0) null else FileDto.CREATOR.createFromParcel(parcel)),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RewardDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.title)
        parcel.writeInt(this.amount)
        parcel.writeInt(this.minOrder)
        parcel.writeDouble(this.maxDiscount)
        parcel.writeInt(this.pointsRequired)
        // Without this flag the reader could not tell whether FileDto data follows.
        parcel.writeInt(if (this.thumbnail != null) 1 else 0)
        if (this.thumbnail != null) {
            this.thumbnail.writeToParcel(parcel, flags)
        }
        parcel.writeInt(this.numberOfRedemptions)
        parcel.writeString(this.discountType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardDto> = Creator()
    }
}
