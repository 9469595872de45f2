package com.lanredor.arktrader.data.model

/**
 * One history row. historyType is a HistoryType value; type is "Buy"/"Sell" for trades, the order
 * kind ("Buy Limit", ...) for orders, and "Deposit", "Withdrawal", "Adjustment", "CreditIn",
 * "CreditOut" or "Credit" for money rows. The "...2" fields are the server's formatted texts.
 */
class History {
    var id: Long = 0L
    var openPositionId: Long = 0L
    var historyType: Int = 0
    var type: String = ""
    var currencyName: String = ""
    var openDate: String = ""
    var dateTime: String = ""
    var amount: Double = 0.0
    var closeAmount: Double = 0.0
    var openPrice2: String = ""
    var closePrice2: String = ""
    var closeProfit: Double = 0.0
    var commission: Double = 0.0
    var commission2: String = ""
    var openPositionCommission: Double = 0.0
    var openPositionCommission2: String = ""
    /**
     * Defaults to 1 so amounts stay unchanged when the server sends no rate.
     */
    var userCurrencyBidPrice: Double = 1.0
    var orderSLPrice: Double = 0.0
    var orderSLPrice2: String = ""
    var orderTPPrice: Double = 0.0
    /**
     * The formatted TP, the counterpart of orderSLPrice2.
     */
    var orderTpPrice: String = ""
    var comment: String = ""
    var deleted: Boolean = false
    /**
     * Screen state only: whether the row is shown expanded.
     */
    var isExpanded: Boolean = false
}
