package com.lanredor.arktrader.data.model

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.global.ChangeStatus
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A tradable symbol (currencyTypeId 1) or a group of them (parentId links a symbol to its group).
 * bid/ask are the feed's prices; bidWithSpread/askWithSpread add the broker's spreads (currency
 * policy), and bidShown/askShown are the prices last shown (they move at most once per
 * AppManager.updateFrequency).
 */
class Symbol {
    var id: Int = 0
    var name: String = ""
    var description: String = ""
    var currencyTypeId: Int = 0
    var parentId: Int = 0
    var referenceCurrencyId: Int = 1
    var refSymbol: Symbol? = null
    var used: Boolean = true
    var amountUnitId: Int = 0
    var contractSize: Double = 1.0
    var directCalculation: Boolean = true
    var refDirectCalculation: Boolean = true
    var expiryDate: String = ""
    var spreadFromBid: Boolean = false
    var bidSpread: Double = 0.0
    var askSpread: Double = 0.0

    /** Digits set later by the server (FUNCTION_TOKEN 31) win over the listed ones. */
    var decimalDigits: Int = 2
        get() = JedisClient.decimalDigitMap[id] ?: field

    var bid: Double = 0.0
    var ask: Double = 0.0
    var high: Double = 0.0
    var low: Double = 0.0
    var open: Double = 0.0
    var close: Double = 0.0
    var lastPrice: Double = 0.0
    var bidWithSpread: Double = 0.0
    var askWithSpread: Double = 0.0
    var bidShown: Double = 0.0
    var askShown: Double = 0.0
    var netChange: Double = 0.0
    var time: String = ""
    var serverTime: String = ""
    var bidChangeStatus: ChangeStatus = ChangeStatus.NO_CHANGE
    var askChangeStatus: ChangeStatus = ChangeStatus.NO_CHANGE
    var isChecked: Boolean = false

    /**
     * Applies the spreads to the latest bid and ask; each side's change status says whether its
     * price went up or down against the previous one. With spreadFromBid the ask is the bid plus
     * the ask spread.
     */
    fun refreshBidAskValues() {
        // Example: bid 1.2000, ask 1.2004, bidSpread 0.0002 and askSpread 0.0003 give 1.1998 /
        // 1.2007. With spreadFromBid the ask is 1.2003.
        val newBid = bid - bidSpread
        val newAsk = (if (spreadFromBid) bid else ask) + askSpread
        // Compared before the overwrite below, because each status needs the previous
        // spread-adjusted price.
        bidChangeStatus = changeOf(bidWithSpread, newBid)
        askChangeStatus = changeOf(askWithSpread, newAsk)
        bidWithSpread = newBid
        askWithSpread = newAsk
        // Seeded on the first tick only. Later ticks leave the shown prices untouched here.
        if (bidShown == 0.0) bidShown = bidWithSpread
        if (askShown == 0.0) askShown = askWithSpread
    }

    private fun changeOf(old: Double, new: Double): ChangeStatus = when {
        // The first price (old is 0) counts as no change, not as a rise.
        old == 0.0 || new == old -> ChangeStatus.NO_CHANGE
        new > old -> ChangeStatus.UP
        else -> ChangeStatus.DOWN
    }

    /** The server's time ("yyyy-MM-dd HH:mm:ss[.SSS]") in the app's display form. */
    fun formatTime() {
        // A '.' in the server's time marks milliseconds.
        val pattern = if (time.contains('.')) "yyyy-MM-dd HH:mm:ss.SSS" else "yyyy-MM-dd HH:mm:ss"
        // On a parse failure, time is left as it was. The output uses the same patterns, so
        // running this again gives the same text.
        try {
            val date = SimpleDateFormat(pattern, Locale.ENGLISH).parse(time) ?: return
            time = AppManager.instance.formatSystemDateTime(
                date, 1, 2, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true)
            )
        } catch (e: Exception) {
        }
    }

    fun setNetChange() {
        // Measured against the close. A close of 0 means none is known and gives 0. Example: close
        // 1.2000 and bid 1.2030 give 0.0030.
        netChange = if (close != 0.0) bidWithSpread - close else 0.0
    }

    fun changeStatusFromInt(value: Int): ChangeStatus =
        ChangeStatus.values().firstOrNull { it.value == value } ?: ChangeStatus.NO_CHANGE

    fun getTextColor(status: ChangeStatus): Int = ATraderApp.appContext.getColor(
        when (status) {
            ChangeStatus.UP -> R.color.light_blue
            ChangeStatus.DOWN -> R.color.color_red_price
            else -> R.color.color_text
        }
    )
}
