package com.lanredor.arktrader.utils

import android.os.Handler
import android.os.Looper
import java.util.Observable
import java.util.Observer

/**
 * App-wide notifications by name ("com.lanredor.arktrader.<Name>"): observers added under a name
 * get every notification posted under it, on the main thread, with the posted object as arg.
 */
class NotificationService {

    private class Channel : Observable() {
        fun post(obj: Any?) {
            // notifyObservers does nothing unless the changed flag is set first.
            setChanged()
            notifyObservers(obj)
        }
    }

    private val channels = HashMap<String, Channel>()

    /**
     * Synchronized, so concurrent callers never create two channels for one name.
     */
    @Synchronized
    private fun channel(name: String): Channel = channels.getOrPut(name) { Channel() }

    fun addObserver(name: String, observer: Observer) {
        channel(name).addObserver(observer)
    }

    fun removeObserver(name: String, observer: Observer) {
        // Removing under an unknown name creates an empty channel.
        channel(name).deleteObserver(observer)
    }

    fun postNotification(name: String, obj: Any?) {
        val channel = channel(name)
        // On the main thread, observers run before this returns. From other threads they run
        // later, on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) channel.post(obj)
        else Handler(Looper.getMainLooper()).post { channel.post(obj) }
    }

    companion object {
        val instance = NotificationService()
    }
}
