/*
 * Receives the list of trades passed with a position header tap.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

interface PositionHeaderClickListener {
    fun onCloseClickListener(trades: ArrayList<Trade>)
}
