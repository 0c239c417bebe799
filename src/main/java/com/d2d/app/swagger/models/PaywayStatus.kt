/*
 * Gives each status a fixed integer code, skipping 7 to 10 before Other.
 */
package com.d2d.app.swagger.models

enum class PaywayStatus(val value: Int) {
    Approved(0),
    Created(1),
    Pending(2),
    Declined(3),
    Refunded(4),
    InvalidHash(5),
    TranIdNotFound(6),
    Other(11)
}
