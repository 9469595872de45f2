/*
 * Keeps one Redis pub/sub connection that streams price ticks and account events into shared
 * in-memory maps, and tells Observers when prices have been refreshed. run() resolves host, port
 * and password through setRedisUrl, then setupSubscriber starts a coroutine that borrows the
 * pool's only connection and blocks in subscribe on "messageQueue" and "clients_reflection".
 * processFeed parses tick arrays into mSymbolsHash, bidMap and askMap, and at most once per
 * AppManager.instance.updateFrequency ms recomputes P/L and notifies observers on the main thread.
 * processReflection applies balance, credit and decimal-digit changes. Symbols should be loaded
 * with setMapData, and lastUpdateTime set, before ticks arrive.
 */
package com.lanredor.arktrader.data

import android.app.AlertDialog
import android.os.CountDownTimer
import android.util.Log
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.DesEncrypter
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.BaseActivity
import com.lanredor.arktrader.view.LoginActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import redis.clients.jedis.Jedis
import redis.clients.jedis.JedisPool
import redis.clients.jedis.JedisPoolConfig
import redis.clients.jedis.JedisPubSub
import redis.clients.jedis.exceptions.JedisConnectionException

object JedisClient : Observable() {

    /**
     * Connect and socket timeout in milliseconds, passed to the JedisPool constructor.
     */
    private const val connectTimeout = 20000
    private const val operationTimeout = 10000
    /**
     * Guards the lazy creation in poolInstance so that concurrent callers build only one pool.
     */
    private val staticLock = Object()
    /**
     * Holds the decrypted password. Reading it before setRedisUrl has received a non-empty url and
     * password throws UninitializedPropertyAccessException.
     */
    lateinit var redisPwd: String
    lateinit var redisUrl: String

    /**
     * Keyed by the symbol id as a string. processFeedBody updates only symbols that are present
     * here.
     */
    var mSymbolsHash = HashMap<String, Symbol>()
    /**
     * Filled by processReflection when the function token is "31".
     */
    var decimalDigitMap = HashMap<Int, Int>()

    /**
     * Keyed by the feed's integer ID and storing raw strings ("0" when the field is absent). These
     * are written for every tick, including ids that have no entry in mSymbolsHash.
     */
    var bidMap = HashMap<Int, String>()
    var askMap = HashMap<Int, String>()
    /**
     * Time of the last throttled refresh. processFeedBody dereferences it with !!, so it must be
     * set before the first feed is processed.
     */
    var lastUpdateTime: Date? = null
    var jedisPubSub: JedisPubSub? = null
    /**
     * Coroutine that runs the blocking subscribe. It is replaced on each setupSubscriber call.
     */
    lateinit var subscribeJob: Job
    var itemChange = false
    /**
     * Becomes true the first time setRedisUrl is given an empty url or password.
     */
    private var isFetched: Boolean = false

    var pool: JedisPool? = null
    private var host = ""
    /**
     * Used until setRedisUrl parses a port from a "host:port" string.
     */
    private var port : Int = 6000

    private var config: JedisPoolConfig? = null


    /**
     * Builds the pool lazily from host, port, connectTimeout and redisPwd, without SSL. If
     * construction fails, it prints the trace and calls run(), which re-resolves the server
     * settings and restarts the subscriber. It returns whatever pool then exists, which may be
     * null.
     */
    val poolInstance: JedisPool?
        get() {
            synchronized(staticLock) {
                if (null == pool) {
                    try {
                        pool =
                            JedisPool(
                                poolConfig,
                                host,
                                port,
                                connectTimeout,
                                redisPwd,
                                false
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        run()
                    }
                }
                return pool
            }
        }

    /**
     * Built once and reused. maxTotal 1 means the pool holds a single connection, so while the
     * subscriber holds it, any other borrower waits up to maxWaitMillis (10 s) because
     * blockWhenExhausted is set. testOnBorrow validates the connection before it is handed out.
     */
    val poolConfig: JedisPoolConfig
        get() {
            if (config == null) {
                config = JedisPoolConfig()
                config!!.maxTotal = 1
                config!!.maxIdle = 1
                config!!.jmxEnabled = false
                config!!.blockWhenExhausted = true
                config!!.testOnBorrow = true
                config!!.maxWaitMillis = 10000
                config!!.numTestsPerEvictionRun = 1
                config!!.minIdle = 5
            }
            return config!!
        }

    /**
     * Expects "host:port". For example, "host:6379" yields host "host" and port 6379. A missing
     * colon throws IndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
     * Empty input leaves all connection settings unchanged.
     */
    fun setRedisUrl(url: String, password: String) {
        if (url.isNotEmpty() && password.isNotEmpty()) {
            redisUrl = url
            val urlParts = redisUrl.split(":").toTypedArray()
            host = urlParts[0]
            port = urlParts[1].toInt()
            // Drops the old pool so that the next poolInstance read connects with the new host,
            // port and password.
            if (null != pool) {
                pool!!.close()
                pool!!.destroy()
                pool = null
            }
            redisPwd = decryptPass(password)
        } else {
            if (!isFetched)
                isFetched = true
        }
    }

    /**
     * Builds a DES key, lets DesEncrypter decode the Base64 password, and returns the plaintext.
     * Any failure is printed and an empty string is returned, which setRedisUrl then stores as
     * redisPwd.
     */
    fun decryptPass(password: String): String {
        try {
            val key = ""
            val keySpec = DESKeySpec(key.toByteArray())
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val secretKey: SecretKey = keyFactory.generateSecret(keySpec)

            val desEncrypter = DesEncrypter(secretKey)
            val decrypted: String = desEncrypter.decryptBase64(password)
            return decrypted
        } catch (e: NoSuchAlgorithmException) {
            System.out.println("No Such Algorithm:" + e.message)
        } catch (e: InvalidKeyException) {
            System.out.println("Invalid Key:" + e.message)
        } catch (e: Exception) {
            System.out.println("No Such Padding:" + e.message)
        }
        return ""
    }

    /**
     * Tears down the pool and forgets the subscriber object, so the next setupSubscriber creates a
     * fresh JedisClientSubscriber.
     */
    fun releaseRedisPool() {
        if (pool != null) {
            pool!!.close()
            pool!!.destroy()
            pool = null
        }
        if (jedisPubSub != null) {
            // Unsubscribing ends the blocking subscribe, so its worker and connection end too.
            val pubSub = jedisPubSub!!
            // Unsubscribing sends a command over the connection, so it is launched on the IO
            // dispatcher rather than run on the caller's thread.
            if (pubSub.isSubscribed) CoroutineScope(Dispatchers.IO).launch { pubSub.unsubscribe() }
            jedisPubSub = null
        }
    }

    /***
     * function to un-subscribe currently active channel
     */
    fun unSubscribe() {
            // Fire-and-forget: this returns before the unsubscribe has been sent.
            CoroutineScope(Dispatchers.IO).launch {
            unSubscribeBlock()
        }
    }

    /**
     * Reports false when no subscriber object exists.
     */
    fun subscribed(): Boolean {
        return if (null == jedisPubSub) false else jedisPubSub!!.isSubscribed
    }

    /**
     * Resolves the server only while host is still empty. It prefers the current server's redisUrl
     * and falls back to the values saved in prefs. It always restarts the subscriber afterwards.
     */
    fun run() {
        if (host.isEmpty()) {
            if(ServersRepository.getCurrentServer().redisUrl.isEmpty()) {
                setRedisUrl(ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_HOST", ""), ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_PW", ""))
            } else {
                setRedisUrl(ServersRepository.getCurrentServer().redisUrl, ServersRepository.getCurrentServer().redisPW)
            }
        }

        setupSubscriber()
    }

    /**
     * Rebuilds the lookup from scratch. When ids repeat, the last symbol with that id wins.
     */
    fun setMapData(mAllSymbols: ArrayList<Symbol>) {
        mSymbolsHash.clear()
        Log.e("Symbols_map", mAllSymbols.size.toString())
        for (symbol in mAllSymbols) {
            if (mSymbolsHash.containsKey(symbol.id.toString()))
                mSymbolsHash.remove(symbol.id.toString())
            mSymbolsHash[symbol.id.toString()] = symbol
        }
    }
    /***
     * function to subscribe with redis channel
     */
    fun setupSubscriber(): JedisPubSub? {

        // The same subscriber object is reused across restarts unless releaseRedisPool has cleared
        // it.
        if (null == jedisPubSub) {
           jedisPubSub = JedisClientSubscriber()
        }

        if (::subscribeJob.isInitialized) {
            if (subscribeJob.isActive) {
                // cancel() can't end the blocking subscribe: unsubscribing makes it return and
                // give its connection back to the pool for the new one.
                if (subscribed()) unSubscribe()
                subscribeJob.cancel()
            }
        }
        // Occupies a Default-dispatcher thread for as long as the subscription lasts, because
        // subscribe blocks.
        subscribeJob = CoroutineScope(Dispatchers.Default).launch {
            setupSubscriberBlock()
        }
        return jedisPubSub
    }



    /**
     * Moves JSON parsing and symbol updates off the caller's thread onto the Default dispatcher.
     */
    suspend fun processFeed(message: String) {
       withContext(Dispatchers.Default) {
           processFeedBody(message)
       }
    }

    /**
     * Exposed because Observable.setChanged is protected, and notifyObservers does nothing unless
     * the changed flag is set.
     */
    public override fun setChanged() { super.setChanged() }

    /**
     * Posts to Main.immediate so that observers run on the main thread. Exceptions thrown by
     * observers are swallowed.
     */
    fun updateObserver() {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            try {
                setChanged()
                notifyObservers()
            }catch (e:Exception) { }
        }
    }

    /**
     * The cast requires the current activity to be a BaseActivity, otherwise it throws
     * ClassCastException. isLoggedOut is set before navigating.
     */
    fun startLoginActivity() {
        val activity = ATraderApp.currentActivity()
        if (null != activity) {
            UserRepository.isLoggedOut = true
            (activity as BaseActivity).openActivityWithFinish(LoginActivity::class.java, true)
        }
    }

    var alert: AlertDialog? = null
    /**
     * Shows a dialog with "10" formatted into the message. Either pressing OK or the 10-second
     * timer below kills the process, whichever happens first.
     */
    fun showDisconnectAlert() {
        val activity = ATraderApp.currentActivity()
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(String.format(ATraderApp.appContext.getString(R.string.disconnect_alert), "10"))
            .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { _, _ ->
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        // Create and show the AlertDialog
        alert = builder.create()
        if (null != alert)
            alert!!.show()

        // Runs for 10000 ms with 1000 ms ticks. Only the finish callback acts.
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }.start()
    }

    /**
     * Needs both FUNCTION_TOKEN and AFFECTED_ID. Token "31" updates decimalDigitMap for any user,
     * while the other tokens apply only when AFFECTED_ID matches the logged-in user id, ignoring
     * case. Any JSON or number error is logged and the message is dropped.
     */
    fun processReflection(message: String?) {
        try {
            if(message !=null) {
                val jsonResponse = JSONObject(message)

                if(jsonResponse.has("FUNCTION_TOKEN") && jsonResponse.has("AFFECTED_ID")) {
                    val functionToken = jsonResponse.getString("FUNCTION_TOKEN")
                    val affectedId = jsonResponse.getString("AFFECTED_ID")

                    if (functionToken.equals("31", true)) {
                        decimalDigitMap[jsonResponse.getJSONObject("data").getInt("")] = jsonResponse.getJSONObject("data").getInt("decimalDigits")
                    } else if(affectedId.equals(AppManager.instance.loggedInUserId, true)) {
                        // Read from FSRepository, adjusted in the branches below, and assigned
                        // back at the end.
                        var mFs = FSRepository.mFs
                        // Token "11": types "1" and "5" add the amount to balance and "2"
                        // subtracts it; "3" adds to credit and "4" subtracts from it. Other types
                        // change nothing. For example, a balance of 100 with type "2" and amount
                        // 30 becomes 70.
                        if (functionToken.equals("11", true)) {
                            val trxData = jsonResponse.getJSONObject("data")
                            val trxAmount = trxData.getString("trxAmount")
                            val trxType = trxData.getString("")
                            if (trxType.equals("1", true)) {
                                mFs.balance += trxAmount.toDouble()
                            } else if (trxType.equals("2", true)) {
                                mFs.balance -= trxAmount.toDouble()
                            } else if (trxType.equals("5", true)) {
                                mFs.balance += trxAmount.toDouble()
                            } else if (trxType.equals("3", true)) {
                                mFs.credit += trxAmount.toDouble()
                            } else if (trxType.equals("4", true)) {
                                mFs.credit -= trxAmount.toDouble()
                            }
                        } else if (functionToken.equals("12", true)) {
                            val trxData = jsonResponse.getJSONObject("data")
                            val trxAmount = trxData.getString("trxAmount")
                            val prevAmount = trxData.getString("trxPrevousAmount")
                            val trxType = trxData.getString("")
                            if (trxType.equals("1", true)) {
                                mFs.balance += trxAmount.toDouble() - prevAmount.toDouble()
                            } else if (trxType.equals("2", true)) {
                                mFs.balance -= trxAmount.toDouble() - prevAmount.toDouble()
                            } else if (trxType.equals("5", true)) {
                                mFs.balance += trxAmount.toDouble() - prevAmount.toDouble()
                            } else if (trxType.equals("3", true)) {
                                mFs.credit += trxAmount.toDouble() - prevAmount.toDouble()
                            } else if (trxType.equals("4", true)) {
                                mFs.credit -= trxAmount.toDouble() - prevAmount.toDouble()
                            }
                        } else if (functionToken.equals("13", true)) {
                            val trxData = jsonResponse.getJSONObject("data")
                            val trxAmount = trxData.getString("trxAmount")
                            val trxType = trxData.getString("")
                            if (trxType.equals("1", true)) {
                                mFs.balance -= trxAmount.toDouble()
                            } else if (trxType.equals("2", true)) {
                                mFs.balance += trxAmount.toDouble()
                            } else if (trxType.equals("5", true)) {
                                mFs.balance -= trxAmount.toDouble()
                            } else if (trxType.equals("3", true)) {
                                mFs.credit -= trxAmount.toDouble()
                            } else if (trxType.equals("4", true)) {
                                mFs.credit += trxAmount.toDouble()
                            }
                        }
                        FSRepository.mFs = mFs
                    }
                }
            }
        } catch (e: Exception) {
           Log.e("Redis: jediserror", e.toString())
        }
    }
}

/**
 * Each array item needs an ID. Missing price fields count as "0", and a zero never overwrites the
 * value stored on the symbol. currentDate is read once, so every item in the batch is judged
 * against the same instant.
 */
private suspend fun processFeedBody(message: String) {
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
            // If parsing fails, time stays empty and the symbol keeps its previous time string.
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
        // Stored before the symbol lookup, so ids without a loaded symbol still get raw bid and
        // ask entries.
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
            // Runs after all raw prices have been set, so it sees this tick's bid and ask.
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

            // Throttle check. For example, with updateFrequency 500 and the last refresh 300 ms
            // ago, the stored prices change but bidShown, askShown and serverTime keep their old
            // values.
            if (currentDate.time - JedisClient.lastUpdateTime!!.time >= AppManager.instance.updateFrequency) {
                symbol.bidShown = symbol.bidWithSpread
                symbol.askShown = symbol.askWithSpread
                if (serverTime.isNotEmpty()) {
                    symbol.serverTime = serverTime
                }
            }

            JedisClient.mSymbolsHash[pid.toString()] = symbol
            // Chart notifications are not throttled. They fire for every tick of the charted
            // symbol whose bidChangeStatus is not NO_CHANGE.
            if (pid == ChartDataRepository.chartSymbolId.toInt() && (symbol.bidChangeStatus !== ChangeStatus.NO_CHANGE)) {
                NotificationService.instance.postNotification("com.lanredor.arktrader.UpdateChartData", "")
            }
        }
        i++
    }
    // lastUpdateTime moves only here, after the loop, so every item in a batch gets the same
    // throttle decision.
    val isCheckUpdateInterval = currentDate.time - JedisClient.lastUpdateTime!!.time >= AppManager.instance.updateFrequency
    if (!isCheckUpdateInterval) {
        return
    }
    JedisClient.lastUpdateTime = currentDate
    // P/L is recomputed once per throttled batch, before observers are told.
    AppManager.instance.updatePLCurrentPriceForAllPositions()
    AppManager.instance.updatePLCurrentPriceForAllEntryOrders()
    AppManager.instance.updatePLCurrentPriceForAllSltpOrders()
    JedisClient.updateObserver()
}

/**
 * Borrows the pool's single connection and blocks in subscribe until the subscriber unsubscribes
 * or the connection fails. Errors are only logged, with no retry, and finally returns the
 * connection to the pool.
 */
private suspend fun setupSubscriberBlock() {
    var jedis: Jedis? = null

    try {

        jedis = JedisClient.poolInstance!!.resource
        Log.e("Redis", "Connecting")
        //this call will block
        jedis!!.subscribe(JedisClient.jedisPubSub, "messageQueue", "clients_reflection")

        Log.e("Redis:", "subscribing")
        Log.e("Redis: subscribe returned", "closing down")
    } catch (ex: Exception) {
        Log.e("Redis>>> OH NOES Sub - ", ex.message.toString())
    } finally {
        if (jedis != null) {
            jedis.close()
        }
    }
}

/**
 * Other errors are only logged. A JedisConnectionException reaches the outer handler, which
 * destroys and clears the pool so that poolInstance builds a new one on its next read.
 */
private suspend fun unSubscribeBlock() {
    try {
        try {
            if (JedisClient.jedisPubSub != null) {
                JedisClient.jedisPubSub!!.unsubscribe("messageQueue", "clients_reflection")
            }
        } catch (ex: Exception) {
            // A lost connection goes on to the handler below, which drops the broken pool.
            if (ex is JedisConnectionException) throw ex
            ex.message?.let { Log.e("Redis: unSubscribe exception:", it) }
        }
    } catch (ex1: JedisConnectionException) {
        ex1.printStackTrace()

        if (JedisClient.pool != null) {
            JedisClient.pool!!.destroy()
            JedisClient.pool = null
        }
    }
}
