/*
 * Holds one order line, built from JSON by a Moshi-generated adapter and passed between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so a change to one must be matched
 * in the other. Each nullable Double, object or list field is preceded by an int flag: 0 for null,
 * 1 for present.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemDto(
    
    @param:Json(name="id")
    var id: String,
    
    
    @param:Json(name="quantity")
    var quantity: Int,
    
    
    @param:Json(name="unitPrice")
    var unitPrice: Double,
    
    
    @param:Json(name="total")
    var total: Double,
    
    
    @param:Json(name="subTotal")
    var subTotal: Double?,
    
    
    @param:Json(name="reviewed")
    var reviewed: Boolean,
    
    
    @param:Json(name="unitSalePrice")
    var unitSalePrice: Double,
    
    
    @param:Json(name="discountTotal")
    var discountTotal: Double,
    
    
    @param:Json(name="productSlug")
    var productSlug: String?,
    
    
    @param:Json(name="thumbnail")
    var thumbnail: FileDto?,
    
    
    @param:Json(name="productId")
    var productId: String,
    
    
    @param:Json(name="productEnabled")
    var productEnabled: Boolean,
    
    
    @param:Json(name="productName")
    var productName: String,
    
    
    @param:Json(name="productAttributes")
    var productAttributes: List<ProductAttrDto>?,
    

) : Parcelable {

    /**
     * Returns 0 because the written contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        
        
        dest.writeString(id)
        
        
        dest.writeInt(quantity)
        
        
        dest.writeDouble(unitPrice)
        
        
        dest.writeDouble(total)
        
        
        // writeDouble cannot take null, so a flag goes first: null writes only 0, while 12.5
        // writes 1 and then 12.5.
        if (subTotal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(subTotal!!)
        }
        
        
        // Booleans are stored as ints; the reader treats any non-zero value as true.
        dest.writeInt(if (reviewed) 1 else 0)
        
        
        dest.writeDouble(unitSalePrice)
        
        
        dest.writeDouble(discountTotal)
        
        
        // writeString accepts null and readString returns it, so nullable strings need no flag.
        dest.writeString(productSlug)
        
        
        // The nested FileDto writes its fields inline at this position, and the reader rebuilds it
        // there through FileDto.CREATOR.
        if (thumbnail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            thumbnail!!.writeToParcel(dest, flags)
        }
        
        
        dest.writeString(productId)
        
        
        dest.writeInt(if (productEnabled) 1 else 0)
        
        
        dest.writeString(productName)
        
        
        // A list is written as flag, count, then each element. Two attributes write 1, 2 and both
        // elements. An empty list writes 1, 0 and reads back as an empty list, not null.
        if (productAttributes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(productAttributes!!.size)
            
            productAttributes!!.forEach {
                it.writeToParcel(dest, flags)
            }
            
        }
        
        
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderItemDto> = Creator()
    }

    class Creator : Parcelable.Creator<OrderItemDto> {
        /**
         * The arguments are read in the order writeToParcel wrote them. The !! on id, productId
         * and productName throws if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel): OrderItemDto = OrderItemDto(
        
            
            parcel.readString()!!, 
            

            
            parcel.readInt(), 
            

            
            parcel.readDouble(), 
            

            
            parcel.readDouble(), 
            

            
            if(parcel.readInt() == 0) null else parcel.readDouble(),
            

            
            parcel.readInt() != 0, 
            

            
            parcel.readDouble(), 
            

            
            parcel.readDouble(), 
            

            
            parcel.readString(), 
            

            
            if (parcel.readInt() == 0) null else (FileDto.CREATOR.createFromParcel(parcel)), 
            

            
            parcel.readString()!!, 
            

            
            parcel.readInt() !=0, 
            

            
            parcel.readString()!!, 
            

            
            if (parcel.readInt() == 0) null else {
                val n = parcel.readInt()
                val objs = ArrayList<(com.d2d.app.swagger.models.ProductAttrDto)>(n)
                // When n is 0, the range 0..-1 is empty, so no elements are read.
                for (i in 0..n-1) {
                    objs.add((ProductAttrDto.CREATOR.createFromParcel(parcel)))
                }
                objs
            }, 
            

        )

        override fun newArray(size: Int): Array<OrderItemDto?> = arrayOfNulls(size)
    }

}
