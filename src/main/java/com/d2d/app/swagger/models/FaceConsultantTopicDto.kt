/*
 * Carries one consultation topic between a sender and a receiver contact, decoded from JSON by
 * Moshi and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back one value
 * after another, and each nullable non-string field is preceded by a 0/1 presence int.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceConsultantTopicDto(
    val id: String,
    val responsed: Boolean?,
    val sender: ContactDto?,
    val receiver: ContactDto?,
    val content: String?,
    val createdAt: String?,
) : Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel wrote them; the !! on id throws
     * NullPointerException if a null string was written in that slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ContactDto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContactDto.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The nullable Boolean takes up to two ints: null writes a single 0, while false writes 1
        // then 0, which the constructor reads as present and then false.
        if (responsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (responsed) 1 else 0)
        }
        if (sender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sender.writeToParcel(parcel, flags)
        }
        if (receiver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiver.writeToParcel(parcel, flags)
        }
        parcel.writeString(content)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaceConsultantTopicDto> {
        override fun createFromParcel(parcel: Parcel): FaceConsultantTopicDto {
            return FaceConsultantTopicDto(parcel)
        }

        override fun newArray(size: Int): Array<FaceConsultantTopicDto?> {
            return arrayOfNulls(size)
        }
    }
}
