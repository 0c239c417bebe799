/*
 * Converts CheckoutItemDto to and from JSON with Moshi. fromJson reads an object one field at a
 * time through one delegate adapter per value type and records in a bit mask which of the sixteen
 * fields appeared. It then builds the object with the primary constructor when every field
 * appeared, and otherwise with Kotlin's synthetic defaults constructor, which it looks up by
 * reflection and caches. toJson writes the sixteen names in a fixed order. The order of names in
 * options must match the when branches and the constructor's parameter order.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON Adapter for CheckoutItemDto. Unknown fields are skipped.
 */
class CheckoutItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutItemDto>() {
    /**
     * selectName returns a matched name's position in this list, from 0 for dropOff to 15 for
     * index. Reordering it without also reordering the when branches would store values in the
     * wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dropOff", "pickUp", "itemType", "itemPrice", "itemWeight", "deliveryNote", 
        "recipientName", "recipientPhone", "quantity", "productId", "shippingOptionId",
        "hasReturn", "isReturn", "deliveryFee", "totalExchange", "index"
    )

    /**
     * Each delegate is looked up once and used for both reading and writing, and one delegate
     * serves every field of its type.
     */
    private val nullableLatLngDtoAdapter: JsonAdapter<LatLngDto?> = moshi.adapter(LatLngDto::class.java, emptySet(), "dropOff")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "itemType")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "itemPrice")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")
    /**
     * Boolean::class.java and Double::class.java are the primitive classes and serve the four
     * non-null fields, while the nullable delegates above request the boxed javaObjectType.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasReturn")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "deliveryFee")

    /**
     * Holds the reflective constructor after its first lookup so later calls skip reflection, and
     * volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CheckoutItemDto>? = null

    override fun fromJson(reader: JsonReader): CheckoutItemDto {
        var dropOff: LatLngDto? = null
        var pickUp: LatLngDto? = null
        var itemType: String? = null
        var itemPrice: Double? = null
        var itemWeight: String? = null
        var deliveryNote: String? = null
        var recipientName: String? = null
        var recipientPhone: String? = null
        var quantity: Int? = null
        var productId: String? = null
        var shippingOptionId: String? = null
        // These four start with non-null placeholders so the !! in the direct path cannot fail.
        // When one of their keys is missing, its bit stays set and the defaults path is taken.
        var hasReturn: Boolean? = false
        var isReturn: Boolean? = false
        var deliveryFee: Double? = 0.0
        var totalExchange: Double? = 0.0
        var index: Int? = null
        // Starts with all 32 bits set, and reading a field clears its own bit, from bit 0 for
        // dropOff to bit 15 for index. For example, JSON with only dropOff and hasReturn leaves
        // 0xfffff7fe.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The bit is cleared even when the value was JSON null, so an explicit null counts
                // as present and is passed on as null.
                0 -> { dropOff = nullableLatLngDtoAdapter.fromJson(reader); mask = mask and 0xfffffffe.toInt() }
                1 -> { pickUp = nullableLatLngDtoAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { itemType = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { itemPrice = nullableDoubleAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { itemWeight = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
                5 -> { deliveryNote = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
                6 -> { recipientName = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffbf.toInt() }
                7 -> { recipientPhone = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
                8 -> { quantity = nullableIntAdapter.fromJson(reader); mask = mask and 0xfffffeff.toInt() }
                9 -> { productId = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffdff.toInt() }
                10 -> { shippingOptionId = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffbff.toInt() }
                // These four properties are non-null. A null read result throws the exception that
                // Util.unexpectedNull builds from the property name, the JSON name and the reader.
                11 -> { hasReturn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasReturn", "hasReturn", reader); mask = mask and 0xfffff7ff.toInt() }
                12 -> { isReturn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReturn", "isReturn", reader); mask = mask and 0xffffefff.toInt() }
                13 -> { deliveryFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deliveryFee", "deliveryFee", reader); mask = mask and 0xffffdfff.toInt() }
                14 -> { totalExchange = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalExchange", "totalExchange", reader); mask = mask and 0xffffbfff.toInt() }
                15 -> { index = nullableIntAdapter.fromJson(reader); mask = mask and 0xffff7fff.toInt() }
            }
        }
        reader.endObject()

        // When bits 0-15 are all cleared, every field appeared and no reflection is needed. A
        // duplicate key only overwrites the variable and clears a bit that is already cleared.
        if (mask == 0xffff0000.toInt()) {
            return CheckoutItemDto(
                dropOff, pickUp, itemType, itemPrice, itemWeight, deliveryNote, recipientName, recipientPhone,
                quantity, productId, shippingOptionId, hasReturn!!, isReturn!!, deliveryFee!!, totalExchange!!, index
            )
        } else {
            // The synthetic constructor takes the sixteen properties, then an int mask, then a
            // DefaultConstructorMarker, and it applies class defaults to parameters whose bit is
            // set. Its non-null fields have primitive types, so primitive classes are used here.
            val localConstructor = constructorRef ?: CheckoutItemDto::class.java.getDeclaredConstructor(
                LatLngDto::class.java, LatLngDto::class.java, String::class.java, Double::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The trailing null fills the marker slot, and reflection unboxes the Boolean and
            // Double values for the primitive parameters.
            return localConstructor.newInstance(
                dropOff, pickUp, itemType, itemPrice, itemWeight, deliveryNote, recipientName, recipientPhone,
                quantity, productId, shippingOptionId, hasReturn, isReturn, deliveryFee, totalExchange, index, mask, null
            )
        }
    }

    /**
     * A plain adapter cannot write null, so callers needing JSON null must wrap it with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutItemDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Names are written in the same order as options. For a null value, the writer's
        // serializeNulls setting decides whether the name appears.
        writer.beginObject()
        writer.name("dropOff")
        nullableLatLngDtoAdapter.toJson(writer, value_.dropOff)
        writer.name("pickUp")
        nullableLatLngDtoAdapter.toJson(writer, value_.pickUp)
        writer.name("itemType")
        nullableStringAdapter.toJson(writer, value_.itemType)
        writer.name("itemPrice")
        nullableDoubleAdapter.toJson(writer, value_.itemPrice)
        writer.name("itemWeight")
        nullableStringAdapter.toJson(writer, value_.itemWeight)
        writer.name("deliveryNote")
        nullableStringAdapter.toJson(writer, value_.deliveryNote)
        writer.name("recipientName")
        nullableStringAdapter.toJson(writer, value_.recipientName)
        writer.name("recipientPhone")
        nullableStringAdapter.toJson(writer, value_.recipientPhone)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("shippingOptionId")
        nullableStringAdapter.toJson(writer, value_.shippingOptionId)
        writer.name("hasReturn")
        booleanAdapter.toJson(writer, value_.hasReturn)
        writer.name("isReturn")
        booleanAdapter.toJson(writer, value_.isReturn)
        writer.name("deliveryFee")
        doubleAdapter.toJson(writer, value_.deliveryFee)
        writer.name("totalExchange")
        doubleAdapter.toJson(writer, value_.totalExchange)
        writer.name("index")
        nullableIntAdapter.toJson(writer, value_.index)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckoutItemDto)"
    }
}
