package com.lanredor.arktrader.utils

import android.content.Context

/**
 * The network monitor that MainActivity makes while it is being constructed; it only holds the
 * context it is given.
 */
class NetworkMonitorUtil(private val context: Context)
