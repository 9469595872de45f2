package com.lanredor.arktrader

import org.junit.Assume.assumeTrue

/** Realm's JVM native library ships for x86-64 Linux only: tests that reach Realm run where it loads. */
fun assumeRealmLoads() {
    val loads = try {
        ATraderApp.realmConfig
        true
    } catch (e: Throwable) {
        false
    }
    assumeTrue("Realm's JVM native library loads on x86-64 Linux only, not on ${System.getProperty("os.arch")}", loads)
}
