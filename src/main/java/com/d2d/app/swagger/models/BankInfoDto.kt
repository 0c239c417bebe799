/*
 * Holds a bank account's holder name and number, with an optional record id and bank, for JSON via
 * Moshi and for Parcelable transfer. The nested bank is written inline after an int presence flag.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Banking information.
 *
 * @param id ID of existing bank information; may be null.
 * @param accountName Account holder name.
 * @param accountNumber Bank account number.
 */
@JsonClass(generateAdapter = true)

data class BankInfoDto(

    var id: String?,

    var bank: BankDto?,

    var accountName: String,

    var accountNumber: String

): Parcelable {
    /**
     * The read order must stay id, bank flag with its bank, accountName, then accountNumber,
     * matching writeToParcel; id is read without a non-null assertion because it may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else BankDto.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Writes 0 for no bank, or else 1 followed by the bank's own fields, which BankDto's
        // parcel constructor reads back.
        if (bank == null) parcel.writeInt(0)
        else
        {
            parcel.writeInt(1)
            bank!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(accountName)
        parcel.writeString(accountNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankInfoDto> {
        override fun createFromParcel(parcel: Parcel): BankInfoDto {
            return BankInfoDto(parcel)
        }

        override fun newArray(size: Int): Array<BankInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
