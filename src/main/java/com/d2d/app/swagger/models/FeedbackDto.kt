/*
 * Holds one feedback entry with its date, text, rating and attached photos, decoded from JSON by
 * FeedbackDtoJsonAdapter and sent between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must stay in lockstep, since the fields are read back in the order
 * they were written.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.Date

// idl feedback
@JsonClass(generateAdapter = true)
data class FeedbackDto(
    // Ngày nhận feed back
    var createdAt: Date?,
    // Cảm nhận
    var feedback: String?,
    // Mức độ hài lòng
    var rating: Float?,
    // Danh sach Ảnh
    var photos:List<FileDto>?,
):Parcelable {
    /**
     * createdAt comes back through Java serialization, and the photo list is read as a presence
     * flag, then a count, then that many FileDto records.
     */
    constructor(parcel: Parcel) : this (
        parcel.readSerializable() as Date?,
        parcel.readString(),
        if (parcel.readInt() ==0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else arrayListOf<FileDto>().apply {
            (0 until parcel.readInt()).forEach {
                add(FileDto.createFromParcel(parcel))
            }
        },

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(createdAt)
        parcel.writeString(feedback)
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rating!!)
        }
        if (photos==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two photos write 1, then 2, then five strings per FileDto; an empty
            // list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(photos!!.size)
            photos!!.forEach {
                it.writeToParcel(parcel,flags)
            }

        }


    }

    companion object CREATOR : Parcelable.Creator<FeedbackDto> {
        override fun createFromParcel(parcel: Parcel): FeedbackDto {
            return FeedbackDto(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackDto?> {
            return arrayOfNulls(size)
        }
    }
}
