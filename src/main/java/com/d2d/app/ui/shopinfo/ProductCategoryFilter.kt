/*
 * Product category filter options, each paired with a fixed string value.
 */
package com.d2d.app.ui.shopinfo

enum class ProductCategoryFilter(val value: String) {
    HasProduct("has-product"),
    NoProduct("no-product");
}
