/*
 * Passes the settings list and single-setting lookups by key straight through to PageRepo,
 * exposing each as LiveData.
 */
package com.d2d.app.ui.connectwithus

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.d2d.app.repo.PageRepo
import com.d2d.app.swagger.models.SettingDto

class ConnectWithUsViewModel(private val pageRepo: PageRepo) : ViewModel() {
    val settingsList: LiveData<List<SettingDto>> get() = pageRepo.settingsList

    fun getSetting(key: String): LiveData<SettingDto> = pageRepo.getSetting(key)

}
