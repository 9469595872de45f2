package com.lanredor.arktrader.data.repository

/** The id of the symbol the chart shows ("0" = none). */
object ChartDataRepository {
    /**
     * Kept as text, so compare it against symbol ids with toString().
     */
    var chartSymbolId: String = "0"
}
