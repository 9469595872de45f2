package com.lanredor.arktrader.data

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/** Accepts exactly the given host. */
class SimpleHostNameVerifier(private val host: String) : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        hostname.equals(host, ignoreCase = true)
}
