/*
 * Receives the list of trades passed with an order header tap.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

interface OrderHeaderClickListener {
    fun onOrderCloseClickListener(trades: ArrayList<Trade>)
}
