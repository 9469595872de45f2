package com.lanredor.arktrader.data

import android.app.AlertDialog
import android.os.CountDownTimer
import android.util.Log
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.DesEncrypter
import com.lanredor.arktrader.view.BaseActivity
import com.lanredor.arktrader.view.LoginActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Observable
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.net.ssl.HostnameVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import redis.clients.jedis.JedisPool
import redis.clients.jedis.JedisPoolConfig
import redis.clients.jedis.JedisPubSub

object JedisClient : Observable() {

    private const val connectTimeout = 20000
    private const val operationTimeout = 10000
    private val staticLock = Object()
    lateinit var redisPwd: String
    lateinit var redisUrl: String

    var mSymbolsHash = HashMap<String, Symbol>()
    var decimalDigitMap = HashMap<Int, Int>()

    var bidMap = HashMap<Int, String>()
    var askMap = HashMap<Int, String>()
    var lastUpdateTime: Date? = null
    var jedisPubSub: JedisPubSub? = null
    lateinit var subscribeJob: Job
    var itemChange = false
    private var isFetched: Boolean = false

    var pool: JedisPool? = null
    private var host = ""
    private var port : Int = 6000

    private var config: JedisPoolConfig? = null


    val poolInstance: JedisPool?
        get() {
            synchronized(staticLock) {
                if (null == pool) {
                    try {
                        val hostnameVerifier: HostnameVerifier = SimpleHostNameVerifier(host)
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

    fun setRedisUrl(RedisURL: String, password: String) {
        if (RedisURL.isNotEmpty() && password.isNotEmpty()) {
            redisUrl = RedisURL
            val urlParts = redisUrl.split(":").toTypedArray()
            host = urlParts[0]
            port = urlParts[1].toInt()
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

    fun decryptPass(password: String): String {
        try {
            val key = ""
            val keySpec: DESKeySpec
            keySpec = DESKeySpec(key.toByteArray())
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val key1: SecretKey = keyFactory.generateSecret(keySpec)

            val desEncrypter = DesEncrypter(key1)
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

    fun releaseRedisPool() {
        if (pool != null) {
            pool!!.close()
            pool!!.destroy()
            pool = null
        }
        if (jedisPubSub != null) {
            // Unsubscribing ends the blocking subscribe, so its worker and connection end too.
            val pubSub = jedisPubSub!!
            if (pubSub.isSubscribed) CoroutineScope(Dispatchers.IO).launch { pubSub.unsubscribe() }
            jedisPubSub = null
        }
    }

    /***
     * function to un-subscribe currently active channel
     */
    fun unSubscribe() {
            CoroutineScope(Dispatchers.IO).launch {
            unSubscribeBlock()
        }
    }

    fun subscribed(): Boolean {
        return if (null == jedisPubSub) false else jedisPubSub!!.isSubscribed
    }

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

    fun setMapData(mAllSymbols: ArrayList<Symbol>) {
        mSymbolsHash.clear()
        Log.e("Symbols_map", mAllSymbols.size.toString())
        for (user in mAllSymbols) {
            if (mSymbolsHash.containsKey(user.id.toString()))
                mSymbolsHash.remove(user.id.toString())
            mSymbolsHash[user.id.toString()] = user
        }
    }
    /***
     * function to subscribe with redis channel
     */
    fun setupSubscriber(): JedisPubSub? {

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
        subscribeJob = CoroutineScope(Dispatchers.Default).launch {
            setupSubscriberBlock()
        }
        return jedisPubSub
    }



    suspend fun processFeed(message: String) {
       withContext(Dispatchers.Default) {
           processFeedBody(message)
       }
    }

    public override fun setChanged() { super.setChanged() }

    fun updateObserver() {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            try {
                setChanged()
                notifyObservers()
            }catch (e:Exception) { }
        }
    }

    fun startLoginActivity() {
        val activity = ATraderApp.currentActivity()
        if (null != activity) {
            UserRepository.isLoggedOut = true
            (activity as BaseActivity).openActivityWithFinish(LoginActivity::class.java, true)
        }
    }

    var alert: AlertDialog? = null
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

        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }.start()
    }

    fun processReflection(trxData: String?) {
        try {
            if(trxData !=null) {
                val jsonResponse = JSONObject(trxData)

                if(jsonResponse.has("FUNCTION_TOKEN") && jsonResponse.has("AFFECTED_ID")) {
                    val functionToken = jsonResponse.getString("FUNCTION_TOKEN")
                    val affectedId = jsonResponse.getString("AFFECTED_ID")

                    if (functionToken.equals("31", true)) {
                        decimalDigitMap[jsonResponse.getJSONObject("data").getInt("")] = jsonResponse.getJSONObject("data").getInt("decimalDigits")
                    } else if(affectedId.equals(AppManager.instance.loggedInUserId, true)) {
                        var mFs = FSRepository.mFs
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
