/*
 * Plain holder of an account's money figures; updatePLCurrentPriceForAllPositions recomputes
 * totalPL, equity, freeMargin and marginLevel from live prices.
 */
package com.lanredor.arktrader.data.model

/** An account's financial standing (FSRepository.mFs). */
class FinancialStanding {
    var accountId: Long = 0L
    var balance: Double = 0.0
    var credit: Double = 0.0
    var usedMargin: Double = 0.0
    var totalPL: Double = 0.0
    var totalValues: Double = 0.0
    var assetsValue: Double = 0.0
    var freeMargin: Double = 0.0
    var equity: Double = 0.0
    var marginLevel: Double = 0.0
}
