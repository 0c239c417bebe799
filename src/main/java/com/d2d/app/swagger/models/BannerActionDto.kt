/*
 * Describes a banner action by name and optional string parameters. It is generated for JSON by
 * Moshi, and it is parcelled as the name and then, if present, the parameter map written as a
 * count followed by key and value pairs.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Action DTO of the banner.
 *
 * @param name Action name.
 * @param queryParams Parameters for the action.
 */
@JsonClass(generateAdapter = true)

data class BannerActionDto(

    val name: String?,

    val queryParams: Map<String, String?>?
): Parcelable {
    /**
     * Layout: presence flag, then size, then size pairs of key and value; keys are asserted
     * non-null, values may be null, and the LinkedHashMap keeps the pairs in written order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> LinkedHashMap<String, String?>(size)
            .also { map -> for (i in 0 until size) map[parcel.readString()!!] = parcel.readString() } } }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if (queryParams == null) parcel.writeInt(0)
        else
        {
            parcel.writeInt(1)
            // The count is written before the pairs so the reader knows how many key and value
            // strings to consume.
            parcel.writeInt(queryParams.size)
            queryParams.forEach { parcel.writeString(it.key); parcel.writeString(it.value) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerActionDto> {
        override fun createFromParcel(parcel: Parcel): BannerActionDto {
            return BannerActionDto(parcel)
        }

        override fun newArray(size: Int): Array<BannerActionDto?> {
            return arrayOfNulls(size)
        }
    }
}
