package com.lanredor.arktrader.data.model

/** The spreads the broker adds to one symbol's bid and ask. */
class CurrencyPolicy {
    var symbolId: Int = 0
    /**
     * Both default to 0, meaning no spread, when the server leaves them out.
     */
    var bidSpread: Double = 0.0
    var askSpread: Double = 0.0
}
