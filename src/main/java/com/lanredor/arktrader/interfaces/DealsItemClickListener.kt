/*
 * Receives the Trade whose deal row was tapped by the user.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

interface DealsItemClickListener {
    fun onCellClickListener(trade: Trade)
}
