/*
 * Converts `CheckoutDto` to and from JSON by name, using Moshi's reader and writer. `fromJson`
 * collects each known name into a local, skips unknown names, and records in a bit mask which
 * defaulted fields were present. If every defaulted field was seen, it calls the primary
 * constructor directly. Otherwise it calls the Kotlin synthetic default-arguments constructor,
 * found by reflection once and then cached in `constructorRef`. `toJson` writes the fields in the
 * same order as `options`.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CheckoutDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutDto>() {
    /**
     * The index of each name here is the branch number in `fromJson`'s `when` and also the bit
     * position in `mask0`. Reordering this list without updating both would assign values to the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paymentMethod", "vehicleTypeId", "pickUpNumber", "couponCode",
            "voucherId", "dropOffAt", "shippingAddress", "note", "returnBookingNumber", "items",
            "clearCart")

    /**
     * This adapter is used only for `paymentMethod`, the one non-null string. A JSON null for it
     * is rejected in `fromJson`.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "paymentMethod")

    /**
     * A single nullable string adapter serves all the optional string fields. The trailing name is
     * only the property label Moshi uses.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "vehicleTypeId")

    private val nullableAddressDtoAdapter: JsonAdapter<AddressDto?> =
        moshi.adapter(AddressDto::class.java, emptySet(), "shippingAddress")

    /**
     * The list's element type is built as a parameterized type, so Moshi resolves
     * `CheckoutItemDto` elements rather than raw objects.
     */
    private val listOfCheckoutItemDtoAdapter:
            JsonAdapter<List<CheckoutItemDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutItemDto::class.java),
            emptySet(), "items")

    /**
     * The boxed Boolean type lets a JSON null come through as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "clearCart")

    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CheckoutDto").append(')') }

    public override fun fromJson(reader: JsonReader): CheckoutDto {
        var paymentMethod: String? = null
        var vehicleTypeId: String? = null
        var pickUpNumber: String? = null
        var couponCode: String? = null
        var voucherId: String? = null
        var dropOffAt: String? = null
        var shippingAddress: AddressDto? = null
        var note: String? = null
        var returnBookingNumber: String? = null
        var items: List<CheckoutItemDto>? = null
        var clearCart: Boolean? = null
        // All bits start set. Each bit that is still set at the end marks a constructor parameter
        // whose default must be used, with bit i matching parameter i.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // `selectName` returns the index of the name in `options`, or -1 for an unrecognised
            // name.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    paymentMethod = this.stringAdapter.fromJson(reader)
                    if (paymentMethod == null) {
                        // An explicit JSON null is an error here, unlike the optional fields,
                        // which accept null.
                        throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    vehicleTypeId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    pickUpNumber = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    couponCode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    voucherId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    dropOffAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    shippingAddress = this.nullableAddressDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    note = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    returnBookingNumber = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    // `items` has no default value, so it clears no bit, and bit 9 (0x200) stays
                    // set in every case.
                    items = this.listOfCheckoutItemDtoAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }

                10 -> {
                    clearCart = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0x5ff sets bits 0–8 and 10, so this equality holds only when all ten defaulted fields
        // appeared, leaving bit 9 alone. For example, JSON with only `paymentMethod` and `items`
        // gives a mask of 0xFFFFFFFE, which takes the reflective path.
        if (mask0 == 0x000005ff.inv()) {
            return CheckoutDto(
                paymentMethod = paymentMethod!!,
                vehicleTypeId = vehicleTypeId,
                pickUpNumber = pickUpNumber,
                couponCode = couponCode,
                voucherId = voucherId,
                dropOffAt = dropOffAt,
                shippingAddress = shippingAddress,
                note = note,
                returnBookingNumber = returnBookingNumber,
                items = items ?: throw Util.missingProperty("items", "items", reader),
                clearCart = clearCart,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructorResult =
                this.constructorRef ?:
                    run {
                        // The synthetic constructor takes the normal parameters, then an int mask,
                        // then a marker. The Kotlin runtime substitutes defaults for the
                        // parameters whose mask bits are set.
                        CheckoutDto::class.java.getDeclaredConstructor(
                            kotlin.String::class.java, kotlin.String::class.java,
                            kotlin.String::class.java, kotlin.String::class.java,
                            kotlin.String::class.java, kotlin.String::class.java,
                            AddressDto::class.java, kotlin.String::class.java,
                            kotlin.String::class.java, List::class.java, kotlin.Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this.constructorRef = it }
                    }

            // The trailing null fills the marker parameter, and the `mask0` value decides which
            // arguments are replaced by defaults.
            return constructorResult.newInstance(
                        paymentMethod,
                        vehicleTypeId,
                        pickUpNumber,
                        couponCode,
                        voucherId,
                        dropOffAt,
                        shippingAddress,
                        note,
                        returnBookingNumber,
                        items ?: throw Util.missingProperty("items", "items", reader),
                        clearCart,
                        mask0,
                        null,
                    ) as CheckoutDto
        }
    }

    @Volatile
    private var constructorRef: Constructor<CheckoutDto>? = null

    public override fun toJson(writer: JsonWriter, value: CheckoutDto?): Unit {
        // Callers that need to write null must wrap this adapter with `nullSafe()`.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written, including those holding null, and the field order
        // matches `options`.
        writer.beginObject()
        writer.name("paymentMethod")
        this.stringAdapter.toJson(writer, value.paymentMethod)
        writer.name("vehicleTypeId")
        this.nullableStringAdapter.toJson(writer, value.vehicleTypeId)
        writer.name("pickUpNumber")
        this.nullableStringAdapter.toJson(writer, value.pickUpNumber)
        writer.name("couponCode")
        this.nullableStringAdapter.toJson(writer, value.couponCode)
        writer.name("voucherId")
        this.nullableStringAdapter.toJson(writer, value.voucherId)
        writer.name("dropOffAt")
        this.nullableStringAdapter.toJson(writer, value.dropOffAt)
        writer.name("shippingAddress")
        this.nullableAddressDtoAdapter.toJson(writer, value.shippingAddress)
        writer.name("note")
        this.nullableStringAdapter.toJson(writer, value.note)
        writer.name("returnBookingNumber")
        this.nullableStringAdapter.toJson(writer, value.returnBookingNumber)
        writer.name("items")
        this.listOfCheckoutItemDtoAdapter.toJson(writer, value.items)
        writer.name("clearCart")
        this.nullableBooleanAdapter.toJson(writer, value.clearCart)
        writer.endObject()
    }
}
