/*
 * Parcelable data class holding a bank id, account name and account number, also annotated for a
 * generated Moshi adapter. writeToParcel and the private parcel constructor handle the three
 * strings in the same order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateUpdateBankInfoDto (

    @Json(name = "bankId")
    var bankId: kotlin.String,

    @Json(name = "accountName")
    var accountName: kotlin.String,

    @Json(name = "accountNumber")
    var accountNumber: kotlin.String

) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CreateUpdateBankInfoDto> = object : Parcelable.Creator<CreateUpdateBankInfoDto> {
            override fun createFromParcel(source: Parcel): CreateUpdateBankInfoDto = CreateUpdateBankInfoDto(source)
            override fun newArray(size: Int): Array<CreateUpdateBankInfoDto?> = arrayOfNulls(size)
        }
    }

    /**
     * All three fields are non-null, so the !! calls throw NullPointerException if the parcel
     * holds a null string or was written in a different layout.
     */
    private constructor(parcel: Parcel) : this(
        bankId = parcel.readString()!!,
        accountName = parcel.readString()!!,
        accountNumber = parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(bankId)
        writeString(accountName)
        writeString(accountNumber)
    }
}
