/*
 * Declares no request methods; checkout calls sit in D2dApi and CartsApi.
 */
package com.d2d.app.swagger.apis

interface CheckoutApi {
}
