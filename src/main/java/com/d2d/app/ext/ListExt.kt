/*
 * A null list gives null; ["a", "b"] gives "a, b".
 */
package com.d2d.app.ext

fun List<String>?.toCommaSeparated(): String? {
    return this?.joinToString(separator = ", ")
}
