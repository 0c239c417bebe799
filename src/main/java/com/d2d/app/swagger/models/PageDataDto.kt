/*
 * Groups a subtitle with a list of categories, decoded by a Moshi-generated adapter and parceled
 * by hand. The list is written as a count followed by each category inline, and each category
 * writes its own entries the same way, so one parcel holds the whole tree.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageDataDto(

    val subTitle: kotlin.String,

    val categories: kotlin.collections.List<com.d2d.app.swagger.models.PageCategoryDto>
) : Parcelable {
    /**
     * Reading takes exactly count categories in order; a count of 0 leaves an empty list.
     */
    protected constructor(`in`: Parcel) : this(`in`.readString()!!, `in`.readInt().let { size -> ArrayList<PageCategoryDto>(size).also { list -> (0 until size).forEach { _ -> list.add(PageCategoryDto.CREATOR.createFromParcel(`in`)) } } })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subTitle)
        parcel.writeInt(categories.size)
        categories.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageDataDto> = object : Parcelable.Creator<PageDataDto> {
            override fun createFromParcel(`in`: Parcel): PageDataDto {
                return PageDataDto(`in`)
            }

            override fun newArray(size: Int): Array<PageDataDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
