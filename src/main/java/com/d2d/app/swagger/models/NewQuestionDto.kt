/*
 * A single required question string, sent as JSON through Moshi and passed in a parcel.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewQuestionDto(
    val question: kotlin.String,
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
    }

    companion object CREATOR : Parcelable.Creator<NewQuestionDto> {
        override fun createFromParcel(parcel: Parcel): NewQuestionDto {
            return NewQuestionDto(
                question = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewQuestionDto?> {
            return arrayOfNulls(size)
        }
    }
}
