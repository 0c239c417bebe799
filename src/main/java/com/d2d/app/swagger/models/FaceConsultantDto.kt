/*
 * Holds a question-and-answer record that is read from and written to JSON through a
 * Moshi-generated adapter, and passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in exactly that
 * order, so the two must always change together. Each nullable nested object or list is preceded
 * by an int flag, 0 for null and 1 for present. A list also writes its size before its elements.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceConsultantDto (

    @Json(name = "id")
    var id: kotlin.String,

    @Json(name = "createdAt")
    var createdAt: kotlin.String?,

    @Json(name = "updatedAt")
    var updatedAt: kotlin.String?,

    @Json(name = "question")
    var question: kotlin.String,

    @Json(name = "response")
    var response: kotlin.String?,

    @Json(name = "asker")
    var asker: com.d2d.app.swagger.models.ContactDto?,

    @Json(name = "responder")
    var responder: com.d2d.app.swagger.models.ContactDto?,

    @Json(name = "answerImages")
    var answerImages: kotlin.collections.List<com.d2d.app.swagger.models.UploadedFileDto>?,

    @Json(name = "questionImages")
    var questionImages: kotlin.collections.List<com.d2d.app.swagger.models.UploadedFileDto>?,

    @Json(name = "responseDate")
    var responseDate: kotlin.String?

) : Parcelable {

    /**
     * Strings go straight to the parcel, so a null string here reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(question)
        parcel.writeString(response)
        // Without this flag the reader could not tell whether a ContactDto body follows, and every
        // later read would be shifted.
        if(asker == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            asker!!.writeToParcel(parcel, flags)
        }
        if(responder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            responder!!.writeToParcel(parcel, flags)
        }
        // For example, two images write 1, 2 and then two UploadedFileDto bodies. An empty list
        // writes 1, 0 and reads back as an empty list, not null.
        if(answerImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            answerImages!!.let {
                parcel.writeInt(it.size)
                it.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        if(questionImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            questionImages!!.let {
                parcel.writeInt(it.size)
                it.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(responseDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FaceConsultantDto> {
        override fun createFromParcel(parcel: Parcel): FaceConsultantDto {
            // Kotlin evaluates constructor arguments left to right, which keeps these reads in
            // write order. id and question use !!, so a parcel holding null for either throws
            // NullPointerException.
            return FaceConsultantDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if(parcel.readInt() == 0) null else com.d2d.app.swagger.models.ContactDto.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else com.d2d.app.swagger.models.ContactDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) { null } else {
                    // MutableList(n) runs the lambda n times in index order, and each run consumes
                    // one UploadedFileDto from the parcel.
                    MutableList(parcel.readInt()) {
                        com.d2d.app.swagger.models.UploadedFileDto.CREATOR.createFromParcel(parcel)
                    }
                },
                if (parcel.readInt() == 0) { null } else {
                    MutableList(parcel.readInt()) {
                        com.d2d.app.swagger.models.UploadedFileDto.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<FaceConsultantDto?> {
            return arrayOfNulls(size)
        }
        
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceConsultantDto> = Creator()
    }
    
}
