/*
 * Carries one message with its sender, receiver and attachments, parsed from JSON through a
 * Moshi-generated adapter and parcelled for Android. The parcel layout is positional:
 * Creator.createFromParcel must read values in the same order that writeToParcel writes them.
 * Nullable values are preceded by a 0 or 1 presence flag, and lists are written as a size followed
 * by their elements.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceConsultantMessageDto (

    @Json(name = "id")
    val id: kotlin.String,

    @Json(name = "reply")
    val reply: kotlin.Boolean,

    @Json(name = "content")
    val content: kotlin.String,

    @Json(name = "messageType")
    val messageType: kotlin.String,

    @Json(name = "responsed")
    val responsed: kotlin.Boolean?,

    @Json(name = "sender")
    val sender: com.d2d.app.swagger.models.ContactDto?,

    @Json(name = "receiver")
    val receiver: com.d2d.app.swagger.models.ContactDto?,

    @Json(name = "attachments")
    val attachments: kotlin.collections.List<com.d2d.app.swagger.models.UploadedFileDto>?,

    @Json(name = "createdAt")
    val createdAt: kotlin.String?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Parcel has no boolean primitive here, so the value is stored as an int that the reader
        // turns back with readInt() != 0.
        parcel.writeInt(if(reply) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(messageType)
        // A nullable Boolean takes up to two ints. For example, false writes 1, 0, true writes 1,
        // 1, and null writes only 0.
        if(responsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(responsed!!) 1 else 0)
        }
        if(sender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sender!!.writeToParcel(parcel, flags)
        }
        if(receiver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiver!!.writeToParcel(parcel, flags)
        }
        // An attachment list of three writes 1, 3 and then three UploadedFileDto bodies.
        if(attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attachments!!.let {
                parcel.writeInt(it.size)
                it.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FaceConsultantMessageDto> {
        override fun createFromParcel(parcel: Parcel): FaceConsultantMessageDto {
            // content and messageType are read with !!, like id, so nulls in those positions throw
            // when the parcel is read.
            return FaceConsultantMessageDto(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else com.d2d.app.swagger.models.ContactDto.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else com.d2d.app.swagger.models.ContactDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) { null } else {
                    // The size read just before sets how many UploadedFileDto reads the lambda
                    // performs.
                    MutableList(parcel.readInt()) {
                        com.d2d.app.swagger.models.UploadedFileDto.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FaceConsultantMessageDto?> {
            return arrayOfNulls(size)
        }
        
    }

    companion object {
        /**
         * Android finds the creator through this static field when it rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FaceConsultantMessageDto> = Creator()
    }
    
}
