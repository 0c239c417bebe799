/*
 * Enum of service kinds that parcels itself by constant name, not by code.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The kind of service a voucher or coupon applies to; code is the value the API takes.
 */
enum class ServiceType(val code: String) : Parcelable {
    Delivery("delivery"),
    Product("product");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, such as "Delivery", and not code; createFromParcel's valueOf
        // throws for a name that is not a constant.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ServiceType> {
        override fun createFromParcel(parcel: Parcel): ServiceType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ServiceType?> {
            return arrayOfNulls(size)
        }
    }
}
