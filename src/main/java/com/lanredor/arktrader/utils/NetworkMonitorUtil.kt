package com.lanredor.arktrader.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Reports network changes to result while registered. The context is used only in register, so
 * the monitor can be made while its activity is still being constructed.
 */
class NetworkMonitorUtil(private val context: Context) {
    var result: ((isAvailable: Boolean, type: ConnectionType) -> Unit)? = null

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            val type = when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Cellular
                else -> ConnectionType.NotAvailable
            }
            result?.invoke(true, type)
        }

        override fun onLost(network: Network) {
            result?.invoke(false, ConnectionType.NotAvailable)
        }
    }

    private fun manager() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun register() {
        manager().registerDefaultNetworkCallback(callback)
    }

    fun unregister() {
        manager().unregisterNetworkCallback(callback)
    }
}
