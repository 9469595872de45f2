/*
 * Gson-mapped bodies of ApiInterface's calls. Each extends BaseResponse for the message and
 * carries its payload in a data field. Call.send hands a non-null body to onOk, but data itself
 * can still be null, so callers must check it.
 */
package com.lanredor.arktrader.data.model.response

import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.lanredor.arktrader.data.model.FinancialStanding
import com.lanredor.arktrader.data.model.GenericPolicy
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.model.User

/** What login (and the one-time code) gives: the session and the logged-in user's settings. */
class LoginData {
    /**
     * The value that RetrofitClient.session sends as the "session" header on later requests.
     */
    var session: String = ""
    /**
     * These fields match by name AppManager's redisKey, isMultiSession and the flags that login
     * grants.
     */
    var redisKey: String = ""
    var multiSession: Boolean = false
    var termsAccepted: Boolean = false
    var forceChangePw: Boolean = false
    var canTransferMoney: Boolean = false
    var canTransferPosition: Boolean = false
    var creditLoanPercentage: Double = 0.0
    var enableCashDelivery: Boolean = false
}

class LoginResponse : BaseResponse() {
    var data: LoginData? = null
}

class GetAccountsResponse : BaseResponse() {
    var data: ArrayList<User>? = null
}

class GetFSResponse : BaseResponse() {
    var data: FinancialStanding? = null
}

/** An account's open positions, its pending (entry) orders and its SL/TP orders. */
class OpenTrades {
    /**
     * The lists start empty, so a body that lacks one of them keeps an empty list instead of null.
     */
    var positions: ArrayList<Trade> = arrayListOf()
    var orders: ArrayList<Trade> = arrayListOf()
    /**
     * SL/TP orders are kept apart from entry orders; each one's posTicketID names the position it
     * guards.
     */
    var sltpOrders: ArrayList<Trade> = arrayListOf()
}

class GetTradesResponse : BaseResponse() {
    var data: OpenTrades? = null
}

class GetHistoryResponse : BaseResponse() {
    var data: ArrayList<History>? = null
}

/**
 * Rows with isHeader set are section titles mixed into the same list as the servers.
 */
class GetServersResponse : BaseResponse() {
    var data: ArrayList<Server>? = null
}

class GetMailsResponse : BaseResponse() {
    var data: ArrayList<Mail>? = null
}

class GetGenericPolicyResponse : BaseResponse() {
    var data: GenericPolicy? = null
}

class GetCurrencyPoliciesResponse : BaseResponse() {
    var data: ArrayList<CurrencyPolicy>? = null
}

class GetSoukItemsResponse : BaseResponse() {
    var data: ArrayList<SoukItem>? = null
}
