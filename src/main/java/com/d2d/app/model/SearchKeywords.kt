/*
 * Holds a list of search keywords that Moshi converts to and from JSON through a generated
 * adapter, and that Android passes as a Parcel string list.
 */
package com.d2d.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchKeywords(var keywords:List<String>):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(keywords)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchKeywords> {
        override fun createFromParcel(parcel: Parcel): SearchKeywords {
            return SearchKeywords(parcel)
        }

        override fun newArray(size: Int): Array<SearchKeywords?> {
            return arrayOfNulls(size)
        }
    }
}
