package com.lanredor.arktrader.data.repository

/** Credit loans of the selected account; fetched is cleared when the account changes. */
object CreditLoanRepository {
    /**
     * A flag only; it is set and cleared by callers, never in this object.
     */
    var fetched = false
}
