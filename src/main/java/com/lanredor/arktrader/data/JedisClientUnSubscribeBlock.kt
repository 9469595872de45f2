package com.lanredor.arktrader.data

import android.util.Log

import redis.clients.jedis.exceptions.JedisConnectionException

internal suspend fun unSubscribeBlock() {
    try {
        try {
            if (JedisClient.jedisPubSub != null) {
                // This makes the blocking subscribe in setupSubscriberBlock return, which then
                // closes its connection.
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
