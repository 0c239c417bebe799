/*
 * Parcelable option pair, so chosen attributes can be put in Bundles and Intents. The Parcel
 * constructor reads name and then value, in the same order writeToParcel writes them. The class is
 * also read from JSON by Moshi.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * One chosen product option, e.g. name "color" and value "red". Equality is by both fields, which
 * is how a product variant is matched among its siblings.
 */
@JsonClass(generateAdapter = true)
data class ProductAttrDto(
    var name: String,
    var value: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the name Android looks up to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductAttrDto> {
        override fun createFromParcel(parcel: Parcel): ProductAttrDto {
            return ProductAttrDto(parcel)
        }

        override fun newArray(size: Int): Array<ProductAttrDto?> {
            return arrayOfNulls(size)
        }
    }
}
