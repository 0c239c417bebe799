/*
 * Holds the bank account form for a screen and passes bank reads and writes to the repository. The
 * caller sets the form fields directly and checks them with isReady. The create and update calls
 * return the repository's LiveData for the caller to observe.
 */
package com.d2d.app.ui.bank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.d2d.app.repo.D2dRepo
import com.d2d.app.swagger.models.BankDto
import com.d2d.app.swagger.models.BankInfoDto
import com.d2d.app.swagger.models.CreateUpdateBankInfoDto

class BankViewModel(private val repo: D2dRepo) : ViewModel() {
    var banks: List<BankDto>? = null
    var id: String? = null
    var bankId: String? = null
    var accountName: String? = null
    var accountNumber: String? = null
    private val formValid = MutableLiveData<Boolean>()
    fun isFormValid() = formValid
    val message = MutableLiveData<String>()
    /**
     * Returns true only when bankId, accountName and accountNumber are all non-null and non-empty;
     * id is not checked.
     */
    fun isReady() = !bankId.isNullOrEmpty() && !accountName.isNullOrEmpty() && !accountNumber.isNullOrEmpty()
    fun createBankInfo(
        bankInfo: CreateUpdateBankInfoDto
    ): LiveData<String?> = repo.createBankInfo(bankInfo)
    fun updateBankInfo(
        id: String,
        bankInfo: CreateUpdateBankInfoDto
    ): LiveData<String?> = repo.updateBankInfo(id, bankInfo)
    /**
     * Each read returns the repository's LiveData rather than a cached copy, so observers see
     * whatever the repository emits.
     */
    val bankInfo: LiveData<BankInfoDto?> get() = repo.getBank()
    val bankList: LiveData<List<BankDto>> get() = repo.getBanks()
}
