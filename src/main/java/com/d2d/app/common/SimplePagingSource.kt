/*
 * Wraps a suspending loader into a Paging source keyed by page index. Loading starts at 0 and
 * moves forward by one until a page comes back empty.
 */
package com.d2d.app.common

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class SimplePagingSource<T : Any>(
    private val block: suspend (Int) -> List<T>
) : PagingSource<Int, T>(), CoroutineScope by MainScope() {
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = TODO("Not yet implemented")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> =
        try {
            val key = params.key ?: 0
            val list = block(key)
            // There is no previous key, so paging only goes forward. For example, key 3 with items
            // gives next key 4, while an empty list gives null and loading stops.
            LoadResult.Page(list, null, if (list.isEmpty()) null else key+1)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LoadResult.Error(ex)
        }
}
