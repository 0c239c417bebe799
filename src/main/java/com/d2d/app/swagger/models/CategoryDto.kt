/*
 * Describes a category tree node for Moshi JSON and Parcel transfer, with optional images, child
 * categories, a parent link and an expanded flag. writeToParcel writes the fields in a fixed order
 * and puts a 0/1 marker before each nullable Int, FileDto or list. CREATOR reads them back in that
 * same order. Children and parent go through this same code recursively, so the reachable subtree
 * and the parent chain travel together in one Parcel. emptyCategory builds a bare node from only
 * an id and a name.
 */
package com.d2d.app.swagger.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDto(
    var id: String,
    var name: String?,
    var level: Int?,
    var hasChildren: Boolean = false,
    var description: String?,
    var bannerImage: FileDto?,
    var iconImage: FileDto?,
    var image: FileDto?,
    var children: List<CategoryDto>?,
    var parent: CategoryDto?,
    var expanded: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // A nullable level is written as a 0/1 marker, followed by the value only when it is
        // present; for example, level 3 writes 1 then 3, and null writes only 0.
        if (level == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(level!!);
        }
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        out.writeInt(if (hasChildren) 1 else 0)
        out.writeString(description)
        if (bannerImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bannerImage!!.writeToParcel(out, flags);
        }
        if (iconImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            iconImage!!.writeToParcel(out, flags);
        }
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image!!.writeToParcel(out, flags);
        }
        // Null children writes a single 0, while an empty list writes 1 and then a count of 0, so
        // the reader can tell null from empty.
        if (children == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(children!!.size)
            for (child in children!!) {
                child.writeToParcel(out, flags)
            }
        }
        // The parent is written in full by this same method, including its own children and its
        // own parent.
        if (parent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            parent!!.writeToParcel(out, flags);
        }
        out.writeInt(if (expanded) 1 else 0)
    }

    companion object {
        /**
         * Leaves level, description, the images, children and parent null, and passes false for
         * hasChildren while expanded takes its default of false.
         */
        fun emptyCategory(id: String, name: String?): CategoryDto {
            return CategoryDto(id, name, null, false, null, null, null, null, null, null)
        }

        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * that name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryDto> {
            override fun createFromParcel(parcel: Parcel): CategoryDto {
                // Each read must match its write in writeToParcel in both order and type, because
                // one mismatch shifts every field read after it.
                var id = parcel.readString()!!
                var name = parcel.readString()
                var level: Int? = null;
                if (parcel.readInt() != 0) {
                    level = parcel.readInt()
                }
                var hasChildren = parcel.readInt() != 0
                var description = parcel.readString()
                var bannerImage: FileDto? = null;
                if (parcel.readInt() != 0) {
                    bannerImage = FileDto.CREATOR.createFromParcel(parcel)
                }
                var iconImage: FileDto? = null;
                if (parcel.readInt() != 0) {
                    iconImage = FileDto.CREATOR.createFromParcel(parcel)
                }
                var image: FileDto? = null;
                if (parcel.readInt() != 0) {
                    image = FileDto.CREATOR.createFromParcel(parcel)
                }
                var children: List<CategoryDto>? = null
                if (parcel.readInt() != 0) {
                    children = mutableListOf()
                    val count = parcel.readInt()
                    for (i in 0 until count) {
                        // Recursing through this creator reads a child's whole encoded subtree
                        // before the next child begins.
                        children.add(createFromParcel(parcel))
                    }
                }
                var parent: CategoryDto? = null
                if (parcel.readInt() != 0) {
                    parent = createFromParcel(parcel)
                }
                // Read last because writeToParcel writes it last.
                var expanded = parcel.readInt() != 0

                return CategoryDto(
                    id,
                    name,
                    level,
                    hasChildren,
                    description,
                    bannerImage,
                    iconImage,
                    image,
                    children,
                    parent,
                    expanded
                )
            }

            override fun newArray(size: Int): Array<CategoryDto?> {
                return arrayOfNulls(size)
            }
        }
    }

}
