/*
 * Exposes a page and its HTML, both looked up by a slug that callers set; each new slug makes both
 * repository calls run again.
 */
package com.d2d.app.ui.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.d2d.app.repo.PageRepo
import com.d2d.app.swagger.models.PageDto

class SlugPageViewModel(private val pageRepo: PageRepo) : ViewModel() {

    private val slug = MutableLiveData<String>()
    val page: LiveData<PageDto>
    val getSlugHtml: LiveData<String>

    init {
        // switchMap stops following the previous slug's source, so only the latest slug's result
        // reaches observers.
        page = slug.switchMap { pageRepo.getPageBySlug(it) }
        getSlugHtml = slug.switchMap { pageRepo.getPageBySlugHtml(it) }
    }

    fun setSlug(s: String){
        slug.postValue(s)
    }



}
