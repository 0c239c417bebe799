/*
 * Carries a province name and code with an optional default flag, decoded by Moshi and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must keep the
 * same field order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProvinceDto(
    val name: String,
    val code: String,
    val default: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        if (default == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nullable Boolean becomes two ints, a marker then the value: true writes 1,1,
            // false writes 1,0 and null writes only 0. The reader treats any non-zero value int as
            // true.
            parcel.writeInt(if (default) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProvinceDto> {
        override fun createFromParcel(parcel: Parcel): ProvinceDto {
            return ProvinceDto(
                name = parcel.readString()!!,
                code = parcel.readString()!!,
                default = parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<ProvinceDto?> {
            return arrayOfNulls(size)
        }
    }
}
