/*
 * Parcels a list of images together with the index to show first, writing the image count, each
 * image, and then the index.
 */
package com.d2d.app.model

import android.os.Parcel
import android.os.Parcelable
import com.d2d.app.swagger.models.FileDto

data class ImageViewerData(
    val images: List<FileDto>,
    var defaultIndex: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { FileDto.CREATOR.createFromParcel(parcel) },
        parcel.readInt()
    )

    override fun writeToParcel(writeParcel: Parcel, flag: Int) {
        writeParcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(writeParcel, flag)
        }
        // The index is written last to match the constructor's read order, and it is never checked
        // against the list size.
        writeParcel.writeInt(defaultIndex)
    }


    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageViewerData> {
        override fun createFromParcel(parcel: Parcel) = ImageViewerData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ImageViewerData>(size)
    }
}
