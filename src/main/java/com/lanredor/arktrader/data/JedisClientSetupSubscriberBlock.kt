package com.lanredor.arktrader.data

import android.util.Log

import redis.clients.jedis.Jedis

internal suspend fun setupSubscriberBlock() {
    var jedis: Jedis? = null

    try {

        jedis = JedisClient.poolInstance!!.resource
        Log.e("Redis", "Connecting")
        //this call will block
        jedis!!.subscribe(JedisClient.jedisPubSub, "messageQueue", "clients_reflection")

        // These lines run only after subscribe returns, which happens once all channels are
        // unsubscribed.
        Log.e("Redis:", "subscribing")
        Log.e("Redis: subscribe returned", "closing down")
    } catch (ex: Exception) {
        Log.e("Redis>>> OH NOES Sub - ", ex.message.toString())
    } finally {
        // The connection goes back to the pool however subscribe ends.
        if (jedis != null) {
            jedis.close()
        }
    }
}
