/*
 * Holds one order's details, decoded from JSON by a Moshi-generated adapter, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes every field in declaration
 * order, and Creator.createFromParcel reads them back in that same order, so any field added,
 * removed or reordered must change both methods together. Nested items, address, store and reason
 * objects are written and read by their own writeToParcel and CREATOR. Nullable numbers, the log
 * map and nested objects carry a presence int, while nullable strings rely on writeString and
 * readString to carry null themselves.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The generated adapter builds instances through the primary constructor, so JSON missing a
 * non-null property such as orderNumber or paymentStatus fails to decode.
 */
@JsonClass(generateAdapter = true)
data class OrderDetailsDto(

    var id: String,

    var createdAt: String?,

    var updatedAt: String?,

    var completedAt: String?,

    var orderNumber: String,

    var shippingTotal: Double,

    var status: String,

    var reviewed: Boolean,

    var items: List<OrderItemDto>,

    var total: Double,

    var subTotal: Double?,

    var discountTotal: Double?,

    var couponTotal: Double?,

    var voucherTotal: Double?,

    var customerEmail: String?,

    var customerNote: String?,

    var paymentMethod: String?,

    var paymentStatus: String,

    var logs: Map<String, String>?,

    var shippingAddress: AddressDto?,

    var store: ShopDto?,

    var minEstimatedDeliveryDate: String,

    var maxEstimatedDeliveryDate: String,

    var cancel: ReasonDto?,

    var reject: ReasonDto?,

    var refund: ReasonDto?

) : Parcelable {

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  // Nullable values are preceded by a marker int: 0 for null, 1 for present.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(createdAt)
    parcel.writeString(updatedAt)
    parcel.writeString(completedAt)
    parcel.writeString(orderNumber)
    parcel.writeDouble(shippingTotal)
    parcel.writeString(status)
    // Written as an int; the reader treats any nonzero value as true.
    parcel.writeInt((if (reviewed) 1 else 0))
    val parceledItemsCount = items.size
    // The count goes first so the reader knows how many items follow and can presize its list; an
    // empty list writes just 0.
    parcel.writeInt(parceledItemsCount)

    for (i in 0 until parceledItemsCount) {
      // Items are written inline with no presence marker, and the reader calls
      // OrderItemDto.CREATOR exactly this many times.
      items[i].writeToParcel(parcel, flags)
    }

    parcel.writeDouble(total)
    if (subTotal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // For example, a subTotal of 12.5 writes int 1 and then double 12.5, while null writes only
      // int 0. The `!!` is needed because a mutable property cannot be smart-cast.
      parcel.writeDouble(subTotal!!)
    }
    if (discountTotal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(discountTotal!!)
    }
    if (couponTotal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(couponTotal!!)
    }
    if (voucherTotal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(voucherTotal!!)
    }
    parcel.writeString(customerEmail)
    parcel.writeString(customerNote)
    parcel.writeString(paymentMethod)
    parcel.writeString(paymentStatus)
    if (logs == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // A map with two entries writes 1, 2, key1, value1, key2, value2, in the map's iteration
      // order.
      parcel.writeInt(logs!!.size)
      val logsIterator = logs!!.entries.iterator()

      while (true) {
        if (!logsIterator.hasNext()) {
          break
        }

        val (key, value) = logsIterator.next()
        parcel.writeString(key)
        parcel.writeString(value)
      }
    }

    if (shippingAddress == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The nested object writes its own fields directly after the marker, so its layout must
      // match what AddressDto.CREATOR reads.
      shippingAddress!!.writeToParcel(parcel, flags)
    }

    if (store == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      store!!.writeToParcel(parcel, flags)
    }
    // These non-null strings have no marker, in step with the reader's `!!` reads.
    parcel.writeString(minEstimatedDeliveryDate)
    parcel.writeString(maxEstimatedDeliveryDate)
    if (cancel == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      cancel!!.writeToParcel(parcel, flags)
    }

    if (reject == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      reject!!.writeToParcel(parcel, flags)
    }

    if (refund == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      refund!!.writeToParcel(parcel, flags)
    }
  }

  /**
   * Rebuilds an OrderDetailsDto by reading each value in the exact order writeToParcel wrote it; a
   * single extra or missing read shifts every later field.
   */
  class Creator : Parcelable.Creator<OrderDetailsDto> {
    override fun createFromParcel(parcel: Parcel): OrderDetailsDto {
      // Non-null fields use `!!`, so a null at this position, for example from a parcel that is
      // out of step, throws NullPointerException instead of building a partial order.
      val stringId = parcel.readString()!!
      val withOptionalCreatedAt =
        parcel.readString()
      val withOptionalUpdatedAt =
        parcel.readString()
      val withOptionalCompletedAt =
        parcel.readString()
      val withOrderNumber =
        parcel.readString()!!
      val doubleShippingTotal =
        parcel.readDouble()
      val shippingStatusString =
        parcel.readString()!!
      val booleanReviewed =
        parcel.readInt() != 0
      val listItemsCount =
        parcel.readInt()
      // The list is presized to the count read just before; a count of 0 yields an empty list.
      val itemsList: MutableList<OrderItemDto> = ArrayList(listItemsCount)

      for (i in 0 until listItemsCount) {
        itemsList.add(
          OrderItemDto.CREATOR.createFromParcel(parcel)
        )
      }

      val doubleTotal =
        parcel.readDouble()
      val anyIsNullSubTotal: Double?
      if (parcel.readInt() == 0) {
        anyIsNullSubTotal = null
      } else {
        anyIsNullSubTotal = parcel.readDouble()
      }

      val anyIsNullDiscountTotal: Double?
      if (parcel.readInt() == 0) {
        anyIsNullDiscountTotal = null
      } else {
        anyIsNullDiscountTotal = parcel.readDouble()
      }

      val anyIsNullCouponTotal: Double?
      if (parcel.readInt() == 0) {
        anyIsNullCouponTotal = null
      } else {
        anyIsNullCouponTotal = parcel.readDouble()
      }

      val anyIsNullVoucherTotal: Double?
      if (parcel.readInt() == 0) {
        anyIsNullVoucherTotal = null
      } else {
        anyIsNullVoucherTotal = parcel.readDouble()
      }
      val withOptionalCustomerEmail = parcel.readString()
      val withOptionalCustomerNote = parcel.readString()
      val withOptionalPaymentMethod = parcel.readString()
      val paymentStatusString = parcel.readString()!!
      val logsMap: MutableMap<String?, String?>?
      if (parcel.readInt() == 0) {
        logsMap = null
      } else {
        val logsMapSize = parcel.readInt()
        // LinkedHashMap keeps entries in the order they were written, matching the writer's
        // iteration order.
        logsMap = LinkedHashMap(logsMapSize)

        for (i in 0 until logsMapSize) {
          // Kotlin evaluates the index before the assigned value, so the key is read before its
          // value, matching the key-then-value order of the writer.
          logsMap[parcel.readString()] = parcel.readString()
        }
      }

      val anyIsNullShippingAddressDto: AddressDto?
      if (parcel.readInt() == 0) {
        anyIsNullShippingAddressDto = null
      } else {
        anyIsNullShippingAddressDto = AddressDto.CREATOR.createFromParcel(parcel)
      }

      val anyIsNullStore: ShopDto?
      if (parcel.readInt() == 0) {
        anyIsNullStore = null
      } else {
        anyIsNullStore = ShopDto.CREATOR.createFromParcel(parcel)
      }

      val withMinEstimatedDeliveryDate =
        parcel.readString()!!
      val withMaxEstimatedDeliveryDate =
        parcel.readString()!!
      val anyIsNullCancel: ReasonDto?
      anyIsNullCancel = if (parcel.readInt() == 0) {
        null
      } else {
        ReasonDto.CREATOR.createFromParcel(parcel)
      }

      val anyIsNullReject: ReasonDto?
      anyIsNullReject = if (parcel.readInt() == 0) {
        null
      } else {
        ReasonDto.CREATOR.createFromParcel(parcel)
      }

      val anyIsNullRefund: ReasonDto?
      anyIsNullRefund = if (parcel.readInt() == 0) {
        null
      } else {
        ReasonDto.CREATOR.createFromParcel(parcel)
      }
      // The map was built with nullable key and value types; the cast is unchecked and does not
      // verify that no entry is null.
      @Suppress("UNCHECKED_CAST")
      return OrderDetailsDto(
        stringId,
        withOptionalCreatedAt,
        withOptionalUpdatedAt,
        withOptionalCompletedAt,
        withOrderNumber,
        doubleShippingTotal,
        shippingStatusString,
        booleanReviewed,
        itemsList,
        doubleTotal,
        anyIsNullSubTotal,
        anyIsNullDiscountTotal,
        anyIsNullCouponTotal,
        anyIsNullVoucherTotal,
        withOptionalCustomerEmail,
        withOptionalCustomerNote,
        withOptionalPaymentMethod,
        paymentStatusString,
        logsMap as Map<String, String>?,
        anyIsNullShippingAddressDto,
        anyIsNullStore,
        withMinEstimatedDeliveryDate,
        withMaxEstimatedDeliveryDate,
        anyIsNullCancel,
        anyIsNullReject,
        anyIsNullRefund
      )
    }

    /**
     * Produces an empty array of the requested size for the framework to fill.
     */
    override fun newArray(size: Int): Array<OrderDetailsDto?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which Android looks up by name when unparceling
     * this class.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<OrderDetailsDto> = Creator()
  }
}
