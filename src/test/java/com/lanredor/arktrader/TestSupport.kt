package com.lanredor.arktrader

import android.os.Looper
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.stub.BrokerServer
import org.junit.Assume.assumeTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Realm's JVM native library ships for x86-64 Linux only: tests that reach Realm run where it loads. */
fun assumeRealmLoads() {
    // Touching realmConfig loads the native library; a load failure is an Error, so Throwable is
    // caught.
    val loads = try {
        ATraderApp.realmConfig
        true
    } catch (e: Throwable) {
        false
    }
    // A false assumption skips the test instead of failing it.
    assumeTrue("Realm's JVM native library loads on x86-64 Linux only, not on ${System.getProperty("os.arch")}", loads)
}

/** Runs the main looper (where the REST answers arrive) until the condition holds. */
fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        // Gives background threads, such as the HTTP calls, time to post their answers.
        Thread.sleep(10)
    }
    // Runs what the last step posted, and runs the looper once even when the condition held from
    // the start.
    shadowOf(Looper.getMainLooper()).idle()
}

/** A fresh broker stand-in for each test, and the app's server list fetched from it. */
class Broker : ExternalResource() {
    lateinit var server: BrokerServer

    override fun before() {
        server = BrokerServer().apply { start() }
        // Emptied first, so the wait sees this fetch and not a list left by an earlier test.
        ServersRepository.servers = arrayListOf()
        ServersRepository.getServers()
        idleUntil { ServersRepository.servers.isNotEmpty() }
    }

    override fun after() = server.stop()
}

/** Logs in through UserRepository, as LoginViewModel does; returns the failure message, if any. */
fun login(user: String = "trader", password: String = "trader123"): String? {
    var done = false
    var failure: String? = null
    UserRepository.login(user, password, object : RequestCallBack {
        override fun onSuccess(message: String) { done = true }
        override fun onFailure(th: Throwable) { failure = th.message; done = true }
    })
    idleUntil { done }
    return failure
}
