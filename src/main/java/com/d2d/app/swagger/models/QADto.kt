/*
 * Holds one question-and-answer pair whose properties all have defaults, and parcels its three
 * nullable strings in a fixed order that createFromParcel reads back in the same sequence.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when an argument is left out. createFromParcel passes every field
 * explicitly, so a null string read from the parcel stays null rather than taking the default
 * text.
 */
@JsonClass(generateAdapter = true)
data class QADto(
    val id: String? = null,
    val question: String? = "\u178f\u17be\u1781\u17d2\u1789\u17bb\u17c6\u1785\u17b6\u1794\u17cb\u1795\u17d2\u178f\u17be\u1798\u1791\u17b7\u1789\u1791\u17c6\u1793\u17b7\u1789\u1793\u17c5\u179b\u17be\u1792\u17b8\u1787\u17bb\u1784\u1799\u17c9\u17b6\u1784\u178a\u17bc\u1785\u1798\u17d2\u178f\u17c1\u1785?",
    val answer: String? = "Before you can start shopping, make sure you have registered an account on brightcart. Browse through our categories/sub-categories or use the search bar to find your favorite products."
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    companion object CREATOR : Parcelable.Creator<QADto> {
        override fun createFromParcel(parcel: Parcel): QADto {
            return QADto(
                id = parcel.readString(),
                question = parcel.readString(),
                answer = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QADto?> {
            return arrayOfNulls(size)
        }
    }

}
