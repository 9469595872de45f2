/*
 * Account record; AppManager.currentUser picks the last one whose id equals loggedInUserId.
 */
package com.lanredor.arktrader.data.model

/** One trading account of the logged-in user. */
class User {
    var id: String = ""
    var accountId: String = ""
    var accountIdPrefix: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var demo: Boolean = false
    var isPhysical: Boolean = false
    var currencyId: Int = 0
    var currencySign: String = ""
    var isSelected: Boolean = false

    /**
     * Joins prefix and number with no separator, so "D" and "123" give "D123".
     */
    fun accountString(): String = "$accountIdPrefix$accountId"
}
