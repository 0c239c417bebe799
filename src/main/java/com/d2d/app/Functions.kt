/*
 * Holds shared top-level helpers: price formatting in dollars or riel, a Paging flow builder, the
 * current date as text, and HTML colouring of menu item titles. The price extensions turn null
 * into 0.0 and pass the value to formatPrice or formatPriceV2, which follow the same branches.
 * setTitleColor wraps the title in a font tag and turns it back into styled text through
 * parseAsHtml.
 */
package com.d2d.app

import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.d2d.app.common.SimplePagingSource
import com.d2d.app.ext.asFormattedString
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.Flow

const val CLICK_TIME_INTERVAL: Long = 1000

private val decimalFormatter = DecimalFormat("#,##0.00")

/**
 * Riel is used only when toKhmer is set and the amount is nonzero, grouped with US separators and
 * no forced decimals, e.g. 4000.0 gives "៛4,000". Every other case, including null, zero with
 * toKhmer, and negative amounts, gives dollars with two decimals, e.g. 1234.5 gives "$1,234.50".
 */
fun formatPrice(number: Double?, toKhmer: Boolean = false): String {
    if ((number ?: 0.0) == 0.0 && (number ?: 0.0) >= 0 || toKhmer) {
        if ((number ?: 0.0) != 0.0 && toKhmer) {
            return "៛" + NumberFormat.getNumberInstance(Locale.US).format(number)
        }
        return "$" + decimalFormatter.format(number ?: 0.0)
    }

    return "$" + decimalFormatter.format(number ?: 0.0)
}

fun formatPriceV2(number: Double?, toKhmer: Boolean = false): String {
    if ((number ?: 0.0) == 0.0 && (number ?: 0.0) >= 0 || toKhmer) {
        if ((number ?: 0.0) != 0.0 && toKhmer) {
            return "៛" + NumberFormat.getNumberInstance(Locale.US).format(number)
        }
        return "$" + decimalFormatter.format(number ?: 0.0)
    }

    return "$" + decimalFormatter.format(number ?: 0.0)
}

/**
 * A null receiver becomes 0.0, so without toKHR it prints "$0.00".
 */
fun Double?.asFormattedPrice(toKHR: Boolean = false): String {
    return formatPrice(this ?: 0.0, toKHR)
}

fun Double?.asFormattedPriceV2(toKHR: Boolean = false): String {
    return formatPriceV2(this ?: 0.0, toKHR)
}

/**
 * Pager calls the factory for a fresh SimplePagingSource each time one is needed, such as after
 * invalidation. Each source wraps the same block, which receives the offset to load from.
 */
fun <T : Any> flowOfPagingData(
    pageSize: Int,
    block: suspend (offset: Int) -> List<T>
): Flow<PagingData<T>> {
    return Pager(
        PagingConfig(
            pageSize = pageSize,
        ),
        pagingSourceFactory = {
            SimplePagingSource { block(it) }
        }
    ).flow
}

fun getCurrentDateAsString(): String {
    val date = Calendar.getInstance().time
    return date.asFormattedString()
}

/**
 * For example, opaque red 0xFFFF0000 becomes "FFFF0000" and then "FF0000".
 */
fun MenuItem.setTitleColor(@ColorInt color: Int) {
    // Drop the alpha byte to get an RRGGBB value
    val hexColor = Integer.toHexString(color).uppercase(Locale.getDefault()).substring(2)
    val formattedText = "<font color='#$hexColor'>$title</font>"
    title = formattedText.parseAsHtml()
}

/**
 * Legacy mode separates block-level elements with blank lines.
 */
fun String.parseAsHtml(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}
