package com.lanredor.arktrader

import com.lanredor.arktrader.stub.BrokerServer
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** The start command's main (`mvn test-compile exec:exec@robolectric-main`): the broker stand-in, then the app under Robolectric. */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = BrokerServer().apply { start() }
        // The server stops even if the run throws; the exit status is 0 only when every test
        // passed.
        val result = try { JUnitCore.runClasses(StartScreen::class.java) } finally { server.stop() }
        result.failures.forEach { println("FAILED: ${it.message}\n${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
