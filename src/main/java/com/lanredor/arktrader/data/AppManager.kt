package com.lanredor.arktrader.data

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import org.json.JSONObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The session's state (selected server, logged-in account, what login granted), the app's number
 * formats, and the live P/L of the open trades.
 */
class AppManager {
    /**
     * Empty until a server is chosen. RetrofitClient rebuilds whenever this changes.
     */
    var baseUrl: String = ""
    var currentServerName: String = ""
    var loggedInUserId: String = ""
    var redisKey: String = ""
    var isMultiSession: Boolean = false
    var jedisRunning: Boolean = false
    /**
     * Set by ATraderApp's lifecycle callbacks. goToBackground is set when the last started screen
     * stops, and comeFromBackground when a screen starts after that.
     */
    var goToBackground: Boolean = false
    var comeFromBackground: Boolean = false

    /** Shown prices move at most once per this many milliseconds. */
    var updateFrequency: Long = 500L
    var historyPeriodIndex: Int = 0
    var validLotsLocation: Int = 2

    var canTransferMoney: Boolean = false
    var canTransferPosition: Boolean = false
    var creditLoanPercentage: Double = 0.0
    var enableCashDelivery: Boolean = false

    /** The symbol of the logged-in account's currency. */
    var baseCurrency: Symbol? = null
        private set

    private var termsAccepted = false
    private var forceChangePw = false
    private var cartView = false

    fun isTermsAccepted(): Boolean = termsAccepted

    fun setTermsAccepted(accepted: Boolean) {
        termsAccepted = accepted
    }

    fun getForceChangePw(): Boolean = forceChangePw

    fun setForceChangePw(force: Boolean) {
        forceChangePw = force
    }

    fun isCartView(): Boolean = cartView

    fun setCartView(isCart: Boolean) {
        cartView = isCart
    }

    /** The selected account, or an empty one before login. */
    fun currentUser(): User = UserRepository.accounts.lastOrNull { it.id == loggedInUserId } ?: User()

    fun getLoggedUserCurrencyId(): Int = currentUser().currencyId

    fun setLoggedInUserBaseCurrency(symbol: Symbol) {
        baseCurrency = symbol
    }

    fun currentLanguage(): String = ATraderApp.prefs.pull("selectedLanguage", "en")

    fun getPositionByTicketId(ticketId: Long): Trade? = TradesRepository.getPositionById(ticketId)

    /**
     * Only hideMilliSecs changes the output. The pattern is fixed and English, whatever styles are
     * passed.
     */
    fun formatSystemDateTime(date: Date, dateStyle: Int, timeStyle: Int, hideMilliSecs: Boolean): String {
        val pattern = if (hideMilliSecs) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd HH:mm:ss.SSS"
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
    }

    /**
     * Grouped, with 2 decimals: 1234.5 gives "1,234.50". formatSummaryValue gives "1234.50".
     */
    fun formatSummaryMoney(value: Double): String = String.format(Locale.US, "%,.2f", value)

    fun formatSummaryValue(value: Double): String = String.format(Locale.US, "%.2f", value)

    /** An amount in the symbol's currency, shown in the account's currency. */
    fun formatMoney(value: Double, userCurrencyBidPrice: Double): String =
        String.format(Locale.US, "%,.2f", value * userCurrencyBidPrice)

    /**
     * The sign is always shown: 5 gives "+5.00", and -5 gives "-5.00".
     */
    fun formatMoneyWithSign(value: Double, userCurrencyBidPrice: Double): String =
        String.format(Locale.US, "%+,.2f", value * userCurrencyBidPrice)

    fun formatHistoryMoney(value: BigDecimal, userCurrencyBidPrice: Double): String =
        formatMoney(value.toDouble(), userCurrencyBidPrice)

    /**
     * Rounded to the symbol's digits: 1.23456 with 3 digits gives "1.235".
     */
    fun formatPrice(price: Double, symbol: Symbol): String =
        String.format(Locale.US, "%." + symbol.decimalDigits + "f", price)

    /**
     * Each position's P/L at the current prices (a buy closes at the bid, a sell at the ask), and
     * the account's standing with it.
     */
    fun updatePLCurrentPriceForAllPositions() {
        var totalPL = 0.0
        for (position in TradesRepository.positions) {
            // Positions whose symbol has no live price are skipped and add nothing to the total.
            val symbol = JedisClient.mSymbolsHash[position.symbolId.toString()] ?: continue
            position.symbol1 = symbol
            // Any posType other than 1 is priced as a sell.
            val diff = if (position.posType == 1) symbol.bidWithSpread - position.posPrice
            else position.posPrice - symbol.askWithSpread
            // Example: a buy at 1.1000 with the bid now 1.1050, amount 2 and contract size 1000
            // gives pl = 0.0050 × 2 × 1000 = 10.
            position.pl = diff * position.posOpenAmount * symbol.contractSize
            // pl stays unconverted. Only the total is multiplied by each position's
            // userCurrencyBidPrice.
            totalPL += position.pl * position.userCurrencyBidPrice
        }
        val fs = FSRepository.mFs
        // Updates the standing only if it belongs to the account whose trades were summed. An
        // accountId of 0 means none is loaded.
        if (fs.accountId != 0L && fs.accountId.toString() == TradesRepository.accountId) {
            fs.totalPL = totalPL
            // Example: balance 1000, credit 100 and P/L -50 give equity 1050. With used margin
            // 500, free margin is 550 and the margin level is 210.
            fs.equity = fs.balance + fs.credit + totalPL
            fs.freeMargin = fs.equity - fs.usedMargin
            // With no used margin the level is 0 rather than a division by zero.
            fs.marginLevel = if (fs.usedMargin != 0.0) fs.equity / fs.usedMargin * 100 else 0.0
        }
    }

    /** Entry and SL/TP orders show their symbol's live price. */
    fun updatePLCurrentPriceForAllEntryOrders() = linkSymbols(TradesRepository.pendingOrders)

    fun updatePLCurrentPriceForAllSltpOrders() = linkSymbols(TradesRepository.sltpOrders)

    /** Each trade gets the live Symbol of its symbolId, where there is one. */
    fun linkSymbols(trades: List<Trade>) {
        // A trade with no live symbol keeps its previous symbol1.
        for (trade in trades) JedisClient.mSymbolsHash[trade.symbolId.toString()]?.let { trade.symbol1 = it }
    }

    /**
     * A failed request: the callback gets the server's message (the "message" of a JSON error
     * body); with no callback the message is shown.
     */
    fun showError(message: String?, callback: RequestCallBack? = null) {
        // A body that is not JSON, or is JSON without "message", is passed on as it came.
        val text = if (message.isNullOrEmpty()) ATraderApp.appContext.getString(R.string.error_unknown)
        else try {
            JSONObject(message).optString("message", message)
        } catch (e: Exception) {
            message
        }
        showError(Throwable(text), callback)
    }

    fun showError(th: Throwable, callback: RequestCallBack?) {
        // Some throwables carry no message. Their toString() is used so the callback or toast
        // still has text.
        val error = if (th.message == null) Throwable(th.toString(), th) else th
        if (callback != null) callback.onFailure(error)
        else Handler(Looper.getMainLooper()).post {
            Toast.makeText(ATraderApp.appContext, error.message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * The one shared instance. All of the session state lives here for the whole process.
         */
        val instance = AppManager()
    }
}
