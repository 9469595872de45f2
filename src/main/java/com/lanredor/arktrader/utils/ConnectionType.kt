package com.lanredor.arktrader.utils

enum class ConnectionType {
    Wifi,
    Cellular,
    NotAvailable
}
