/*
 * Holds a banner page and its query parameters, and writes them to and reads them from an Android
 * Parcel in one fixed field order that createFromParcel must mirror.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerRefDto(
    public var page: String?,
    public var queryParams: Map<String, String>?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(page)
        // A leading 0/1 flag tells a null map apart from an empty one, so {"a":"b"} is written as
        // 1, size 1, "a", "b".
        if(queryParams == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(queryParams!!.size)
            queryParams!!.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        }
    }

    override fun describeContents(): Int = 0

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BannerRefDto> = object : Parcelable.Creator<BannerRefDto> {
            override fun createFromParcel(parcel: Parcel): BannerRefDto = BannerRefDto(
                    page = parcel.readString(),
                    queryParams = if(parcel.readInt() == 0) null else mutableMapOf<String?, String?>().also { map -> repeat(parcel.readInt()) { map[parcel.readString()] = parcel.readString() } } as Map<String, String>
            )

            override fun newArray(size: Int): Array<BannerRefDto?> = arrayOfNulls(size)
        }
    }
}
