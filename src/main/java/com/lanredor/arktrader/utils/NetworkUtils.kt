/*
 * Reports whether the active network is connected; no active network gives false.
 */
package com.lanredor.arktrader.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isConnectionAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Comparing with true turns a null network info into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
