/*
 * Holds one product review that Moshi reads from JSON and that is passed between Android
 * components as a Parcel. writeToParcel and Creator.createFromParcel must write and read fields in
 * exactly the same order, because a Parcel has no field names. Each nullable rating, reviewer,
 * product, images or visibleToPublic value is preceded by an int flag, 0 for null and 1 for
 * present. Nested reviewer, product and image objects write and read their own contents.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class ProductReviewDto (
	@Json(name = "id")
	var id: String,
	@Json(name = "rating")
	var rating: Float?,
	@Json(name = "review")
	var review: String?,
	@Json(name = "reviewer")
	val reviewer: ReviewerDto?,
	@Json(name = "product")
	var product: ProductDetailDto?,
	@Json(name = "createdAt")
	var createdAt: String?,
	@Json(name = "images")
	var images: List<FileDto>?,
	@Json(name = "visibleToPublic")
	var visibleToPublic: Boolean?
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		if (rating == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The value follows its flag, so a rating of 4.5 is written as 1 then 4.5, and a null
			// rating as a single 0.
			out.writeFloat(rating!!)
		}
		// writeString handles null itself, so review and createdAt need no flag.
		out.writeString(review)
		if (reviewer == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			reviewer!!.writeToParcel(out, flags)
		}
		if (product == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			product!!.writeToParcel(out, flags)
		}
		out.writeString(createdAt)
		if (images == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The list is written as the flag, a count, then each element, so two images become 1,
			// 2, then two FileDto blocks.
			out.writeInt(images!!.size)
			for (i in images!!) {
				i.writeToParcel(out, flags)
			}
		}
		if (visibleToPublic == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// After its flag the Boolean is stored as an int: true gives 1,1, false gives 1,0 and
			// null gives 0.
			out.writeInt(if (visibleToPublic == true) 1 else 0)
		}
	}

	class Creator : Parcelable.Creator<ProductReviewDto> {
		override fun createFromParcel(parcel: Parcel): ProductReviewDto {
			// id is non-null in the constructor, so a null read here throws.
			val id = parcel.readString()!!
			val rating = if (parcel.readInt() == 0) null else parcel.readFloat()
			val review = parcel.readString()
			val reviewer = if (parcel.readInt() == 0) null else parcelableCreator<ReviewerDto>().createFromParcel(parcel)
			val product = if (parcel.readInt() == 0) null else parcelableCreator<ProductDetailDto>().createFromParcel(parcel)
			val createdAt = parcel.readString()
			val imagesNotNull = parcel.readInt() != 0
			val imagesSize = if(imagesNotNull) parcel.readInt() else 0
			val imagesTemp = ArrayList<FileDto>(imagesSize)
			for (i in 0 until imagesSize) {
				imagesTemp.add(FileDto.CREATOR.createFromParcel(parcel))
			}
			// The empty list built when the flag is 0 is dropped, so a null images value comes
			// back as null, not as an empty list.
			val images = if(imagesNotNull) imagesTemp else null
			val visibleToPublic = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			return ProductReviewDto(id, rating, review, reviewer, product, createdAt, images, visibleToPublic)
		}

		override fun newArray(size: Int): Array<ProductReviewDto?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ProductReviewDto> = Creator()
	}
}
