/*
 * Wraps the AddressApi calls in a paged Flow and in LiveData blocks that run on Dispatchers.IO, so
 * each call runs once a LiveData is observed. The set, delete, create and update calls pass the
 * injected Moshi to onResponse and turn a reported error string into a thrown exception. That
 * exception is caught in the same block, so callers get false, or false with a message, and no
 * crash.
 */
package com.d2d.app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.paging.PagingData
import com.d2d.app.ext.onResponse
import com.d2d.app.flowOfPagingData
import com.d2d.app.swagger.apis.AddressApi
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CreateUpdateAddressDto
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddressRepo(private val api: AddressApi) : KoinComponent {
    /**
     * Koin resolves this lazily, so Moshi is looked up on first use inside one of the write calls
     * below.
     */
    private val moshi: Moshi by inject()

    companion object {
        const val PAGE_SIZE = 10
    }

    /**
     * A page index becomes a row offset: page index 2 asks for offset 20 with limit 10, which is
     * rows 20 to 29.
     */
    fun getAddressPageList(): Flow<PagingData<AddressDto>> =
        flowOfPagingData(pageSize = PAGE_SIZE, block = { pageIdx ->
            // offset first, then page size
            val result = api.getAddresses(pageIdx * PAGE_SIZE, PAGE_SIZE).rows
            result
        })

    /**
     * Any exception ends in a single null emission, the same value an observer gets when the API
     * itself returns null.
     */
    fun getDefaultAddressOrNull(): LiveData<AddressDto?> = liveData(Dispatchers.IO) {
        try {
            emit(api.getDefaultAddress())
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    /**
     * The result stays true unless an exception is thrown, either by the call itself or by the
     * error branch inside onResponse.
     */
    fun setDefaultAddress(id: String): LiveData<Boolean> = liveData(Dispatchers.IO) {
        var result = true

        try {
            api.setDefaultAddress(id).onResponse(moshi) { success,_,error ->
                println(">>> set default address: success $success, error: $error")
                if(error != null) throw Exception(error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }

        emit(result)
    }

    fun deleteAddress(id: String): LiveData<Boolean> = liveData(Dispatchers.IO) {
        var result = true

        try {
            api.deleteAddress(id).onResponse(moshi) { success,_,error ->
                println(">>> delete address: success $success, error: $error")
                if(error != null) throw Exception(error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }

        emit(result)
    }

    /**
     * The error text is stored before the throw so it reaches the emitted pair; a failure thrown
     * by the call itself emits false with a null message.
     */
    fun createAddress(data: CreateUpdateAddressDto): LiveData<Pair<Boolean,String?>> = liveData(Dispatchers.IO) {
        var errorMsg: String? = null
        var result = true

        try {
            api.createAddress(data).onResponse(moshi) { success,_,error ->
                println(">>> create address: success $success, error: $error")
                if(error != null) {
                    errorMsg = error
                    throw Exception(error)
                }
            }
        } catch (e: Exception) {
            println("Bonjour $e")
            e.printStackTrace()
            result = false
        }

        emit(result to errorMsg)
    }

    fun updateAddress(id: String, data: CreateUpdateAddressDto): LiveData<Pair<Boolean,String?>> = liveData(Dispatchers.IO) {
        var errorMsg: String? = null
        var result = true

        try {
            api.updateAddress(id, data).onResponse(moshi) { success,_,error ->
                println(">>> update address: success $success, error: $error")
                if(error != null) {
                    errorMsg = error
                    throw Exception(error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }

        emit(result to errorMsg)
    }

    /**
     * On failure nothing is emitted, so observers keep whatever value they had, or get none at
     * all.
     */
    fun getProvinces(): LiveData<List<String>> = liveData(Dispatchers.IO) {
        try {
            emit(api.getProvinces())
        } catch (e: Exception) {
            println("Bonjour $e")
            e.printStackTrace()
        }
    }
}
