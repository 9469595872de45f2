/*
 * Receives the Symbol whose group row was tapped by the user.
 */
package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Symbol

interface GroupItemClickListener {
    fun onCellClickListener(symbol: Symbol)
}
