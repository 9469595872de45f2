package com.lanredor.arktrader.data

/** Whether the main screen wants the server's messages (clients_reflection) reflected. */
object RedisReflection {
    /**
     * Starts false, so nothing is reflected until a screen sets it.
     */
    var subscribed = false
}
