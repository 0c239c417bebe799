/*
 * Holds one app-wide Socket.IO client built from a URL string resource. setSocket must run before
 * the other methods, which read the lateinit socket and throw if it was never assigned. Every
 * method is synchronized on the object.
 */
package com.d2d.app.connectivity

import android.content.Context
import com.d2d.app.R
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException

object SocketHandler {
    lateinit var mSocket: Socket

    @Synchronized
    fun setSocket(c: Context) {
        try {
            mSocket = IO.socket(c.getString(R.string.socket_url))
        } catch (e: URISyntaxException) {
        }
    }

    @Synchronized
    fun getSocket(): Socket {
        return mSocket
    }

    @Synchronized
    fun establishConnection() {
        mSocket.connect()
    }

    @Synchronized
    fun closeConnection() {
        mSocket.disconnect()
    }
}
