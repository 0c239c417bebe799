/*
 * Pairs a video file with its thumbnail, both FileDto values, for Moshi JSON mapping and Android
 * parceling.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoDto (


    var video: FileDto,

    var thumbnail: FileDto
    ) : Parcelable {


    /**
     * Both FileDto values are read back to back with no presence flag, which relies on
     * writeToParcel always writing video first, then thumbnail.
     */
    constructor(parcel: Parcel) : this(
        FileDto.CREATOR.createFromParcel(parcel),
        FileDto.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        video.writeToParcel(parcel, flags)
        thumbnail.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoDto> {
        override fun createFromParcel(parcel: Parcel): VideoDto {
            return VideoDto(parcel)
        }

        override fun newArray(size: Int): Array<VideoDto?> {
            return arrayOfNulls(size)
        }
    }
}
