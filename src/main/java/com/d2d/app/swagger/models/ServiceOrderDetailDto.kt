/*
 * Holds the full detail of one service order: booking number, status, payment, address, owner and
 * the ordered ServiceDto. Only numberOfUnits can be reassigned, and fields with defaults may be
 * left out when built.
 */
package com.d2d.app.swagger.models

data class ServiceOrderDetailDto(
    val id: String,
    val serviceBookingNumber: String,
    val status: String?,
    val paymentMethod: String? = null,
    val paymentStatus: String? = null,
    val address: LatLngDto,
    val note: String? = null,
    var numberOfUnits: Int,
    val longitude: Double? = null,
    val latitude: Double? = null,
    val requestedDate: String? = null,
    val owner: OwnerDto,
    val service: ServiceDto,
    val rated: Boolean?,
    val contactNumber: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val cancel: Map<String, String>? = null
)
