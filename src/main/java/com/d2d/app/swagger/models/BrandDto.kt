/*
 * Holds a brand's id, name, description and three optional FileDto images as a Moshi JSON model
 * that is also Parcelable. writeToParcel writes the strings first, then, for each image, an int
 * flag followed by that FileDto's own parcel data when the flag is 1. The secondary constructor
 * reads them back in the same order and hands each image to FileDto.CREATOR.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandDto(
    var id: String,
    var name: String?,
    var description: String?,
    var banner: FileDto?,
    var logo: FileDto?,
    var image: FileDto?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString() as String,
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(description)
            // Each image has its own flag, so a brand with only a logo writes 0, then 1 plus the
            // logo's data, then 0, and the reader must check each flag before it reads any FileDto
            // data.
            writeInt(if (banner == null) 0 else 1)
            if (banner != null){
                banner!!.writeToParcel(this, flags)
            }
            writeInt(if (logo == null) 0 else 1)
            if (logo != null){
                logo!!.writeToParcel(this, flags)
            }
            writeInt(if (image == null) 0 else 1)
            if (image != null){
                image!!.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandDto> = object : Parcelable.Creator<BrandDto> {
            override fun createFromParcel(source: Parcel): BrandDto = BrandDto(source)

            override fun newArray(size: Int): Array<BrandDto?> = arrayOfNulls(size)
        }
    }
}
