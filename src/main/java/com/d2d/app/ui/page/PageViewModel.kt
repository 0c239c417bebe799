/*
 * Holds a slug and exposes its page HTML, which switchMap fetches again from PageRepo each time
 * setSlug posts a new slug.
 */
package com.d2d.app.ui.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.d2d.app.repo.PageRepo

class PageViewModel(
    private val pageRepo: PageRepo
) : ViewModel() {
    private val slug = MutableLiveData<String>()

    val getSlugHtml: LiveData<String> = slug.switchMap {
        pageRepo.getPageBySlugHtml(it)
    }

    fun setSlug(s: String) = slug.postValue(s)
}
