/*
 * Robolectric tests of the deals list, a single RecyclerView holding a Positions header, the
 * positions, an Orders header and the orders. A StickyHeadersLinearLayoutManager pins the headers
 * while the list scrolls. open picks the account and time sort, and the helpers find rows by the
 * label rows() reads. Tests cover drawn fields, search and sort, long-press details, select-all
 * and closing through the server, and pinned headers. Prices arrive over a Redis channel: a test
 * publishes a quote with Jedis and waits for JedisClient's cache and the rows to follow. tearDown
 * unsubscribes so no subscription outlives a test.
 */
package com.lanredor.arktrader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.CloseTradesRequest
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import redis.clients.jedis.Jedis

/** The deals screen, reached through the bottom bar; a tall screen shows every row. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h3000dp")
class DealsTest {
    @get:Rule val broker = Broker()
    private lateinit var activity: MainActivity
    private lateinit var rv: RecyclerView
    /**
     * Time-sorted row order for account 2001, with the headers as titles; 5xxxx tickets are
     * positions and 6xxxx are orders, which the select-all test relies on.
     */
    private val all = listOf("Positions", "50004", "50002", "50001", "50003", "Orders", "60002", "60001", "60005", "60003", "60004", "60006")

    private fun open(account: String = "2001") {
        // Account and sort are set before login so the screen opens in a known state; isSortByName
        // is the same key HistoryViewModel reads.
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account)
        ATraderApp.prefs.push("isSortByName", false)
        assertNull(login())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.item_deals).performClick()
        // Waits until a fourth row is bound and keeps the found list in rv for the helpers; the
        // class's tall screen lets every row bind.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_deals)?.also { rv = it }?.findViewHolderForAdapterPosition(3) != null }
    }

    /** Each row: a trade's ticket, a header's title or "-" for the empty row ("?" while not laid out). */
    private fun rows() = (0 until rv.adapter!!.itemCount).map { i ->
        val v = rv.findViewHolderForAdapterPosition(i)?.itemView ?: return@map "?"
        (v.findViewById<TextView>(R.id.tv_ticket) ?: ((v as? ViewGroup)?.getChildAt(0) as? TextView))?.text?.toString() ?: "-"
    }

    /**
     * row() insists the row is bound, while holder() and checked() give null for an absent or
     * unbound row.
     */
    private fun holder(label: String) = rv.findViewHolderForAdapterPosition(rows().indexOf(label))?.itemView
    private fun row(label: String) = holder(label)!!
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun click(label: String, id: Int) = row(label).findViewById<View>(id).performClick()
    private fun checked(label: String) = holder(label)?.findViewById<CheckBox>(R.id.cb_position)?.isChecked
    /**
     * Formats symbol 101's current bid or ask with spread the app's way, so the expected text
     * follows whatever price the feed last set.
     */
    private fun price(ask: Boolean) = JedisClient.mSymbolsHash["101"]!!.let { AppManager.instance.formatPrice(if (ask) it.askWithSpread else it.bidWithSpread, it) }
    /**
     * The expected P/L of 50001 is recomputed from the repository on each call, because it moves
     * with the price.
     */
    private fun pl() = AppManager.instance.formatMoneyWithSign(TradesRepository.getPositionById(50001)!!.pl, 1.0)

    /**
     * JUnit runs this after each test, failed ones included, so no live subscription leaks into
     * the next test.
     */
    @After fun tearDown() {
        if (JedisClient.subscribed()) JedisClient.unSubscribe()
        idleUntil { !JedisClient.subscribed() }
    }

    @Test fun listShowsBothPartsAsDrawnAndFollowsTheFeed() {
        open()
        assertEquals(all, rows())
        val pos = row("50001")
        // A position shows its side and volume, then the open price, an arrow and the current bid,
        // then P/L, SL, TP, commission and comment.
        assertEquals(listOf("EURUSD, Buy 1.00", "1.08200 \u21E2 " + price(false), pl(), "1.07500", "1.09500", "-7.00", "Comment: Long euro"),
            listOf(R.id.tv_name, R.id.tv_price, R.id.tv_pl, R.id.tv_sl, R.id.tv_tp, R.id.tv_commission, R.id.tv_comment).map { pos.text(it) })
        // A missing SL is drawn as ---.
        assertEquals("---", row("50002").text(R.id.tv_sl))
        // A buy limit shows its volume at its price, and its live column is the ask rather than a
        // P/L.
        assertEquals(listOf("EURUSD, Buy Limit", "1.00 at 1.07000", price(true)),
            listOf(R.id.tv_name, R.id.tv_price, R.id.tv_pl).map { row("60001").text(it) })
        assertEquals(listOf("GBPUSD, Sell Stop", "---"), listOf(R.id.tv_name, R.id.tv_commission).map { row("60002").text(it) })
        assertTrue(row("60002").text(R.id.tv_expiry).startsWith("Expiry: "))
        // An SL/TP order names its position by ticket and tracks the bid.
        assertEquals(listOf("EURUSD, SL/TP", "1.00 at ticket 50001", price(false)),
            listOf(R.id.tv_name, R.id.tv_price, R.id.tv_pl).map { row("60005").text(it) })

        idleUntil { JedisClient.subscribed() }
        // Publishes a new quote for symbol 101 on messageQueue, the channel the app's subscription
        // is expected to pick up.
        Jedis("localhost", 6379).use { it.auth("default", ""); it.publish("messageQueue", """[{"ID":101,"Bid":1.1,"Ask":1.1003}]""") }
        // Both the cache and the drawn P/L of 50001 must catch up with bid 1.1.
        idleUntil { JedisClient.mSymbolsHash["101"]!!.bid == 1.1 && row("50001").text(R.id.tv_pl) == pl() }
        // The order rows get a separate wait of their own.
        idleUntil(3000) { row("60001").text(R.id.tv_pl) == price(true) && row("60005").text(R.id.tv_pl) == price(false) }
    }

    @Test fun emptyRowStandsForAPartWithNone() {
        open("2003")
        // Account 2003 has one position and no orders, so the Orders part shows a single empty
        // row, read as "-".
        assertEquals(listOf("Positions", "52001", "Orders", "-"), rows())
    }

    @Test fun searchFiltersBySymbolAndSortMenuReorders() {
        open()
        val search = activity.findViewById<SearchView>(R.id.search_deals)
        search.setQuery("eur", false)
        // The search hides both headers and matches symbol names regardless of case.
        idleUntil { rows() == listOf("50001", "60001", "60005") }
        search.setQuery("", false)
        idleUntil { rows() == all }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_name))
        // Name sort reorders rows within each part without moving any row to the other part.
        idleUntil { rows() == listOf("Positions", "50001", "50002", "50004", "50003", "Orders", "60001", "60005", "60002", "60004", "60003", "60006") }
        search.setQuery("xau", false)
        idleUntil { rows() == listOf("50003", "60006") }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_time))
        // With the search active, switching back to time sort keeps the same filtered set.
        idleUntil { rows() == listOf("50003", "60006") }
        search.setQuery("", false)
        idleUntil { rows() == all }
    }

    @Test fun longPressTogglesDetailsAndTapReportsOnly() {
        open()
        val details = { row("50001").findViewById<View>(R.id.layout_bottom).visibility }
        assertEquals(View.GONE, details())
        // performLongClick returns true when the long press is handled; here it opens the details.
        assertTrue(row("50001").performLongClick())
        assertEquals(View.VISIBLE, details())
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_name))
        idleUntil { rows()[1] == "50001" }
        // The expanded state stays with the position after a re-sort moves it.
        assertEquals(View.VISIBLE, details())
        assertTrue(row("50001").performLongClick())
        assertEquals(View.GONE, details())
        // Clearing earlier starts lets the check below see only what the tap itself starts.
        shadowOf(activity).clearNextStartedActivities()
        assertTrue(row("60001").performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // A plain tap starts no activity and leaves the details closed.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(View.GONE, row("60001").findViewById<View>(R.id.layout_bottom).visibility)
    }

    @Test fun selectAllChecksItsPartAndCloseGoesThroughTheServer() {
        open()
        click("Positions", R.id.tv_select)
        idleUntil { all.filter { it.startsWith("5") }.all { checked(it) == true } }
        // Select all affects its own part only.
        assertTrue(all.filter { it.startsWith("6") }.all { checked(it) == false })
        assertEquals("Unselect All", row("Positions").text(R.id.tv_select))
        // Unticks 50001, which stays unticked through the later steps, so the close keeps it.
        click("50001", R.id.cb_position)
        click("Orders", R.id.tv_select)
        idleUntil { all.filter { it.startsWith("6") }.all { checked(it) == true } }
        // 50004 closed elsewhere: a live update moves the orders header up, and its toggle stays its own.
        JedisClient.updateObserver()
        // Closes 50004 through the API, outside the screen, then refreshes the repository so the
        // next live update drops it.
        RetrofitClient.apiInterface.closeTrades(CloseTradesRequest("2001", listOf(50004L), emptyList())).execute()
        TradesRepository.getTrades(null)
        idleUntil { TradesRepository.getPositionById(50004) == null }
        JedisClient.updateObserver()
        // With 50004 gone, three positions come before Orders, which puts it at index 4.
        idleUntil { rows().indexOf("Orders") == 4 }
        // The first tap on the moved header unticks its orders, showing it still knew they were
        // all selected.
        click("Orders", R.id.tv_select)
        idleUntil { checked("60001") == false }
        assertEquals("Select All", row("Orders").text(R.id.tv_select))
        click("Orders", R.id.tv_select)
        idleUntil { checked("60001") == true }
        // Closes the ticked positions 50002 and 50003, leaving out the unticked 50001.
        click("Positions", R.id.tv_close)
        // 60006 is the SL/TP of the closed 50003
        idleUntil { rows() == listOf("Positions", "50001", "Orders", "60002", "60001", "60005", "60003", "60004") }
        // After the close the header resets to Select All, while the ticks on the orders stay.
        assertEquals("Select All", row("Positions").text(R.id.tv_select))
        assertTrue(checked("50001") == false && checked("60001") == true)
        // Closing every ticked order empties the part down to its empty row.
        click("Orders", R.id.tv_close)
        idleUntil { rows() == listOf("Positions", "50001", "Orders", "-") }
        assertEquals("Select All", row("Orders").text(R.id.tv_select))

        // closed elsewhere meanwhile: the server's refusal is shown
        RetrofitClient.apiInterface.closeTrades(CloseTradesRequest("2001", listOf(50001L), emptyList())).execute()
        // Ticks 50001, already closed through the API, so that the close request reaches the
        // server and is refused.
        click("50001", R.id.cb_position)
        click("Positions", R.id.tv_close)
        idleUntil { ShadowToast.getTextOfLatestToast() == "No open position 50001" }
    }

    /** On a shorter screen, scrolled past a part's header, that header stays pinned at the top and its buttons take taps. */
    @Test @Config(qualifiers = "w400dp-h800dp") fun headerSticksWhileTheListScrolls() {
        open()
        // Drawing the list makes the layout manager build its sticky header, which is then
        // returned.
        val pinned = {
            rv.draw(Canvas(Bitmap.createBitmap(rv.width, rv.height, Bitmap.Config.ARGB_8888)))
            (rv.layoutManager as StickyHeadersLinearLayoutManager<*>).stickyHeader as ViewGroup
        }
        // Scrolls just past the Positions header's height, so that it leaves the list and is drawn
        // as the pinned header.
        rv.scrollBy(0, row("Positions").height + 10)
        assertEquals("Positions", (pinned().getChildAt(0) as TextView).text)
        val sel = pinned().findViewById<View>(R.id.tv_select)
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // The taps go through the RecyclerView's touch dispatch at the pinned button's
            // position, as a finger would.
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, sel.left + 5f, sel.top + 5f, 0))
        // 50002 getting ticked shows that the pinned Select All took the tap.
        idleUntil { checked("50002") == true }
        // Scrolls in steps until the Orders header is bound, then past its bottom so it becomes
        // the pinned one.
        while (holder("Orders") == null) rv.scrollBy(0, 50)
        rv.scrollBy(0, row("Orders").bottom + 10)
        assertEquals("Orders", (pinned().getChildAt(0) as TextView).text)
    }
}
