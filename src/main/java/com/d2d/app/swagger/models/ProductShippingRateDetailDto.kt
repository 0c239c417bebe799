/*
 * Holds the shipping cost line for one product in one shop, filled by Moshi from JSON. The JSON
 * key customDeliveryPrice is stored in shippingPrice. All seven fields are non-null and are
 * written to the Parcel without flags in a fixed order, which createFromParcel reads back by
 * position.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductShippingRateDetailDto (
	@Json(name = "productName")
	var productName: String,
	@Json(name = "productId")
	var productId: String,
	@Json(name = "total")
	var total: Double,
	@Json(name = "customDeliveryPrice")
	var shippingPrice: Double,
	@Json(name = "shopName")
	var shopName: String,
	@Json(name = "perProduct")
	var perProduct: Boolean,
	@Json(name = "quantity")
	var quantity: Int
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(productName)
		out.writeString(productId)
		out.writeDouble(total)
		out.writeDouble(shippingPrice)
		out.writeString(shopName)
		// Parcel stores the Boolean as 1 or 0, and createFromParcel treats any nonzero value as
		// true.
		out.writeInt(if (perProduct) 1 else 0)
		out.writeInt(quantity)
	}

	class Creator : Parcelable.Creator<ProductShippingRateDetailDto> {
		/**
		 * Arguments are evaluated left to right, so their order must match writeToParcel. The
		 * three strings use !!, so a null string read here throws.
		 */
		override fun createFromParcel(parcel: Parcel) =
			ProductShippingRateDetailDto(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readDouble(),
				parcel.readDouble(),
				parcel.readString()!!,
				parcel.readInt() != 0,
				parcel.readInt()
			)

		override fun newArray(size: Int): Array<ProductShippingRateDetailDto?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ProductShippingRateDetailDto> = Creator()
	}
}
