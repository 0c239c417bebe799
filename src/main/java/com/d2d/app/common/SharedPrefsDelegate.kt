/*
 * Property delegate that reads and writes one key of AppSharedPrefs.sharedPrefs, named after the
 * delegated property. A read takes the key from the map of all stored entries. A write picks the
 * typed put from the value's runtime type.
 */
package com.d2d.app.common

import com.d2d.app.AppSharedPrefs
import kotlin.reflect.KProperty

/**
 * Stores an AppSharedPrefs property in its "app_prefs" file under the property's own name, e.g.
 * sessionToken under "sessionToken". Setting null removes the key, so it reads back as null.
 */
class SharedPrefsDelegate<T> {
    /**
     * The stored value is cast to T unchecked, so the declared type must match the type that was
     * put.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: AppSharedPrefs, property: KProperty<*>): T? =
        thisRef.sharedPrefs.all[property.name] as T?

    operator fun setValue(thisRef: AppSharedPrefs, property: KProperty<*>, value: T?) {
        with(thisRef.sharedPrefs.edit()) {
            when (value) {
                null -> remove(property.name)
                is String -> putString(property.name, value)
                is Boolean -> putBoolean(property.name, value)
                is Int -> putInt(property.name, value)
                is Long -> putLong(property.name, value)
                is Float -> putFloat(property.name, value)
                else -> throw IllegalArgumentException("Unsupported type for ${property.name}")
            }
            // apply() updates the in-memory map at once and writes to disk asynchronously.
            apply()
        }
    }
}
