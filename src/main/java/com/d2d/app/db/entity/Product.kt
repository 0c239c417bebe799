/*
 * Converts other API models into ProductDto for code that works with product entries. The Type
 * enum is declared here, but the companion converters do not use it. Each of the three converters
 * passes ProductDto's eighteen constructor arguments by position and always leaves the second one
 * null. ProductDetailDto fills every other field, an order item fills only four, and a bare id
 * fills only the id.
 */
package com.d2d.app.db.entity

import com.d2d.app.swagger.models.OrderItemDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto

class Product {
    enum class Type {
        DEFAULT,
        MOST_SOLD,
        POPULAR,
        NEW,
        FOR_YOU,
        RECENTLY_VIEWED,
        FAVORITE
    }

    companion object {
        /**
         * Arguments follow ProductDto's positional order, so reordering fields in either class
         * silently shifts values into the wrong slots.
         */
        fun fromProductDetailsDto(dto: ProductDetailDto): ProductDto {
            return ProductDto(
                dto.id,
                null,
                dto.name,
                dto.isInBag,
                dto.isInWishlist,
                dto.stockQuantity,
                dto.rating,
                dto.listPrice,
                dto.salePrice,
                dto.price,
                dto.point,
                dto.discount,
                dto.productAttributes,
                dto.discountType,
                dto.thumbnail,
                dto.colorThumbnail,
                dto.numberOfUnitSales,
                dto.store
            )
        }

        /**
         * Only id, name, attributes and thumbnail come from the order item. Price, stock, rating,
         * bag and wishlist state stay null, so consumers must treat them as unknown.
         */
        fun fromOrderItemDto(dto: OrderItemDto): ProductDto {
            return ProductDto(
                dto.productId,
                null,
                dto.productName,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                dto.productAttributes,
                null,
                dto.thumbnail,
                null,
                null,
                null
            )
        }

        /**
         * Yields a ProductDto holding just the id, with the other seventeen arguments null.
         */
        fun fromId(productId: String): ProductDto {
            return ProductDto(
                productId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        }
    }
}
