package com.lanredor.arktrader.view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.lanredor.arktrader.data.model.Trade

/**
 * Diffs two deals lists: a row is the same item when its type, ticket and order id match, and
 * unchanged when the two Trade copies are equal. An order row shows its symbol's live price, which
 * the copies share, so it is always drawn again.
 */
class TradeDiffCallback(
    private val oldTrades: List<Trade>,
    private val newTrades: List<Trade>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldTrades.size

    override fun getNewListSize() = newTrades.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldTrades[oldItemPosition]
        val new = newTrades[newItemPosition]
        // All three must match; itemType keeps a position and an order with the same numbers
        // apart.
        return old.itemType == new.itemType && old.ticketID == new.ticketID && old.orderId == new.orderId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only rows with orderId 0 can count as unchanged; every order row is reported changed so
        // its live price is drawn again.
        return oldTrades[oldItemPosition] == newTrades[newItemPosition] && newTrades[newItemPosition].orderId == 0L
    }
}
