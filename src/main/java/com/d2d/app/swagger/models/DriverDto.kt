/*
 * Holds a driver with a required owner, an optional active state, plate, address and a list of
 * bank details, with JSON via a Moshi generated adapter. The Parcelable methods write and read
 * these fields in one fixed order. Nullable values carry int presence flags.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class DriverDto(
    val id: String,
    val owner: OwnerDto,
    val active: Boolean?,
    val plateNumber: String?,
    val address: String?,
    val bankInfos: List<BankInfoDto>?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The owner is non-null, so it is written in place with no flag.
        owner.writeToParcel(dest, flags)
        // A nullable Boolean takes two ints: 0 alone for null, or 1 followed by 1 or 0; for
        // example, false becomes 1, 0.
        if (active == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(if (active) 1 else 0)
    }
        dest.writeString(plateNumber)
        dest.writeString(address)
    // The list uses a flag, then a count, then each bank entry, matching the read in
    // createFromParcel.
    if (bankInfos == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(bankInfos.size)
      for (i in bankInfos) {
        i.writeToParcel(dest, flags)
      }
    }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DriverDto> {
            override fun createFromParcel(source: Parcel): DriverDto = DriverDto(
            source.readString(),
            OwnerDto.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else source.readInt() != 0,
            source.readString(),
            source.readString(),
            source.takeIf { it.readInt() != 0 }?.let {
          val size = it.readInt()
          ArrayList<BankInfoDto>(size).apply {
            repeat(size) {
		add(BankInfoDto.CREATOR.createFromParcel(source))
            }
          }
            }
            )

            override fun newArray(size: Int): Array<DriverDto?> = arrayOfNulls(size)
        }
    }
}
