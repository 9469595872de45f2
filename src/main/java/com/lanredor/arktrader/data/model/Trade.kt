package com.lanredor.arktrader.data.model

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.DealsItemType

/**
 * An open position (ticketID > 0; posType 1 buy, 2 sell) or an order (orderId > 0; orderType 1 buy
 * limit, 2 buy stop, 3 sell limit, 4 sell stop, 5 SL/TP of the position posTicketID). symbol1 is
 * the live Symbol of symbolId, linked by TradesRepository; pl is in the account's currency. Rows
 * with another itemType are the list's headers and empty rows.
 */
data class Trade(
    var ticketID: Long = 0L,
    var orderId: Long = 0L,
    var posTicketID: Long = 0L,
    var symbolId: Int = 0,
    var posType: Int = 0,
    var posOpenAmount: Double = 0.0,
    var posPrice: Double = 0.0,
    var posDate: String = "",
    var posComment: String = "",
    var commission: Double = 0.0,
    var pl: Double = 0.0,
    var userCurrencyBidPrice: Double = 1.0,
    var orderType: Int = 0,
    var orderAmount: Double = 0.0,
    var orderPrice: Double = 0.0,
    var orderDate: String = "",
    var orderComment: String = "",
    var expiryDate: String = "",
    var SL: Double = 0.0,
    var TP: Double = 0.0,
    var strSL: String = "",
    var strTP: String = "",
    var mManageOrdersList: ArrayList<Trade> = arrayListOf(),
    var symbol1: Symbol = Symbol(),
    var itemType: DealsItemType = DealsItemType.TYPE_ITEM,
    var isChecked: Boolean = false,
    var isExpanded: Boolean = false
) {
    /**
     * Any posType other than 2 reads as buy.
     */
    val positionType: String
        get() = ATraderApp.appContext.getString(if (posType == 2) R.string.sell else R.string.buy)

    /**
     * Any orderType other than 1 to 3, the SL/TP type 5 included, reads as sell stop. Equality
     * covers every constructor field, symbol1 and mManageOrdersList included.
     */
    val stringFromLimitType: String
        get() = ATraderApp.appContext.getString(
            when (orderType) {
                1 -> R.string.trade_buy_limit
                2 -> R.string.trade_buy_stop
                3 -> R.string.trade_sell_limit
                else -> R.string.trade_sell_stop
            }
        )
}
