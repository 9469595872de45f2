package com.lanredor.arktrader.data

import android.util.Log

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.utils.NotificationService

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray

/**
 * Each array element is one tick keyed by integer "ID". A price field the tick leaves out becomes
 * "0", which below means "keep the stored value".
 */
internal suspend fun processFeedBody(message: String) {
    val currentDate = Date()
    val jsonArray = JSONArray(message)
    var i = 0
    val len = jsonArray.length()
    while (i < len) {

        var serverTime = ""
        val jsonObject = jsonArray.getJSONObject(i)
        val pid = jsonObject.getInt("ID")
        val askValue = if (jsonObject.has("Ask")) jsonObject.getString("Ask") else "0"
        val bidValue = if (jsonObject.has("Bid")) jsonObject.getString("Bid") else "0"
        val highValue = if (jsonObject.has("High")) jsonObject.getString("High") else "0"
        val lowValue = if (jsonObject.has("Low")) jsonObject.getString("Low") else "0"
        val openValue = if (jsonObject.has("Open")) jsonObject.getString("Open") else "0"
        val closeValue = if (jsonObject.has("Close")) jsonObject.getString("Close") else "0"
        val lastPriceValue = if (jsonObject.has("LastPrice")) jsonObject.getString("LastPrice") else "0"
        var time = ""
        if (jsonObject.has("TickTime")) {
            serverTime = jsonObject.getString("TickTime")
            // The expected TickTime format includes milliseconds. If parsing fails, time stays
            // empty and symbol.time is not changed.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            try {
                val eventDate = sdf.parse(serverTime)
                val toHideMillSecs = ATraderApp.prefs.pull("selectedServerHideMilliSecs", true)
                time = AppManager.instance.formatSystemDateTime(eventDate, 1, 2, toHideMillSecs)
            } catch (e: ParseException) {
                time = ""
                Log.e("Redis: timeFormat", e.toString())
            }
        }
        JedisClient.askMap.put(pid, askValue)
        JedisClient.bidMap.put(pid, bidValue)
        val symbol = JedisClient.mSymbolsHash[pid.toString()]
        if (symbol != null) {
            if (bidValue.toDouble() != 0.0) {
                symbol.bid = bidValue.toDouble()
            }
            if (askValue.toDouble() != 0.0) {
                symbol.ask = askValue.toDouble()
            }
            if (highValue.toDouble() != 0.0) {
                symbol.high = highValue.toDouble()
            }
            if (lowValue.toDouble() != 0.0) {
                symbol.low = lowValue.toDouble()
            }
            if (openValue.toDouble() != 0.0) {
                symbol.open = openValue.toDouble()
            }
            if (closeValue.toDouble() != 0.0) {
                symbol.close = closeValue.toDouble()
            }
            if (lastPriceValue.toDouble() != 0.0) {
                symbol.lastPrice = lastPriceValue.toDouble()
            }
            symbol.refreshBidAskValues()
            if (JedisClient.askMap.containsKey(pid)) {
                JedisClient.askMap[pid] = askValue
            }
            if (JedisClient.bidMap.containsKey(pid)) {
                JedisClient.bidMap[pid] = bidValue
            }
            if (time.isNotEmpty()) {
                symbol.time = time
            }

            // Displayed prices and serverTime change only once updateFrequency ms have passed
            // since lastUpdateTime. With a frequency of 500, a tick 300 ms after the last update
            // sets bid and ask but leaves bidShown and askShown alone. currentDate is read once,
            // so every tick in a batch gets the same result.
            if (currentDate.time - JedisClient.lastUpdateTime!!.time >= AppManager.instance.updateFrequency) {
                symbol.bidShown = symbol.bidWithSpread
                symbol.askShown = symbol.askWithSpread
                if (serverTime.isNotEmpty()) {
                    symbol.serverTime = serverTime
                }
            }

            JedisClient.mSymbolsHash[pid.toString()] = symbol
            // A chart refresh is posted only for the charted symbol, and only when its bid change
            // status is not NO_CHANGE.
            if (pid == ChartDataRepository.chartSymbolId.toInt() && (symbol.bidChangeStatus !== ChangeStatus.NO_CHANGE)) {
                NotificationService.instance.postNotification("com.lanredor.arktrader.UpdateChartData", "")
            }
        }
        i++
    }
    // This is the same check as in the loop. lastUpdateTime moves forward only here, after the
    // whole batch, so both checks agree.
    val isCheckUpdateInterval = currentDate.time - JedisClient.lastUpdateTime!!.time >= AppManager.instance.updateFrequency
    if (!isCheckUpdateInterval) {
        return
    }
    JedisClient.lastUpdateTime = currentDate
    AppManager.instance.updatePLCurrentPriceForAllPositions()
    AppManager.instance.updatePLCurrentPriceForAllEntryOrders()
    AppManager.instance.updatePLCurrentPriceForAllSltpOrders()
    JedisClient.updateObserver()
}
