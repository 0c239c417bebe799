/*
 * Describes a page with a title, optional text content, optional structured data and an optional
 * image, decoded by a Moshi-generated adapter and parceled by hand. writeToParcel and the Parcel
 * constructor walk the fields in the same order. The nested data and image are each guarded by a
 * 0/1 int flag, and a present data object writes its categories and their entries right after its
 * flag.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageDto(

    val id: kotlin.String,

    val title: kotlin.String,

    val content: kotlin.String?,

    val data: PageDataDto?,

    val image: FileDto?
) : Parcelable {
    /**
     * id and title use !!, so a null in either slot throws; content may come back null without any
     * flag.
     */
    protected constructor(`in`: Parcel) : this(`in`.readString()!!, `in`.readString()!!, `in`.readString(), if ((`in`.readInt() == 0)) null else PageDataDto.CREATOR.createFromParcel(`in`), if ((`in`.readInt() == 0)) null else FileDto.CREATOR.createFromParcel(`in`))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(content)
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageDto> = object : Parcelable.Creator<PageDto> {
            override fun createFromParcel(`in`: Parcel): PageDto {
                return PageDto(`in`)
            }

            override fun newArray(size: Int): Array<PageDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
