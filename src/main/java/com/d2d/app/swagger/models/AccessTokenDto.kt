/*
 * Holds a refresh token, an access token and an expiry. It is decoded by a Moshi-generated adapter
 * whose snake_case property names match the JSON keys. It is hand-written as Parcelable, so it can
 * be passed in Android bundles.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessTokenDto(
    val refresh_token: String,
    val access_token: String,
    val expires_in: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // This order (refresh, access, expiry) must match the argument order in createFromParcel,
        // or the two tokens swap on read.
        dest.writeString(refresh_token)
        dest.writeString(access_token)
        dest.writeLong(expires_in)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessTokenDto> =
            object : Parcelable.Creator<AccessTokenDto> {
                // Each !! throws if the parcel holds a null string at that position, because both
                // tokens are non-null here.
                override fun createFromParcel(parcel: Parcel): AccessTokenDto {
                    return AccessTokenDto(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong()
                    )
                }
                override fun newArray(size: Int): Array<AccessTokenDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
