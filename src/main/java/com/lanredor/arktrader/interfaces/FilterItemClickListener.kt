/*
 * Receives the tapped filter's symbol text and its list index.
 */
package com.lanredor.arktrader.interfaces

interface FilterItemClickListener {
    fun onCellClickListener(symbol: String, index: Int)
}
