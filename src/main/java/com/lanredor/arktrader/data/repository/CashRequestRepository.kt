package com.lanredor.arktrader.data.repository

/** Cash requests of the selected account; fetched is cleared when the account changes. */
object CashRequestRepository {
    /**
     * False makes the next visit load the requests again.
     */
    var fetched = false
}
