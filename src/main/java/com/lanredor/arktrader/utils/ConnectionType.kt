/*
 * A single-value enum; NotAvailable is its only connection state.
 */
package com.lanredor.arktrader.utils

enum class ConnectionType {
    NotAvailable
}
