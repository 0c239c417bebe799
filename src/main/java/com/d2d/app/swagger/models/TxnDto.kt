/*
 * Describes one transaction: a required id, optional timestamps, type, amount and transaction
 * number, and optional nested logs, data and attachment objects. It is converted to and from JSON
 * by Moshi and passed as a Parcelable. writeToParcel writes each nested object inline by calling
 * its own writeToParcel, and createFromParcel rebuilds it with the matching CREATOR, so both sides
 * must keep the same field order.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TxnDto(
    val id: String,
    val createdAt: String?,
    val updatedAt: String?,
    val type: String?,
    val amount: Double?,
    val logs: LogsDto?,
    val data: DataDto?,
    val transactionNumber: String?,
    val attachment: FileDto?
): Parcelable {

    // Each nullable non-string value is preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no flag because writeString and readString carry null themselves. Only id
        // is forced non-null on reading.
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(type)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        if (logs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline rather than with writeParcelable, so reading
            // must call LogsDto.CREATOR directly at this position.
            logs.writeToParcel(parcel, flags)
        }
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(transactionNumber)
        if (attachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attachment.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TxnDto> {
        override fun createFromParcel(parcel: Parcel): TxnDto {
            // The reads follow the write order: four strings, then the flagged amount, logs and
            // data, then the transaction number, then the flagged attachment.
            return TxnDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else LogsDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DataDto.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else FileDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TxnDto?> {
            return arrayOfNulls(size)
        }
    }
}
