/*
 * Checks how the app reacts to messages on the live Redis feed. Each test logs in, waits for
 * JedisClient to subscribe and builds MainActivity. It then publishes raw JSON on the price
 * channel or the reflection channel and asserts on the views, the repositories and JedisClient's
 * own state. publish sends one message over a short-lived connection, and reflect wraps a function
 * token, a target user and a data object in the envelope the client parses. marker uses a digits
 * change as a checkpoint for messages that cause no visible change, and tearDown resets the shared
 * singletons and ends the subscription after each test.
 */
package com.lanredor.arktrader

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.ChangePasswordActivity
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import java.time.Duration
import java.util.Locale
import java.util.Observer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import redis.clients.jedis.Jedis

/** Live prices (messageQueue) and server messages (clients_reflection) from Debian's Redis. */
@RunWith(AndroidJUnit4::class)
class LiveFeedTest {
    @get:Rule val broker = Broker()

    /**
     * Login must succeed, shown by a null result, and the feed must be subscribed before
     * MainActivity is built. The controller is returned so a test can drive pause, stop and resume
     * itself.
     */
    private fun start(): ActivityController<MainActivity> {
        assertNull(login())
        idleUntil { JedisClient.subscribed() }
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Dropping the intents queued during setup means peekNextStartedActivity later sees only
     * screens opened by the messages a test publishes.
     */
    private fun open() = start().get().also { shadowOf(it).clearNextStartedActivities() }

    /**
     * Opens a connection per message and closes it through use; the receiver count Jedis returns
     * is ignored.
     */
    private fun publish(channel: String, message: String) =
        Jedis("localhost", 6379).use { it.auth("default", ""); it.publish(channel, message) }

    /**
     * data is spliced in as raw JSON, so it must be an object literal. user defaults to the
     * logged-in id, so only a message given another id, such as "2002", is aimed at a different
     * account.
     */
    private fun reflect(token: String, data: String = "{}", user: String = AppManager.instance.loggedInUserId) =
        publish("clients_reflection", """{"FUNCTION_TOKEN":"$token","AFFECTED_ID":"$user","data":$data}""")

    /** A token-31 message as a marker: once its digits are set, the messages before it are done. */
    private fun marker(digits: Int) {
        // The digit count is read back from decimalDigitMap, which tearDown clears, so a value
        // left by an earlier test can't end the wait before this message is handled.
        reflect("31", """{"":205,"decimalDigits":$digits}""")
        idleUntil { JedisClient.decimalDigitMap[205] == digits }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads the first row of the quotes list, which belongs to symbol 101 in these tests. The row
     * must already be laid out, or getChildAt returns null.
     */
    private fun MainActivity.quote(id: Int) =
        findViewById<RecyclerView>(R.id.rv_quotes).getChildAt(0).findViewById<TextView>(id).text.toString()

    /**
     * Restores what the tests change on the singletons: 500 for the update frequency, an empty
     * digit map, chart symbol "0" and no subscription. The wait covers an unsubscribe that ends
     * after the call returns.
     */
    @After fun tearDown() {
        AppManager.instance.updateFrequency = 500
        JedisClient.decimalDigitMap.clear()
        ChartDataRepository.chartSymbolId = "0"
        if (JedisClient.subscribed()) JedisClient.unSubscribe()
        idleUntil { !JedisClient.subscribed() }
    }

    @Test fun tickMovesQuotesPositionsAndSummaryAsUpdateFrequencyAllows() {
        val activity = open()
        TradesRepository.getTrades(null)
        idleUntil { TradesRepository.positions.isNotEmpty() }
        // The symbol object is kept so its bid can be checked while the views are held back.
        val eur = JedisClient.mSymbolsHash["101"]!!
        val bid = activity.quote(R.id.tv_bid)
        val pl = activity.text(R.id.tv_pl)
        var chartRefreshes = 0
        val chart = Observer { _, _ -> chartRefreshes++ }
        ChartDataRepository.chartSymbolId = "101"
        NotificationService.instance.addObserver("com.lanredor.arktrader.UpdateChartData", chart)

        // A frequency this large keeps the tick from reaching the views. The wait below sees
        // eur.bid change, yet the quote row and the P/L text keep their earlier values.
        AppManager.instance.updateFrequency = 3_600_000
        publish("messageQueue", """[{"ID":101,"Bid":1.09,"Ask":1.0902,"High":1.1,"Low":1.08,"TickTime":"2024-05-02 10:00:00.000"}]""")
        idleUntil { eur.bid == 1.09 }
        assertEquals(bid, activity.quote(R.id.tv_bid))
        assertEquals(pl, activity.text(R.id.tv_pl))

        // With 0 the next tick reaches the views, so the wait ends once the displayed bid changes.
        AppManager.instance.updateFrequency = 0
        publish("messageQueue", """[{"ID":101,"Bid":1.095,"Ask":1.0952,"High":1.1,"Low":1.08,"TickTime":"2024-05-02 10:00:01.000"}]""")
        idleUntil { activity.quote(R.id.tv_bid) != bid }
        // The row shows the raw price moved by the symbol's spread, with five decimals and a dot.
        // For example, with a bidSpread of 0.0002 the bid 1.095 would show as 1.09480.
        assertEquals("%.5f".format(Locale.US, 1.095 - eur.bidSpread), activity.quote(R.id.tv_bid))
        assertEquals("%.5f".format(Locale.US, 1.0952 + eur.askSpread), activity.quote(R.id.tv_ask))
        val position = TradesRepository.positions.first { it.ticketID == 50001L }
        // Position 50001's P/L follows the spread-adjusted bid, (bidWithSpread − 1.082) × 100000,
        // checked to within 0.01.
        assertEquals((eur.bidWithSpread - 1.082) * 100000, position.pl, 0.01)
        assertEquals(AppManager.instance.formatSummaryMoney(FSRepository.mFs.totalPL), activity.text(R.id.tv_pl))
        assertTrue(pl != activity.text(R.id.tv_pl))
        // Both ticks reached the chart observer, including the one the frequency kept from the
        // views.
        assertEquals(2, chartRefreshes)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.UpdateChartData", chart)
    }

    @Test fun reflectionChangesBalanceCreditAndDigitsOfThisUserOnly() {
        val activity = open()
        val balance = FSRepository.mFs.balance
        val credit = FSRepository.mFs.credit
        // Aimed at account 2002 rather than the logged-in one, so it must leave this user's
        // balance and credit alone.
        reflect("11", """{"trxAmount":"1000","":"1"}""", user = "2002")
        reflect("11", """{"trxAmount":"100","":"1"}""")
        // The expected totals are balance +70 and credit +20, which these amounts give as 100 − 30
        // and 70 − 50.
        reflect("12", """{"trxAmount":"70","trxPrevousAmount":"50","":"3"}""")
        reflect("13", """{"trxAmount":"30","":"1"}""")
        reflect("31", """{"":101,"decimalDigits":3}""")
        // The digits message goes out last, so the first row showing three decimals also means the
        // money messages before it were handled.
        idleUntil { activity.quote(R.id.tv_bid) == "1.085" }
        assertEquals(AppManager.instance.formatSummaryMoney(balance + 70), activity.text(R.id.tv_balance))
        assertEquals(AppManager.instance.formatSummaryMoney(credit + 20), activity.text(R.id.tv_credit))
    }

    @Test fun token7LogsOutUnlessMultiSession() {
        val activity = open()
        // With multi-session on, token 7 is ignored. The marker proves it was processed, yet
        // nothing was started and the feed stays subscribed.
        AppManager.instance.isMultiSession = true
        reflect("7")
        marker(4)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertTrue(JedisClient.subscribed())

        // With multi-session off, the same token logs the user out, opens LoginActivity and ends
        // the subscription.
        AppManager.instance.isMultiSession = false
        reflect("7")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(UserRepository.isLoggedOut)
        idleUntil { !JedisClient.subscribed() }

        // with another screen over the main one
        JedisClient.run()
        idleUntil { JedisClient.subscribed() }
        // The feed was subscribed again directly, without a new login. With ChangePasswordActivity
        // on top, token 7 starts LoginActivity from that screen rather than from MainActivity.
        val over = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        reflect("7")
        idleUntil { shadowOf(over).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(over).nextStartedActivity.component!!.className)
        idleUntil { !JedisClient.subscribed() }
    }

    @Test fun token14WithThisSessionsKeyShowsDisconnectAlert() {
        open()
        JedisClient.alert = null
        // A key other than this session's is ignored: after the marker and the 2 s delay no alert
        // exists.
        reflect("14", """{"redisKey":"another-session"}""")
        marker(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(JedisClient.alert)

        // This session's own key ends the subscription and, after the delay, shows the disconnect
        // alert with its placeholder filled by 10.
        reflect("14", """{"redisKey":"${AppManager.instance.redisKey}"}""")
        idleUntil { !JedisClient.subscribed() }
        // Only the 2 s delay is run: the alert's 10 s timer would end the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(JedisClient.alert!!.isShowing)
        assertEquals(ATraderApp.appContext.getString(R.string.disconnect_alert).format("10"), shadowOf(JedisClient.alert).message)
    }

    @Test fun backgroundAndLogoutUnsubscribe() {
        val controller = start()
        val activity = controller.get()
        // Stopping the activity ends the subscription.
        controller.pause().stop()
        idleUntil { !JedisClient.subscribed() }

        // Back from the background the session is checked and the feed subscribed again.
        controller.restart().resume()
        idleUntil { JedisClient.subscribed() }
        shadowOf(activity).clearNextStartedActivities()
        // Drawer item 19 logs out: the feed is dropped and LoginActivity opened.
        activity.binding.slider.setSelection(19L)
        idleUntil { !JedisClient.subscribed() }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
