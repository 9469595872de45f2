/*
 * Handles Redis pub/sub callbacks from Jedis and routes each message by channel name. Messages on
 * "messageQueue" set JedisClient.itemChange and go to JedisClient.processFeed on the main
 * dispatcher, but only after mSymbolsHash has entries. Messages on other channels are JSON with a
 * FUNCTION_TOKEN. Tokens "7" and "14" end the subscription for the logged-in user, and any other
 * token goes to processReflection and then to JedisClient's observers on the main looper.
 * onSubscribe clears itemChange, stamps lastUpdateTime and sets AppManager's jedisRunning flag.
 */
package com.lanredor.arktrader.data

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.repository.UserRepository

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import redis.clients.jedis.JedisPubSub

class JedisClientSubscriber : JedisPubSub() {

    override fun onMessage(channel: String, message: String) {

        if (channel.equals("messageQueue", ignoreCase = true)) {

            // This flag is set before the empty check, so it is raised even when the message is
            // then dropped.
            JedisClient.itemChange = true
            // Feed messages that arrive before any symbols are stored are discarded, not queued.
            if (JedisClient.mSymbolsHash.size == 0) {
                return
            }
            try {
                val jsonArray = JSONArray(message)
                val jsonObject = jsonArray.getJSONObject(0)
                val pid = jsonObject.getString("ID")

            } catch (ex: Exception) {
                Log.e("Redis: errorjedismessage", ex.toString())
            }

            // processFeed runs on the main thread, and its exceptions are only logged, so they
            // never reach the Jedis listener thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    JedisClient.processFeed(message)
                } catch (ex: Exception) {
                    Log.e("Redis: error_symbols", ex.toString())
                }
            }
        } else {
            Log.e("Redis: message", message)
            try {
                val json = JSONObject(message)

                // JSON without FUNCTION_TOKEN falls through and is ignored.
                if (json.has("FUNCTION_TOKEN")) {
                    val funcToken = json.getString("FUNCTION_TOKEN")
                    if (funcToken.equals("7", ignoreCase = true)) {
                        // Forced logout happens only when the affected ID matches the user and
                        // multi-session is off. The order is: stop listening, stop the heartbeat,
                        // then open login.
                        if (json.getString("AFFECTED_ID").equals(AppManager.instance.loggedInUserId, ignoreCase = true) && !AppManager.instance.isMultiSession) {
                            JedisClient.unSubscribe()
                            UserRepository.stopHeartBeat()
                            JedisClient.startLoginActivity()
                        }
                    } else if (funcToken.equals("14", ignoreCase = true)) {
                        val data = json.getJSONObject("data")
                        // A missing redisKey stays empty, and the check below treats empty as
                        // matching any session.
                        var redisKey = ""
                        if (data.has("redisKey")) {
                            redisKey = data.getString("redisKey")
                        }
                        if (json.getString("AFFECTED_ID").equals(AppManager.instance.loggedInUserId, ignoreCase = true) &&
                                (redisKey.equals(AppManager.instance.redisKey, ignoreCase = true) || redisKey.isEmpty()))
                        {
                            JedisClient.unSubscribe()
                            ATraderApp.currentActivity()!!.runOnUiThread {
                                // The disconnect alert is shown 2000 ms after the unsubscribe.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    JedisClient.showDisconnectAlert()
                                },
                                        2000)
                            }
                        }
                    } else {
                        JedisClient.processReflection(message)
                        // setChanged and notifyObservers run together in one posted block, so
                        // observers get the raw message on the main thread after processReflection
                        // has already run on this thread.
                        Handler(Looper.getMainLooper()).post {
                            JedisClient.setChanged()
                            JedisClient.notifyObservers(message)
                        }
                    }
                }
            } catch (ex: JSONException) {
                // Only JSONException is caught here, so other exceptions thrown in this branch
                // propagate.
                ex.message?.let { Log.e("Redis: exception on client reflection", it) }
            }
        }
    }

    override fun onPMessage(pattern: String, channel: String, message: String) {
        Log.e("Redis: pmessage", message)
    }

    override fun onSubscribe(channel: String, subscribedChannels: Int) {
        JedisClient.itemChange = false
        Log.e("Redis", "onSubscribe")
        JedisClient.lastUpdateTime = Date()
        AppManager.instance.jedisRunning = true
    }

    override fun onUnsubscribe(channel: String, subscribedChannels: Int) {
        Log.e("Redis", "onUnsubscribe")
    }

    override fun onPSubscribe(pattern: String, subscribedChannels: Int) {}
    override fun onPUnsubscribe(pattern: String, subscribedChannels: Int) {}
}
