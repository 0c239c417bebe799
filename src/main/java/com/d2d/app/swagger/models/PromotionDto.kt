/*
 * Holds one promotion record that a Moshi-generated adapter decodes from JSON, and lets it travel
 * inside Android Parcels. writeToParcel flattens the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in the same order. The two methods must stay in step:
 * adding, removing or reordering a field in one without the other shifts every later read.
 * Nullable numbers and nested FileDto values are written behind an int marker, 0 for null and 1
 * for present, while strings are written directly.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionDto(
    val id: String,
    val title: String?,
    val status: String?,
    val content: String?,
    val description: String?,
    val amount: Double?,
    val minOrder: Double?,
    val maxDiscount: Double?,
    val userType: String?,
    val type: String?,
    val pointsRequired: Int?,
    val image: FileDto?,
    val thumbnail: FileDto?,
    val banner: FileDto?,
    val numberOfRedemptions: Int?,
    val discountType: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val endDate: String?,
    val url: String?
) : Parcelable {
    /**
     * Returns 0, which declares that the flattened form holds no special contents such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is non-null in the constructor, and createFromParcel relies on this by applying !! to
        // the first string it reads.
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(status)
        parcel.writeString(content)
        parcel.writeString(description)
        // Parcel has no nullable double, so a marker int comes first. For amount 5.0 the parcel
        // gets 1 then 5.0, and for null it gets only 0. The reader consumes the double only when
        // the marker is non-zero.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        if (minOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(minOrder)
        }
        if (maxDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(maxDiscount)
        }
        parcel.writeString(userType)
        parcel.writeString(type)
        if (pointsRequired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pointsRequired)
        }
        // The nested FileDto is written inline through its own writeToParcel, so
        // FileDto.CREATOR.createFromParcel must read exactly what that writes for the fields after
        // banner to line up.
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        if (thumbnail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        }
        if (banner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            banner.writeToParcel(parcel, flags)
        }
        if (numberOfRedemptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(numberOfRedemptions)
        }
        // writeString accepts null, so these trailing strings need no marker.
        parcel.writeString(discountType)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(endDate)
        parcel.writeString(url)
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild Parcelable
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<PromotionDto> {
        /**
         * Reads in write order, and any marker other than 0 counts as present. If the first string
         * in the parcel is null, the !! on id throws instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): PromotionDto {
            return PromotionDto(
                id = parcel.readString()!!,
                title = parcel.readString(),
                status = parcel.readString(),
                content = parcel.readString(),
                description = parcel.readString(),
                amount = parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                minOrder = parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                maxDiscount = parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                userType = parcel.readString(),
                type = parcel.readString(),
                pointsRequired = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                image = parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
                thumbnail = parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
                banner = parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) },
                numberOfRedemptions = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                discountType = parcel.readString(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                endDate = parcel.readString(),
                url = parcel.readString()
            )
        }

        /**
         * Lets the Parcel framework allocate typed arrays when reading arrays of PromotionDto;
         * every slot starts as null.
         */
        override fun newArray(size: Int): Array<PromotionDto?> {
            return arrayOfNulls(size)
        }
    }
}
