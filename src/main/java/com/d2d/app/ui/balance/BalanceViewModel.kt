/*
 * Gives the balance screens access to repository data. Each property getter and function calls the
 * matching D2dRepo method on every read, so observers get whatever that call returns rather than a
 * value cached here.
 */
package com.d2d.app.ui.balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.d2d.app.repo.D2dRepo
import com.d2d.app.swagger.models.BalanceDto
import com.d2d.app.swagger.models.BankInfoDto
import com.d2d.app.swagger.models.PaymentRequestDto
import com.d2d.app.swagger.models.TxnDto
import kotlinx.coroutines.flow.Flow

class BalanceViewModel(private val repo: D2dRepo) : ViewModel() {
    /**
     * Last loaded balance amount, written by the fragment when the balance arrives and read when
     * the confirmation sheet is built.
     */
    var balance: Double = 0.0

    /**
     * A getter, so each read asks the repo for a fresh balance.
     */
    val balanceDto: LiveData<BalanceDto> get() = repo.getBalance()

    val requestedBalance: LiveData<List<PaymentRequestDto>> get() = repo.getPaymentRequests()

    fun requestPayment(): LiveData<Boolean> = repo.requestPayment()

    val txns: Flow<PagingData<TxnDto>> get() = repo.getTxnPageList()

    fun getTxn(id: String): LiveData<TxnDto> = repo.getTxn(id)

    fun getPaymentRequest(): LiveData<List<PaymentRequestDto>> = repo.getPaymentRequests()

    val bankInfo: LiveData<BankInfoDto?> get() = repo.getBank()
}
