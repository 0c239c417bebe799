/*
 * Holds one shop's data as decoded from JSON by a Moshi-generated adapter and passes it between
 * Android components through a hand-written Parcelable implementation. writeToParcel emits the
 * fields in constructor order, and Creator.createFromParcel reads them back in exactly that order,
 * so the two must always change together. Strings are written directly, while every other nullable
 * field is preceded by an int presence flag: 0 means null and nothing follows, 1 means the value
 * follows. Nested files, owner and badges are written and read by their own Parcelable code.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi create a JSON adapter at build time that maps JSON keys onto these
 * constructor property names.
 */
@JsonClass(generateAdapter = true)
data class ShopDto(
    var id: String,
    var slug: String?,
    var name: String?,
    var description: String?,
    var cover: FileDto?,
    var owner: OwnerDto?,
    var startHour: String?,
    var endHour: String?,
    var banner: FileDto?,
    var logo: FileDto?,
    var thumbnail: FileDto?,
    var verified: Boolean?,
    var numberOfProducts: Int?,
    var rating: Float?,
    var isFavourite: Boolean?,
    var isOpen: Boolean?,
    var enabled: Boolean?,
    var address: String?,
    var latitude: Double?,
    var longitude: Double?,
    var timeEstimation: String?,
    var shopNumber: String?,
    val deliveryFee: Double?,
    val distance: Double?,
    val newTimeEstimation: Double?,
    val badgeTexts: List<StoreBadgeDto>?
) : Parcelable {
    companion object {
        /**
         * The Android framework locates a Parcelable's creator through a static field named
         * CREATOR, and JvmField turns this companion property into such a field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShopDto> = Creator()
    }

    class Creator : Parcelable.Creator<ShopDto> {
        /**
         * Each argument consumes the parcel in turn as either a string or a flag-then-value pair;
         * for example, verified written as 1, 0 comes back as false, while a lone 0 comes back as
         * null. Kotlin evaluates arguments left to right, so the argument order is the read order.
         */
        override fun createFromParcel(source: Parcel): ShopDto {
            return ShopDto(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else OwnerDto.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else FileDto.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readFloat(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readInt().let { size ->
                    ArrayList<StoreBadgeDto>(size).apply {
                        // Reads back size badges; a list written as 1, 2, badge, badge yields a
                        // two-item ArrayList, while a leading 0 yields null rather than an empty
                        // list.
                        repeat(size) {
                            add(StoreBadgeDto.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )
        }

        /**
         * Returns an array of nulls that the framework fills when unparcelling arrays of shops.
         */
        override fun newArray(size: Int): Array<ShopDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 declares that the parcel contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence of writes here is the parcel format; adding, removing or reordering a write
     * without the matching change in createFromParcel shifts every later field and corrupts the
     * shop that is read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(slug)
        writeString(name)
        writeString(description)
        // The flag goes out before the nested object so the reader knows whether to call
        // FileDto.CREATOR for the following bytes.
        if (cover == null) {
            writeInt(0)
        } else {
            writeInt(1); cover?.writeToParcel(this, flags)
        }
        if (owner == null) {
            writeInt(0)
        } else {
            writeInt(1); owner?.writeToParcel(this, flags)
        }
        writeString(startHour)
        writeString(endHour)
        if (banner == null) {
            writeInt(0)
        } else {
            writeInt(1); banner?.writeToParcel(this, flags)
        }
        if (logo == null) {
            writeInt(0)
        } else {
            writeInt(1); logo?.writeToParcel(this, flags)
        }
        if (thumbnail == null) {
            writeInt(0)
        } else {
            writeInt(1); thumbnail?.writeToParcel(this, flags)
        }
        if (verified == null) {
            writeInt(0)
        } else {
            // A Boolean goes out as two ints: the presence flag, then 1 for true or 0 for false.
            writeInt(1); writeInt(if (verified!!) 1 else 0)
        }
        if (numberOfProducts == null) {
            writeInt(0)
        } else {
            writeInt(1); writeInt(numberOfProducts!!)
        }
        if (rating == null) {
            writeInt(0)
        } else {
            writeInt(1); writeFloat(rating!!)
        }
        if (isFavourite == null) {
            writeInt(0)
        } else {
            writeInt(1); writeInt(if (isFavourite!!) 1 else 0)
        }
        if (isOpen == null) {
            writeInt(0)
        } else {
            writeInt(1); writeInt(if (isOpen!!) 1 else 0)
        }
        if (enabled == null) {
            writeInt(0)
        } else {
            writeInt(1); writeInt(if (enabled!!) 1 else 0)
        }
        // Strings carry their own null marker in the parcel, so address, hours and identifiers
        // need no separate presence flag.
        writeString(address)
        if (latitude == null) {
            writeInt(0)
        } else {
            writeInt(1); writeDouble(latitude!!)
        }
        if (longitude == null) {
            writeInt(0)
        } else {
            writeInt(1); writeDouble(longitude!!)
        }
        writeString(timeEstimation)
        writeString(shopNumber)
        if (deliveryFee == null) {
            writeInt(0)
        } else {
            writeInt(1); writeDouble(deliveryFee!!)
        }
        if (distance == null) {
            writeInt(0)
        } else {
            writeInt(1); writeDouble(distance!!)
        }
        if (newTimeEstimation == null) {
            writeInt(0)
        } else {
            writeInt(1); writeDouble(newTimeEstimation!!)
        }
        if (badgeTexts == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count comes before the items so the reader can size the list and knows how many
            // StoreBadgeDto records to read.
            writeInt(badgeTexts.size)
            badgeTexts.forEach { it.writeToParcel(this, flags) }
        }
        // Unit makes the with block, and so writeToParcel, return Unit as the override requires.
        Unit
    }
}
