/*
 * Carries a named category of question-and-answer entries, decoded by a Moshi-generated adapter
 * and made Parcelable by hand. writeToParcel writes the name, then the list size, then each entry
 * inline, and the Parcel constructor reads that same sequence back.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageCategoryDto(

    val name: kotlin.String,

    val faqs: kotlin.collections.List<com.d2d.app.swagger.models.PageFaqDto>
) : Parcelable {
    /**
     * The size read first sets how many entries are taken from the parcel; a size of 0 yields an
     * empty list, so faqs is never null after reading.
     */
    protected constructor(`in`: Parcel) : this(`in`.readString()!!, `in`.readInt().let { size -> ArrayList<PageFaqDto>(size).also { list -> (0 until size).forEach { _ -> list.add(PageFaqDto.CREATOR.createFromParcel(`in`)) } } })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(faqs.size)
        faqs.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageCategoryDto> = object : Parcelable.Creator<PageCategoryDto> {
            override fun createFromParcel(`in`: Parcel): PageCategoryDto {
                return PageCategoryDto(`in`)
            }

            override fun newArray(size: Int): Array<PageCategoryDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
