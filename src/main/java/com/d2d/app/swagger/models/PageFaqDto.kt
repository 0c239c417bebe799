/*
 * Holds one question and its answer, decoded by a Moshi-generated adapter and parceled as two
 * strings, question first.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageFaqDto(

    val question: kotlin.String,

    val answer: kotlin.String
) : Parcelable {
    /**
     * Both reads use !!, so the strings must be read in the order writeToParcel wrote them, and a
     * null in either slot makes construction throw.
     */
    protected constructor(`in`: Parcel) : this(`in`.readString()!!, `in`.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageFaqDto> = object : Parcelable.Creator<PageFaqDto> {
            override fun createFromParcel(`in`: Parcel): PageFaqDto {
                return PageFaqDto(`in`)
            }

            override fun newArray(size: Int): Array<PageFaqDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
