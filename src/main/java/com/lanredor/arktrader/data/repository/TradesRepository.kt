package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.CloseTradesRequest
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.utils.NotificationService

/**
 * The selected account's open positions, pending (entry) orders and SL/TP orders, each linked to
 * its live Symbol; closing positions and cancelling orders.
 */
object TradesRepository {
    /** The account the lists belong to. */
    var accountId = ""
    /**
     * Replaced, not cleared, on each load, so a list obtained earlier keeps the old rows.
     */
    var positions = arrayListOf<Trade>()
    var pendingOrders = arrayListOf<Trade>()
    var sltpOrders = arrayListOf<Trade>()

    // The headers are kept, so their select-all state survives a refresh.
    private val positionHeader = Trade(itemType = DealsItemType.TYPE_POSITION_HEADER)
    private val orderHeader = Trade(itemType = DealsItemType.TYPE_ORDER_HEADER)

    /**
     * The lists take the account that was logged in when the request went out.
     */
    fun getTrades(callback: RequestCallBack?) {
        val id = AppManager.instance.loggedInUserId
        RetrofitClient.apiInterface.getOpenTrades(id).send(callback) { body ->
            // Like the headers, the rows keep their checks through a refresh.
            val old = positions + pendingOrders + sltpOrders
            accountId = id
            positions = body.data?.positions ?: arrayListOf()
            pendingOrders = body.data?.orders ?: arrayListOf()
            sltpOrders = body.data?.sltpOrders ?: arrayListOf()
            val trades = positions + pendingOrders + sltpOrders
            // Linked before the SL/TP text below, which formats with position.symbol1.
            AppManager.instance.linkSymbols(trades)
            for (trade in trades) {
                // A row counts as the same only when both ticketID and orderId match; new rows
                // start unchecked.
                trade.isChecked = old.any { it.isChecked && it.ticketID == trade.ticketID && it.orderId == trade.orderId }
            }
            // A position's SL and TP are those of its SL/TP orders.
            for (position in positions) {
                // A fresh copy per position, so later reassignment of sltpOrders does not reach
                // it.
                position.mManageOrdersList = ArrayList(sltpOrders.filter { it.posTicketID == position.ticketID })
                // The first order with a non-zero SL or TP wins. 0.0 means none set, so an SL of
                // exactly 0 shows as ---.
                val sl = position.mManageOrdersList.firstOrNull { it.SL != 0.0 }
                val tp = position.mManageOrdersList.firstOrNull { it.TP != 0.0 }
                position.strSL = sl?.let { AppManager.instance.formatPrice(it.SL, position.symbol1) } ?: "---"
                position.strTP = tp?.let { AppManager.instance.formatPrice(it.TP, position.symbol1) } ?: "---"
            }
            // Runs after linking and SL/TP, before the notifications, so listeners see updated
            // values.
            AppManager.instance.updatePLCurrentPriceForAllPositions()
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetOpenPositions", "")
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetOrders", "")
            // The callback from FSRepository answers here, after both notifications.
            callback?.onSuccess(body.message)
        }
    }

    /**
     * The deals list: the position header, the positions, the order header, the orders (entry and
     * SL/TP); an empty row stands for a part with none. Sorted by symbol name or, newest first, by
     * time (isSortByName).
     */
    fun getDeals(): ArrayList<Trade> {
        // Read on every call, so a changed setting shows on the next rebuild.
        val byName = ATraderApp.prefs.pull("isSortByName", false)
        val sortedPositions = if (byName) positions.sortedBy { it.symbol1.name } else positions.sortedByDescending { it.posDate }
        // Entry and SL/TP orders share one section and are sorted together.
        val orders = pendingOrders + sltpOrders
        val sortedOrders = if (byName) orders.sortedBy { it.symbol1.name } else orders.sortedByDescending { it.orderDate }
        // The same header objects are reused on every call, so their checked state carries over.
        val deals = arrayListOf(positionHeader)
        // Empty rows are new on each call and never checked.
        if (sortedPositions.isEmpty()) deals.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM)) else deals.addAll(sortedPositions)
        deals.add(orderHeader)
        if (sortedOrders.isEmpty()) deals.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM)) else deals.addAll(sortedOrders)
        return deals
    }

    fun closePositions(trades: List<Trade>, callback: RequestCallBack?) {
        close(trades.map { it.ticketID }, emptyList(), callback)
        // Cleared at once, before the server answers, and stays cleared if the request fails.
        positionHeader.isChecked = false
    }

    fun cancelOrders(trades: List<Trade>, callback: RequestCallBack?) {
        // Only orderIds are sent, so ticketID plays no part for these rows.
        close(emptyList(), trades.map { it.orderId }, callback)
        orderHeader.isChecked = false
    }

    /** After the server closed them, the standing and the open trades load again. */
    private fun close(positionIds: List<Long>, orderIds: List<Long>, callback: RequestCallBack?) {
        // accountId is the account the lists were loaded for, not necessarily the one selected
        // now.
        RetrofitClient.apiInterface.closeTrades(CloseTradesRequest(accountId, positionIds, orderIds)).send(callback) {
            // The callback is passed on, so it answers after the reload rather than after the
            // close.
            FSRepository.getFinancialStanding(callback)
        }
    }

    /**
     * Null when the ticket is not in the last loaded list.
     */
    fun getPositionById(ticketId: Long): Trade? = positions.firstOrNull { it.ticketID == ticketId }

    fun getPendingOrderById(orderId: Long): Trade? = pendingOrders.firstOrNull { it.orderId == orderId }

    fun getSltpById(orderId: Long): Trade? = sltpOrders.firstOrNull { it.orderId == orderId }
}
