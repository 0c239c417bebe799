/*
 * Carries the ids of the cart items to delete. Moshi generates its JSON adapter, and the
 * Parcelable methods write the whole list with writeStringList and rebuild it with
 * createStringArrayList.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class DeleteCartItemsDto(
    val itemIds: List<String>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this back as a single string list, so the two must stay in step.
        dest.writeStringList(itemIds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeleteCartItemsDto> {
            override fun createFromParcel(source: Parcel): DeleteCartItemsDto = DeleteCartItemsDto(
            source.createStringArrayList()
            )

            override fun newArray(size: Int): Array<DeleteCartItemsDto?> = arrayOfNulls(size)
        }
    }
}
