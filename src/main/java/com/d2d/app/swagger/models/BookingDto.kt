/*
 * Holds one booking as decoded from JSON by a Moshi-generated adapter and lets Android components
 * pass it around as a Parcelable. Moshi maps each constructor property through its @Json name.
 * writeToParcel flattens the fields into a Parcel in a fixed sequence, and
 * Creator.createFromParcel reads them back in that same sequence to rebuild the object. Nullable
 * numbers, booleans and nested objects are written behind an int presence flag, while strings are
 * written directly. The companion's two factories build partial bookings in which nearly every
 * field is null.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * driverRated is the only non-nullable property and defaults to false. The last six properties
 * also have defaults, so Kotlin callers such as the companion factories can leave them out. Every
 * other property must be passed explicitly, even when the value is null.
 */
@JsonClass(generateAdapter = true)
data class BookingDto (

    @Json(name = "id")
    val id: kotlin.String?,

    @Json(name = "createdAt")
    val createdAt: kotlin.String?,

    @Json(name = "updatedAt")
    val updatedAt: kotlin.String?,

    @Json(name = "driver")
    val driver: DriverDto?,

    @Json(name = "driverId")
    val driverId: kotlin.String?,

    @Json(name = "couponTotal")
    val couponTotal: kotlin.Double?,

    @Json(name = "voucherTotal")
    val voucherTotal: kotlin.Double?,

    @Json(name = "deliveryFee")
    val deliveryFee: kotlin.Double?,

    @Json(name = "itemPrice")
    val itemPrice: kotlin.Double?,

    @Json(name = "itemType")
    val itemType: kotlin.String?,

    @Json(name = "bookingFlowId")
    val bookingFlowId: kotlin.String?,

    @Json(name = "couponCode")
    val couponCode: kotlin.String?,

    @Json(name = "itemWeight")
    val itemWeight: kotlin.String?,

    @Json(name = "subTotal")
    val subTotal: kotlin.Double?,

    @Json(name = "total")
    val total: kotlin.Double?,

    @Json(name = "status")
    val status: kotlin.String?,

    @Json(name = "recipientName")
    val recipientName: kotlin.String?,

    @Json(name = "recipientPhone")
    val recipientPhone: kotlin.String?,

    @Json(name = "paymentMethod")
    val paymentMethod: kotlin.String?,

    @Json(name = "bookingNumber")
    val bookingNumber: kotlin.String?,

    @Json(name = "dropOff")
    val dropOff: LatLngDto?,

    @Json(name = "driverRated")
    val driverRated: kotlin.Boolean = false,

    @Json(name = "pickUp")
    val pickUp: LatLngDto?,

    @Json(name = "transferedFee")
    val transferedFee: FileDto?,

    @Json(name = "vehicleType")
    val vehicleType: VehicleTypeDto?,

    @Json(name = "deliveryNote")
    val deliveryNote: kotlin.String?,

    @Json(name = "logs")
    val logs: LogsDto?,

    @Json(name = "receivedItemPrice")
    val receivedItemPrice: kotlin.Boolean?,

    @Json(name = "location")
    val location: kotlin.Boolean?,

    @Json(name = "isReturn")
    val isReturn: kotlin.Boolean? = null,

    @Json(name = "hasReturn")
    val hasReturn: kotlin.Boolean? = null,

    @Json(name = "completedAt")
    val completedAt: kotlin.String?,

    @Json(name = "shareUrl")
    val shareUrl: kotlin.String? = null,

    @Json(name = "owner")
    val owner: UserDto? = null,

    @Json(name = "customerBookingNumber")
    val customerBookingNumber: kotlin.String? = null,

    @Json(name = "bookingLabel")
    val bookingLabel: kotlin.String? = null

) : Parcelable{

    // Holds the CREATOR that Android's parceling needs, plus factories for bookings that carry
    // only a few known values.
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BookingDto> = Creator()

        /**
         * Copies only the eight given arguments and sets every other field to null. driverRated
         * stays false, and the defaulted trailing properties keep their defaults.
         */
        fun save(id:String?,dropOff : LatLngDto?,itemType : String?,itemWeight : String?,itemPrice :Double?
                 , recipientName : String?, recipientPhone :String?,deliveryNote : String?): BookingDto{
            return BookingDto(id = id,
                dropOff = dropOff,
                itemType = itemType,
                itemWeight = itemWeight,
                itemPrice = itemPrice,
                recipientName= recipientName,
                recipientPhone =recipientPhone,
                deliveryNote = deliveryNote,
                createdAt = null,
                updatedAt= null,
                driver= null,
                driverId= null,
                couponTotal= null,
                voucherTotal= null,
                deliveryFee= null,
                bookingFlowId= null,
                couponCode= null,
                subTotal= null,
                total= null,
                status= null,
                paymentMethod= null,
                bookingNumber= null,
                pickUp= null,
                transferedFee= null,
                vehicleType= null,
                logs= null,
                receivedItemPrice= null,
                location= null,
                completedAt = null)
        }


        /**
         * Puts the single argument into both id and bookingNumber. For example, "B1" gives id =
         * "B1" and bookingNumber = "B1", and every other field is null or defaulted.
         */
        fun emptyBookingWithJustBookingNum(bookingNumber: String?) :  BookingDto{
            return BookingDto(id = bookingNumber,
                dropOff = null,
                itemType = null,
                itemWeight = null,
                itemPrice = null,
                recipientName= null,
                recipientPhone =null,
                deliveryNote = null,
                logs=null,
                paymentMethod = null,
                driver = null,
                driverId = null,
                pickUp= null,
                transferedFee=null,
                vehicleType=null,
                createdAt = null,
                updatedAt = null,
                couponTotal = null,
                deliveryFee = null,
                bookingFlowId = null,
                couponCode = null,
                subTotal = null,
                total = null,
                status = null,
                bookingNumber = bookingNumber,
                receivedItemPrice = null,
                location = null,
                voucherTotal = null,
                completedAt = null)
        }
    }


    // Returning 0 tells the framework that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write sequence here must match the read sequence in Creator.createFromParcel field for
    // field, because a Parcel has no field names. If a field is added or moved on only one side,
    // every later read picks up the wrong bytes and produces garbage or an exception. Any new
    // field therefore goes into both methods at the same position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // Nested objects use a flag protocol. A 0 alone means null. A 1 is followed by the nested
        // object's own fields, written inline by its writeToParcel and read back by
        // DriverDto.CREATOR. The same pattern is used for dropOff, pickUp, transferedFee,
        // vehicleType, logs and owner.
        if (driver == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            driver.writeToParcel(parcel,flags)
        }
        parcel.writeString(driverId)
        // A null Double cannot be handed to writeDouble, so a flag comes first. For example,
        // couponTotal = 2.5 writes int 1 then double 2.5, while null writes only int 0. The reader
        // checks the flag before deciding whether to call readDouble.
        if (couponTotal == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(couponTotal)
        }
        if (voucherTotal == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(voucherTotal)
        }

        if (deliveryFee == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(deliveryFee)
        }
        if (itemPrice == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(itemPrice)
        }
        // Strings need no flag because Parcel.writeString accepts null and readString returns it
        // unchanged.
        parcel.writeString(itemType)
        parcel.writeString(bookingFlowId)
        parcel.writeString(couponCode)
        parcel.writeString(itemWeight)
        if (subTotal ==  null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(subTotal)
        }
        if (total ==  null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(total)
        }

        parcel.writeString(status)
        parcel.writeString(recipientName)
        parcel.writeString(recipientPhone)
        parcel.writeString(paymentMethod)
        parcel.writeString(bookingNumber)
        if (dropOff == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            dropOff.writeToParcel(parcel,flags)
        }
        // driverRated cannot be null, so one int is enough: true is written as 1 and false as 0.
        // The reader treats any nonzero value as true.
        parcel.writeInt(if (driverRated) 1 else 0)
        if (pickUp == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            pickUp.writeToParcel(parcel,flags)
        }
        if (transferedFee == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            transferedFee.writeToParcel(parcel,flags)
        }
        if (vehicleType == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            vehicleType.writeToParcel(parcel,flags)
        }
        parcel.writeString(deliveryNote)
        if (logs == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            logs.writeToParcel(parcel,flags)
        }

        // Nullable booleans take two ints, a presence flag and then the value. For example, false
        // is written as 1, 0, true as 1, 1, and null as just 0. isReturn and hasReturn follow the
        // same scheme, which lets all three states survive the round trip.
        if (receivedItemPrice == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (receivedItemPrice) 1 else 0)
        }

        if (location == null ){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (location) 1 else 0)
        }
        if (isReturn == null ){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (isReturn) 1 else 0)
        }
        if (hasReturn == null ){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (hasReturn) 1 else 0)
        }


        // These trailing fields come last in both methods. Any new field added after them has to
        // be appended in the same place on the reading side.
        parcel.writeString(completedAt)
        parcel.writeString(shareUrl)
        // The reader tests this flag with != 0 instead of == 0. Since only 0 or 1 is ever written,
        // the two tests give the same result.
        if (owner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            owner.writeToParcel(parcel,flags)
        }
        parcel.writeString( customerBookingNumber)
        parcel.writeString(bookingLabel)
    }

    // The framework uses this class through the CREATOR field to rebuild bookings from a Parcel
    // and to allocate typed arrays of them.
    class Creator : Parcelable.Creator<BookingDto>{
        override fun createFromParcel(parcel: Parcel): BookingDto {
            // Kotlin evaluates named arguments in the order they appear at the call site, not in
            // the constructor's declaration order. The sequence of named arguments below is
            // therefore the actual read sequence, and it must mirror writeToParcel exactly. Each
            // conditional expression consumes a presence flag before reading the value that
            // follows it.
            return BookingDto(
                id = parcel.readString(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                driver = if (parcel.readInt() == 0 ) null else  DriverDto.CREATOR.createFromParcel(parcel),
                driverId = parcel.readString(),
                couponTotal = if (parcel.readInt() == 0 ) null else parcel.readDouble(),
                voucherTotal = if (parcel.readInt() == 0 ) null else parcel.readDouble(),
                deliveryFee = if (parcel.readInt() == 0) null else parcel.readDouble(),
                itemPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                itemType = parcel.readString(),
                bookingFlowId = parcel.readString(),
                couponCode = parcel.readString(),
                itemWeight = parcel.readString(),
                subTotal = if (parcel.readInt() == 0) null else parcel.readDouble(),
                total = if (parcel.readInt() == 0 ) null else parcel.readDouble(),
                status = parcel.readString(),
                recipientName = parcel.readString(),
                recipientPhone = parcel.readString(),
                paymentMethod = parcel.readString(),
                bookingNumber = parcel.readString(),
                dropOff = if (parcel.readInt() ==0 ) null else LatLngDto.CREATOR.createFromParcel(parcel),
                driverRated = parcel.readInt() != 0,
                pickUp = if (parcel.readInt() ==0 ) null else LatLngDto.CREATOR.createFromParcel(parcel),
                transferedFee = if (parcel.readInt() ==0 ) null else FileDto.CREATOR.createFromParcel(parcel),
                vehicleType = if (parcel.readInt() ==0 ) null else VehicleTypeDto.CREATOR.createFromParcel(parcel),
                deliveryNote = parcel.readString(),
                logs = if (parcel.readInt() == 0 ) null else LogsDto.CREATOR.createFromParcel(parcel),
                receivedItemPrice = if (parcel.readInt() ==0) null else parcel.readInt() != 0,
                location = if (parcel.readInt() ==0) null else parcel.readInt() != 0,
                isReturn = if (parcel.readInt() ==0) null else parcel.readInt() != 0,
                hasReturn = if (parcel.readInt() ==0) null else parcel.readInt() != 0,
                completedAt = parcel.readString(),
                shareUrl = parcel.readString(),
                owner = if (parcel.readInt() != 0) UserDto.CREATOR.createFromParcel(parcel) else null,
                customerBookingNumber = parcel.readString(),
                bookingLabel = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls. The Parcel populates the slots
         * itself when it reads typed arrays.
         */
        override fun newArray(size: Int): Array<BookingDto?> {
            return arrayOfNulls(size)
        }

    }
}
