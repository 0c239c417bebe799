/*
 * Describes a bank by id, name and an optional image, serialised by a Moshi-generated adapter and
 * parcelled field by field, with an int flag marking whether the image follows.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Bank information
 *
 * @param id Bank ID
 * @param bankName Name of the bank
 */
@JsonClass(generateAdapter = true)

data class BankDto(

    var id: String,

    var bankName: String,

    var image: FileDto?
): Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them; a flag of 0 means no image, and any
     * other value means a FileDto follows inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else FileDto.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bankName)
        // The presence flag goes first so the reader knows whether to parse a FileDto next.
        if (image == null) parcel.writeInt(0)
        else
        {
            parcel.writeInt(1)
            image!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankDto> {
        override fun createFromParcel(parcel: Parcel): BankDto {
            return BankDto(parcel)
        }

        override fun newArray(size: Int): Array<BankDto?> {
            return arrayOfNulls(size)
        }
    }
}
