/*
 * Supplies a fixed catalogue of item categories, each pairing a display name with a drawable
 * resource id for its icon.
 */
package com.d2d.app.swagger.models

import com.d2d.app.R

data class ItemType(val name: String, val icon: Int) {
    companion object {
        val types: List<ItemType>
            get() {
                // The getter builds a fresh mutable list on every access, so a caller that changes
                // the result does not affect later reads; the order of the adds is the order of
                // the list.
                val list: MutableList<ItemType> = ArrayList()
                list.add(ItemType("Document", R.drawable.document))
                list.add(ItemType("Food", R.drawable.ic_food))
                list.add(ItemType("Clothing", R.drawable.ic_clothe))
                list.add(ItemType("Medical", R.drawable.ic_medicine))
                list.add(ItemType("Fragile", R.drawable.ic_drink))
                list.add(ItemType("Electronics", R.drawable.ic_electronics))
                list.add(ItemType("Others", R.drawable.ic_more))
                return list
            }
    }
}
