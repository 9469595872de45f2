/*
 * Runs the session: login and OTP verification both end in onLoggedIn, which stores the session
 * token and the flags the server returned, starts the heartbeat and, when a Redis host is known,
 * the live feed. It then fetches the accounts, selects one and starts the policy, spread and
 * symbol loads. resendToken and verifyEmail only relay the server's message. logout stops the
 * heartbeat and clears the session once the server answers.
 */
package com.lanredor.arktrader.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.EmailRequest
import com.lanredor.arktrader.data.api.LoginRequest
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.response.LoginData
import com.lanredor.arktrader.utils.NotificationService
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * The session: login (with a one-time code when the server asks for one), e-mail verification,
 * the heartbeat that keeps the session alive, logout, and the user's accounts.
 */
object UserRepository {
    var accounts = arrayListOf<User>()
    var isLoggedOut = true

    /**
     * Observers get the account list through this; setting value is allowed on the main thread
     * only.
     */
    private val mUserList = MutableLiveData<List<User>>(emptyList())
    private var heartBeatTimer: Timer? = null
    /**
     * In milliseconds: the first check runs 30 s after the start, then every 30 s.
     */
    private const val HEARTBEAT_PERIOD = 30000L

    fun getMUserList(): MutableLiveData<List<User>> = mUserList

    fun login(username: String, password: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.login(LoginRequest(username, password)).send(callback) { body ->
            onLoggedIn(body.data ?: LoginData(), callback)
        }
    }

    /**
     * Sends the same credentials plus the code; a success takes the same path as login.
     */
    fun verifyOTP(code: String, userName: String, password: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.verifyOTP(LoginRequest(userName, password, code)).send(callback) { body ->
            onLoggedIn(body.data ?: LoginData(), callback)
        }
    }

    fun resendToken(email: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.resendToken(EmailRequest(email)).send(callback) { body ->
            callback.onSuccess(body.message)
        }
    }

    fun verifyEmail(email: String, token: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.verifyEmail(EmailRequest(email, token)).send(callback) { body ->
            callback.onSuccess(body.message)
        }
    }

    /**
     * The session and what the server granted are kept; then the accounts, the policies and the
     * symbols load, and the callback answers once the financial standing is in.
     */
    private fun onLoggedIn(data: LoginData, callback: RequestCallBack) {
        // Stored first, before any request below is started.
        RetrofitClient.session = data.session
        val appManager = AppManager.instance
        appManager.redisKey = data.redisKey
        appManager.isMultiSession = data.multiSession
        appManager.setTermsAccepted(data.termsAccepted)
        appManager.setForceChangePw(data.forceChangePw)
        appManager.canTransferMoney = data.canTransferMoney
        appManager.canTransferPosition = data.canTransferPosition
        appManager.creditLoanPercentage = data.creditLoanPercentage
        appManager.enableCashDelivery = data.enableCashDelivery
        isLoggedOut = false
        // startHeartBeat cancels an earlier timer first, so repeated logins leave one timer
        // running.
        startHeartBeat()
        // The live feed starts once the selected server's Redis is known.
        val redisHost = ServersRepository.getCurrentServer().redisUrl.ifEmpty { ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_HOST", "") }
        // Skipped when no host is known or the feed is already subscribed. Example: an empty
        // redisUrl on the current server falls back to the host saved by an earlier selectServer.
        if (redisHost.isNotEmpty() && !JedisClient.subscribed()) JedisClient.run()

        RetrofitClient.apiInterface.getAccounts().send(callback) { body ->
            accounts = body.data ?: arrayListOf()
            mUserList.value = accounts
            // The account chosen last time stays selected; otherwise the first one.
            val savedId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
            // Example: saved id B with accounts A and B selects B; a saved id not in the list
            // selects A; an empty list selects nothing and leaves loggedInUserId as it was.
            val account = accounts.firstOrNull { it.id == savedId } ?: accounts.firstOrNull()
            if (account != null) {
                appManager.loggedInUserId = account.id
                ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
                ATraderApp.prefs.push("isPhysical", account.isPhysical)
            }
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetAccountNotifications", "")
            // The three loads start without waiting for each other; only the symbol load receives
            // the callback.
            GenericPolicyRepository.getGenericPolicy()
            CurrencyPolicyRepository.getCurrencyPolicies()
            SymbolsRepository.getSymbols(callback, true)
        }
    }

    fun logout(callback: RequestCallBack) {
        // Stopped before the request goes out, whatever its outcome.
        stopHeartBeat()
        RetrofitClient.apiInterface.logout().send(callback) { body ->
            RetrofitClient.session = ""
            callback.onSuccess(body.message)
        }
    }

    /** Asks the server whether the session still lives (blocking); true means it does. */
    fun heartbeat(): Boolean = try {
        // execute is Retrofit's blocking call, so this must run off the main thread; a non-2xx
        // response yields false, and a thrown error is logged and yields false.
        RetrofitClient.apiInterface.heartBeat().execute().isSuccessful
    } catch (e: Exception) {
        Log.e("HeartBeat", e.toString())
        false
    }

    fun startHeartBeat() {
        stopHeartBeat()
        // A daemon timer, so it does not keep the process alive; a failed check only logs, and the
        // timer keeps running.
        heartBeatTimer = Timer("heartbeat", true).apply {
            schedule(HEARTBEAT_PERIOD, HEARTBEAT_PERIOD) {
                if (!heartbeat()) Log.e("HeartBeat", "session not alive")
            }
        }
    }

    fun stopHeartBeat() {
        heartBeatTimer?.cancel()
        heartBeatTimer = null
    }
}
