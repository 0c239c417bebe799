/*
 * Names the two voucher screens, each with a string type, and parcels a value by its enum constant
 * name.
 */
package com.d2d.app.model

import android.os.Parcel
import android.os.Parcelable

enum class VoucherScreenType(val type : String) : Parcelable{
    CURRENT("current"),
    PAST("past")

    ;



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(name)
    }


    companion object CREATOR : Parcelable.Creator<VoucherScreenType> {
        override fun createFromParcel(parcel: Parcel): VoucherScreenType {
            // valueOf expects the constant name that writeToParcel wrote, such as "PAST", not the
            // type string "past", and any other string throws.
            return VoucherScreenType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VoucherScreenType?> {
            return arrayOfNulls(size)
        }
    }
}
