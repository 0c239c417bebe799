/*
 * Carries an optional review for a product: its rating, its text, whether the public can see it,
 * and a list of image ids. Moshi maps it to JSON, and Android parcels rebuild every field,
 * including nulls, through matching write and read orders.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewItemDto (
    val productId: String? = null,
    val rating: Float? = null,
    val review: String? = null,
    val visibleToPublic: Boolean? = null,
    val imageIds: List<String>? = null,
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.createStringArrayList()) {
    }

    /**
     * For example, a rating of 4.5f is written as the int 1 followed by the float 4.5, while a
     * null rating is written as the int 0 alone.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rating)
        }
        parcel.writeString(review)
        if (visibleToPublic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Parcel has no plain boolean slot here, so the flag is stored as the int 1 for true
            // and 0 for false after its presence flag.
            parcel.writeInt(if (visibleToPublic) 1 else 0)
        }
        // A null list is written with a length of -1, and createStringArrayList in the constructor
        // reads that back as null.
        parcel.writeStringList(imageIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewItemDto> {
        override fun createFromParcel(parcel: Parcel): ReviewItemDto {
            return ReviewItemDto(parcel)
        }

        override fun newArray(size: Int): Array<ReviewItemDto?> {
            return arrayOfNulls(size)
        }
    }

}
