/*
 * Lets an implementing type expose the MainApp instance as app.
 */
package com.d2d.app

interface UseMainApp {
    val app: MainApp
}
