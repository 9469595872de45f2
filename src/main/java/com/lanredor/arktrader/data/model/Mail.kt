/*
 * A mail entry that holds only whether it has been read.
 */
package com.lanredor.arktrader.data.model

class Mail {
    var isRead: Boolean = false
}
