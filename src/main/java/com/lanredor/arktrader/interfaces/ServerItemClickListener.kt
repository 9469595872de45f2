/*
 * Receives the Server whose row in the list was tapped.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Server

interface ServerItemClickListener {
    fun onCellClickListener(server: Server)
}
