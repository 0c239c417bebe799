/*
 * Keeps the state of the address screens and passes each create, update, delete and set-default
 * request straight to AddressRepo, handing back the repo's LiveData for the caller to observe. The
 * paged list is built only after loadAddresses is called, and it is built again on each later
 * call. The address under edit, the chosen type and the map location are kept here as plain state
 * until read.
 */
package com.d2d.app.ui.address

import android.location.Address
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagingData
import com.d2d.app.repo.AddressRepo
import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CoordinateDto
import com.d2d.app.swagger.models.CreateUpdateAddressDto
import com.d2d.app.swagger.models.LocationDto

class AddressViewModel(private val addressRepo: AddressRepo) : ViewModel() {
    private val _refreshTrigger = MutableLiveData<Unit>()
    /**
     * Each trigger value asks the repo for a new paging flow and drops the previous one, so
     * nothing is emitted before the first loadAddresses.
     */
    val addresses: LiveData<PagingData<AddressDto>> = _refreshTrigger.switchMap {
        addressRepo.getAddressPageList().asLiveData()
    }

    fun loadAddresses() {
        // postValue may be called from any thread; several posts made before the main thread runs
        // merge into one rebuild.
        _refreshTrigger.postValue(Unit)
    }

    fun setDefault(id: String): LiveData<Boolean> = addressRepo.setDefaultAddress(id)

    fun deleteAddress(id: String): LiveData<Boolean> = addressRepo.deleteAddress(id)

    fun createAddress(data: CreateUpdateAddressDto): LiveData<Pair<Boolean, String?>> =
        addressRepo.createAddress(data)

    fun updateAddress(id: String, data: CreateUpdateAddressDto): LiveData<Pair<Boolean, String?>> =
        addressRepo.updateAddress(id, data)

    val message = MutableLiveData<String?>()

    private val _editAddress = MutableLiveData<AddressDto>()
    val editAddress: LiveData<AddressDto> = _editAddress

    fun setAddress(address: AddressDto) {
        _editAddress.postValue(address)
    }

    var addressType: String? = null
    var mapLocationDetail: LocationDto? = null

    /**
     * Takes the geocoded address of the map centre as the location to save.
     */
    fun setLocAddress(address: Address) {
        // Only the first address line is kept; later lines of a multi-line geocoder result are
        // dropped.
        mapLocationDetail = LocationDto(
            address.subLocality,
            address.locality,
            address.getAddressLine(0),
            address.countryName,
            CoordinateDto(address.latitude, address.longitude)
        )
    }

    private val formValid = MutableLiveData<Boolean>()
    /**
     * Exposed as MutableLiveData, so callers can both set and observe the form's validity.
     */
    fun isFormValid(): MutableLiveData<Boolean> = formValid
}
