/*
 * A stand-in for the broker's REST server, which cannot be had here; for the tests and the start
 * command. A small HTTP server on localhost (JDK com.sun.net.httpserver and Gson) serving the calls
 * of the app's ApiInterface, the server list (GET /servers, the app's servers_url) and the chart page
 * that the servers name (GET /chart?symbol=ID, plain text: no chart renderer). Its data are
 * the JSON files in stubs/server/data; it works on them: checks passwords, one-time codes, e-mail
 * tokens and sessions, computes the financial standing from balance, credit and open positions at
 * the current prices, filters history and mails by date, closes positions and cancels orders. What
 * changes is held in memory only; the files are never written. Dates in the data are offsets in
 * days from today (daysAgo, with the time of day in "at"), kept in GMT+3 as the app's history tabs
 * assume. Tests start it in-process: BrokerServer().start() ... stop(); main runs it alone.
 */
package com.lanredor.arktrader.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

class BrokerServer {
    val port = 8089
    private var server: HttpServer? = null
    private val gson = Gson()

    private val servers = read("servers.json").asJsonArray
    private val users = read("users.json").asJsonArray.map { it.asJsonObject }
    private val symbols = read("symbols.json").asJsonArray.map { it.asJsonObject }
    private val policies = read("policies.json").asJsonObject
    private val soukItems = read("souk.json").asJsonArray
    private val trades = read("trades.json").asJsonObject
    private val history = read("history.json").asJsonObject
    private val news = read("news.json").asJsonObject
    private val mails = read("mails.json").asJsonObject

    /** Session token -> the logged-in user. */
    private val sessions = HashMap<String, JsonObject>()
    private var nextId = 90001L

    fun start() {
        val http = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server = http
        route("/servers", "GET", open = true) { serverList() }
        route("/login", "POST", open = true) { login(it, false) }
        route("/verifyOtp", "POST", open = true) { login(it, true) }
        route("/resendToken", "POST", open = true) { resendToken(it) }
        route("/verifyEmail", "POST", open = true) { verifyEmail(it) }
        route("/heartbeat", "GET") { answer("alive") }
        route("/logout", "POST") { sessions.remove(it.token); answer("Logged out") }
        route("/acceptTerms", "POST") { it.user.addProperty("termsAccepted", true); answer("Terms accepted") }
        route("/accounts", "GET") { call -> answer(JsonArray().also { a -> accountsOf(call.user).forEach { a.add(shown(it)) } }) }
        route("/financialStanding", "GET") { financialStanding(account(it)) }
        route("/symbols", "GET") { symbolList() }
        route("/currencyPolicies", "GET") { answer(policies["currencyPolicies"]) }
        route("/genericPolicy", "GET") { answer(policies["genericPolicy"]) }
        route("/soukItems", "GET") { answer(soukItems) }
        route("/openTrades", "GET") { openTrades(account(it)) }
        route("/closeTrades", "POST") { closeTrades(it) }
        route("/history", "GET") { historyOf(it) }
        route("/news/public", "GET") { answer(news.str("public")) }
        route("/news/private", "GET") { answer(news["private"].asJsonObject.str(it.user.str("username"))) }
        route("/mails", "GET") { mailsOf(it) }
        http.createContext("/chart") { chartPage(it) }
        http.start()
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- the calls ----

    /** Each server entry gets this stand-in's own REST base URL. */
    private fun serverList(): JsonObject {
        val list = servers.deepCopy()
        list.forEach { it.asJsonObject.addProperty("url", "http://localhost:$port/") }
        return answer(list)
    }

    /** Login checks the password, then the e-mail, then the one-time code (asked by verifyOtp). */
    private fun login(call: Call, withCode: Boolean): JsonObject {
        val username = call.body.str("username")
        val user = users.firstOrNull { it.str("username").equals(username, ignoreCase = true) }
        if (user == null || user.str("password") != call.body.str("password"))
            throw Refusal(401, "Invalid username or password")
        if (!user.flag("emailVerified")) throw Refusal(401, "Email not verified")
        if (user.str("otp").isNotEmpty()) {
            if (!withCode) throw Refusal(401, "Required OTP verification")
            if (call.body.str("code") != user.str("otp")) throw Refusal(401, "Invalid OTP")
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        val data = JsonObject()
        data.addProperty("session", token)
        data.addProperty("redisKey", "rk-" + token.take(8))
        for (key in listOf("multiSession", "termsAccepted", "forceChangePw", "canTransferMoney",
            "canTransferPosition", "enableCashDelivery")) data.addProperty(key, user.flag(key))
        data.addProperty("creditLoanPercentage", user.num("creditLoanPercentage"))
        return answer(data, "Logged in")
    }

    private fun resendToken(call: Call): JsonObject {
        val user = userByEmail(call.body.str("email"))
        return answer("Token sent to ${user.str("email")}")
    }

    private fun verifyEmail(call: Call): JsonObject {
        val user = userByEmail(call.body.str("email"))
        if (call.body.str("token") != user.str("token")) throw Refusal(400, "Invalid token")
        user.addProperty("emailVerified", true)
        return answer("Email verified")
    }

    /** Prices are those of the data, stamped with the time they are asked for. */
    private fun symbolList(): JsonObject {
        val list = JsonArray()
        val time = stamp.format(now())
        for (symbol in symbols) list.add(symbol.deepCopy().also { it.addProperty("time", time) })
        return answer(list)
    }

    /**
     * Equity = balance + credit + P/L of the open positions at the current prices; used margin =
     * the positions' opening value / the account's leverage; free margin = equity - used margin;
     * margin level = equity / used margin * 100 (0 without margin). totalValues is the positions'
     * value at the current prices, assetsValue the balance plus that value.
     */
    private fun financialStanding(account: JsonObject): JsonObject {
        var pl = 0.0
        var usedMargin = 0.0
        var values = 0.0
        for (position in openOf(account).arr("positions")) {
            val p = position.asJsonObject
            val size = p.num("posOpenAmount") * symbol(p).num("contractSize")
            pl += profit(p)
            usedMargin += size * p.num("posPrice") / account.num("leverage")
            values += size * currentPrice(p)
        }
        val balance = account.num("balance")
        val credit = account.num("credit")
        val equity = balance + credit + pl
        val fs = JsonObject()
        fs.addProperty("accountId", account.str("accountId").toLong())
        fs.addProperty("balance", round(balance))
        fs.addProperty("credit", round(credit))
        fs.addProperty("usedMargin", round(usedMargin))
        fs.addProperty("totalPL", round(pl))
        fs.addProperty("totalValues", round(values))
        fs.addProperty("assetsValue", round(balance + values))
        fs.addProperty("freeMargin", round(equity - usedMargin))
        fs.addProperty("equity", round(equity))
        fs.addProperty("marginLevel", if (usedMargin == 0.0) 0.0 else round(equity / usedMargin * 100))
        return answer(fs)
    }

    private fun openTrades(account: JsonObject): JsonObject {
        val open = openOf(account)
        val data = JsonObject()
        for (part in listOf("positions", "orders", "sltpOrders")) {
            val list = JsonArray()
            for (trade in open.arr(part)) {
                val t = shown(trade.asJsonObject)
                if (part == "positions") {
                    t.addProperty("posDate", dated(trade.asJsonObject))
                    t.addProperty("pl", round(profit(t)))
                } else {
                    t.addProperty("orderDate", dated(trade.asJsonObject))
                    val expiry = trade.asJsonObject["expiresInDays"]
                    if (expiry != null) t.addProperty("expiryDate", stamp.format(now().toLocalDate().plusDays(expiry.asLong).atTime(23, 59, 59)))
                }
                list.add(t)
            }
            data.add(part, list)
        }
        return answer(data)
    }

    /**
     * Closed positions realise their P/L into the balance and enter history as CLOSE rows, taking
     * their SL/TP orders with them; cancelled orders enter history as deleted ENTRY or SLTP rows.
     * Every id must be open, else nothing changes.
     */
    private fun closeTrades(call: Call): JsonObject {
        val account = account(call, call.body.str("accountId"))
        val open = openOf(account)
        val positions = open.arr("positions")
        val orders = open.arr("orders")
        val sltp = open.arr("sltpOrders")
        val toClose = call.body.arr("positions").map { it.asLong }.distinct()
            .map { id -> find(positions, "ticketID", id) ?: throw Refusal(404, "No open position $id") }
        val toCancel = call.body.arr("orders").map { it.asLong }.distinct()
            .map { id -> find(orders, "orderId", id) ?: find(sltp, "orderId", id) ?: throw Refusal(404, "No open order $id") }
        val rows = history.arr(account.str("accountId"))
        for (p in toClose) {
            val pl = round(profit(p))
            account.addProperty("balance", round(account.num("balance") + pl))
            rows.add(closeRow(p, pl))
            positions.remove(p)
            sltp.filter { it.asJsonObject.num("posTicketID").toLong() == p.num("ticketID").toLong() }.forEach {
                rows.add(cancelRow(it.asJsonObject, "Cancelled: position closed"))
                sltp.remove(it)
            }
        }
        for (o in toCancel.filter { it in orders || it in sltp }) {
            rows.add(cancelRow(o, "Cancelled by client"))
            orders.remove(o)
            sltp.remove(o)
        }
        return answer("Closed ${toClose.size} position(s), cancelled ${toCancel.size} order(s)")
    }

    private fun historyOf(call: Call): JsonObject {
        val account = account(call)
        val period = period(call)
        val list = JsonArray()
        for (row in history.arr(account.str("accountId"))) {
            val r = row.asJsonObject
            val time = r.str("dateTime").ifEmpty { dated(r) }
            if (LocalDateTime.parse(time, stamp) in period) {
                val shown = shown(r)
                shown.addProperty("dateTime", time)
                if (r.has("openDaysAgo")) shown.addProperty("openDate", dated(r, "openDaysAgo", "openAt"))
                list.add(shown)
            }
        }
        return answer(list)
    }

    private fun mailsOf(call: Call): JsonObject {
        val period = period(call)
        val list = JsonArray()
        for (mail in mails.arr(call.user.str("username"))) {
            if (LocalDateTime.parse(dated(mail.asJsonObject), stamp) in period) list.add(shown(mail.asJsonObject))
        }
        return answer(list)
    }

    /**
     * The chart page, asked by the app's WebView, which sends no session: the symbol's name with the
     * bid and ask that the data hold; 404 for an id it doesn't hold (0 before a quote was tapped).
     */
    private fun chartPage(exchange: HttpExchange) {
        val id = query(exchange.requestURI.rawQuery)["symbol"] ?: ""
        val symbol = symbols.firstOrNull { it.str("id") == id }
        val (status, body) = if (symbol == null) 404 to "No symbol with the id $id"
        else {
            val digits = symbol.num("decimalDigits").toInt()
            200 to "${symbol.str("name")}: bid ${price(digits, symbol.num("bid"))}, ask ${price(digits, symbol.num("ask"))}"
        }
        send(exchange, status, "text/html", "<!DOCTYPE html><html><body><p>$body</p></body></html>\n")
    }

    // ---- trades and prices ----

    private fun symbol(trade: JsonObject): JsonObject =
        symbols.first { it.num("id").toInt() == trade.num("symbolId").toInt() }

    /** The price as the app shows it: bid less the bid spread, ask (or bid) plus the ask spread. */
    private fun bidAsk(symbol: JsonObject): Pair<Double, Double> {
        val policy = policies.arr("currencyPolicies").map { it.asJsonObject }
            .firstOrNull { it.num("symbolId").toInt() == symbol.num("id").toInt() }
        val bid = symbol.num("bid") - (policy?.num("bidSpread") ?: 0.0)
        val ask = (if (symbol.flag("spreadFromBid")) symbol.num("bid") else symbol.num("ask")) + (policy?.num("askSpread") ?: 0.0)
        return bid to ask
    }

    /** A buy (posType 1) closes at the bid, a sell at the ask. */
    private fun currentPrice(position: JsonObject): Double {
        val (bid, ask) = bidAsk(symbol(position))
        return if (position.num("posType").toInt() == 1) bid else ask
    }

    private fun profit(position: JsonObject): Double {
        val size = position.num("posOpenAmount") * symbol(position).num("contractSize")
        val price = currentPrice(position)
        return if (position.num("posType").toInt() == 1) (price - position.num("posPrice")) * size
        else (position.num("posPrice") - price) * size
    }

    private fun closeRow(p: JsonObject, pl: Double): JsonObject {
        val symbol = symbol(p)
        val digits = symbol.num("decimalDigits").toInt()
        val row = JsonObject()
        row.addProperty("id", nextId++)
        row.addProperty("openPositionId", p.num("ticketID").toLong())
        row.addProperty("historyType", 2)
        row.addProperty("type", if (p.num("posType").toInt() == 1) "Buy" else "Sell")
        row.addProperty("currencyName", symbol.str("name"))
        row.addProperty("openDate", dated(p))
        row.addProperty("dateTime", stamp.format(now()))
        row.addProperty("amount", p.num("posOpenAmount"))
        row.addProperty("closeAmount", p.num("posOpenAmount"))
        row.addProperty("openPrice2", price(digits, p.num("posPrice")))
        row.addProperty("closePrice2", price(digits, currentPrice(p)))
        row.addProperty("closeProfit", pl)
        row.addProperty("commission", 0.0)
        row.addProperty("commission2", "0.00")
        row.addProperty("openPositionCommission", p.num("commission"))
        row.addProperty("openPositionCommission2", price(2, p.num("commission")))
        row.addProperty("userCurrencyBidPrice", 1.0)
        row.addProperty("comment", "Closed by client")
        return row
    }

    private fun cancelRow(o: JsonObject, comment: String): JsonObject {
        val symbol = symbol(o)
        val digits = symbol.num("decimalDigits").toInt()
        val orderType = o.num("orderType").toInt()
        val row = JsonObject()
        row.addProperty("id", o.num("orderId").toLong())
        row.addProperty("openPositionId", o.num("posTicketID").toLong())
        row.addProperty("historyType", if (orderType == 5) 5 else 4)
        row.addProperty("type", listOf("Buy Limit", "Buy Stop", "Sell Limit", "Sell Stop", "SL/TP")[orderType - 1])
        row.addProperty("currencyName", symbol.str("name"))
        row.addProperty("dateTime", stamp.format(now()))
        row.addProperty("amount", o.num("orderAmount"))
        row.addProperty("openPrice2", price(digits, o.num("orderPrice")))
        row.addProperty("commission2", "0.00")
        row.addProperty("openPositionCommission2", "0.00")
        row.addProperty("userCurrencyBidPrice", 1.0)
        row.addProperty("orderSLPrice", o.num("SL"))
        row.addProperty("orderSLPrice2", price(digits, o.num("SL")))
        row.addProperty("orderTPPrice", o.num("TP"))
        row.addProperty("orderTpPrice", price(digits, o.num("TP")))
        row.addProperty("comment", comment)
        row.addProperty("deleted", true)
        return row
    }

    // ---- users, accounts, sessions ----

    private fun accountsOf(user: JsonObject) = user.arr("accounts").map { it.asJsonObject }

    /** The account named by the call (accountId), which must be one of the session user's. */
    private fun account(call: Call, id: String = call.query["accountId"] ?: ""): JsonObject {
        if (id.isEmpty()) throw Refusal(400, "accountId is required")
        return accountsOf(call.user).firstOrNull { it.str("accountId") == id }
            ?: throw Refusal(404, "No account $id for this user")
    }

    private fun openOf(account: JsonObject): JsonObject =
        trades.getAsJsonObject(account.str("accountId"))
            ?: JsonObject().also { trades.add(account.str("accountId"), it) }

    private fun userByEmail(email: String): JsonObject {
        if (email.isEmpty()) throw Refusal(400, "E-mail is required")
        return users.firstOrNull { it.str("email").equals(email, ignoreCase = true) }
            ?: throw Refusal(404, "No user with the e-mail $email")
    }

    // ---- HTTP ----

    private class Call(val token: String, private val session: JsonObject?, val query: Map<String, String>, val body: JsonObject) {
        val user: JsonObject get() = session!!
    }

    private class Refusal(val status: Int, override val message: String) : Exception(message)

    /**
     * One handler per call. Every call but the open ones needs a live session (header "session");
     * an error is a non-2xx answer whose JSON carries only the message.
     */
    private fun route(path: String, method: String, open: Boolean = false, handle: (Call) -> JsonObject) {
        server!!.createContext(path) { exchange ->
            val (status, reply) = try {
                if (exchange.requestURI.path != path) throw Refusal(404, "No such call: ${exchange.requestURI.path}")
                if (exchange.requestMethod != method) throw Refusal(405, "$path takes $method")
                val token = exchange.requestHeaders.getFirst("session") ?: ""
                val user = sessions[token]
                if (!open && user == null) throw Refusal(401, "Session not found")
                val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                200 to handle(Call(token, user, query(exchange.requestURI.rawQuery), body))
            } catch (refusal: Refusal) {
                refusal.status to JsonObject().also { it.addProperty("message", refusal.message) }
            } catch (e: Exception) {
                400 to JsonObject().also { it.addProperty("message", "Bad request: $e") }
            }
            send(exchange, status, "application/json", gson.toJson(reply))
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> =
        (raw ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }

    private fun answer(data: JsonElement?, message: String = "OK"): JsonObject =
        JsonObject().also { it.addProperty("message", message); it.add("data", data) }

    private fun answer(message: String): JsonObject = JsonObject().also { it.addProperty("message", message) }

    // ---- JSON and dates ----

    /** A copy without the data's own keys (secrets, balances, date offsets). */
    private fun shown(o: JsonObject): JsonObject = o.deepCopy().also { copy ->
        listOf("password", "otp", "token", "balance", "credit", "leverage", "daysAgo", "at", "openDaysAgo",
            "openAt", "expiresInDays").forEach { copy.remove(it) }
    }

    private fun find(list: JsonArray, key: String, id: Long): JsonObject? =
        list.map { it.asJsonObject }.firstOrNull { it.num(key).toLong() == id }

    /** A data row's date: daysAgo days before today at its time of day "at", never after now. */
    private fun dated(row: JsonObject, days: String = "daysAgo", at: String = "at"): String {
        val time = now().toLocalDate().minusDays(row.num(days).toLong()).atTime(LocalTime.parse(row.str(at).ifEmpty { "12:00:00" }))
        return stamp.format(minOf(time, now()))
    }

    /** The call's from..to dates. */
    private fun period(call: Call) = date(call.query["from"])..date(call.query["to"])

    private fun date(text: String?): LocalDateTime {
        if (text.isNullOrEmpty()) throw Refusal(400, "from and to dates are required")
        return try { LocalDateTime.parse(text, stamp) } catch (e: Exception) { throw Refusal(400, "Invalid date: $text") }
    }

    private fun now(): LocalDateTime = LocalDateTime.now(zone).withNano(0)

    private fun round(value: Double): Double = Math.round(value * 100) / 100.0

    private fun price(digits: Int, value: Double): String = "%.${digits}f".format(Locale.US, value)

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.num(key: String): Double = get(key)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
    private fun JsonObject.flag(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    private fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }

    companion object {
        private val zone: ZoneId = ZoneId.of("GMT+3")
        private val stamp: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        private fun read(name: String): JsonElement = JsonParser.parseString(File("stubs/server/data", name).readText())

        /** Runs it alone. */
        @JvmStatic
        fun main(args: Array<String>) {
            BrokerServer().start()
            println("Broker stand-in on http://localhost:8089/ (server list: /servers)")
        }
    }
}
