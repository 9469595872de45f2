/*
 * Robolectric tests of the history screen for account 2001. Before each test, open sets the device
 * zone, resets AppManager's period to today, logs in, opens history and waits for today's two
 * rows. After restores the zone the instance started with. Helpers tap the period strip by
 * coordinates, bind rows by scrolling, pick dates in the picker and use the filter popup. The
 * tests cover today's range across zones, the period tabs and a failed fetch, row texts and the
 * summary, search with sort, and the script and type filters.
 */
package com.lanredor.arktrader

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** History of account 2001 on the default (recommended, commission-as-premium) server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class HistoryTest {
    @get:Rule val broker = Broker()
    /**
     * Built once per test instance; open sets it up, and one test also pauses and resumes it.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var activity: MainActivity
    private lateinit var rv: RecyclerView
    /**
     * The zone from before the tests changed it, restored in After.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun openHistory() = open("GMT+3") // the device in the broker's zone

    private fun open(deviceZone: String, c: () -> ActivityController<MainActivity> = { controller }) {
        TimeZone.setDefault(TimeZone.getTimeZone(deviceZone))
        AppManager.instance.historyPeriodIndex = 0 // as a paused screen left it
        assertNull(login())
        activity = c().setup().get()
        activity.findViewById<View>(R.id.item_history).performClick()
        idleUntil { activity.findViewById<View?>(R.id.rv_history) != null }
        rv = activity.findViewById(R.id.rv_history)
        idleUntil { rows() == 2 } // today
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Even an empty history keeps its summary item, so the count reads 0 then.
     */
    private fun rows() = rv.adapter!!.itemCount - 1 // less the summary row

    private fun tab(index: Int) {
        val strip = activity.findViewById<NavigationTabStrip>(R.id.tab_period)
        // With five equal tabs, index 1 on a 1000-pixel strip taps x = 1000 * 1.5 / 5 = 300, the
        // middle of the second tab.
        val x = strip.width * (index + 0.5f) / 5
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point and time make a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5f, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5f, 0))
    }

    private fun row(position: Int, list: RecyclerView = rv): View {
        // Scrolls first, so that rows off screen get bound too.
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun name(position: Int) = row(position).text(R.id.tv_name)

    /**
     * Ticket text may carry a suffix after a space, as in "70001 (L-#49001)"; only the number is
     * kept.
     */
    private fun ticket(position: Int) = row(position).text(R.id.tv_ticket).substringBefore(" ")

    private fun pickDate(field: Int, daysAgo: Int) {
        activity.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The date daysAgo days before today in the current default zone.
        val c = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
    }

    /** The filter button's popup, then one of its two items. */
    private fun filterMenu(item: Int) {
        activity.findViewById<View>(R.id.btn_history_filter).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idleUntil { true }
    }

    @Test
    fun todayIsTheBrokersDayInAnyDeviceZone() {
        // Formats the current moment in the given zone as year-month-day.
        val day = { zone: String -> String.format(Locale.ENGLISH, "%tF", Calendar.getInstance(TimeZone.getTimeZone(zone))) }
        // GMT-12 is 15 hours behind GMT+3 and GMT+14 is 11 hours ahead, so at any moment at least
        // one of them is on another date. open then uses a fresh controller, and its wait for
        // today's two rows is the assertion.
        open(listOf("GMT-12", "GMT+14").first { day(it) != day("GMT+3") }) { Robolectric.buildActivity(MainActivity::class.java) }
    }

    @Test
    fun periodTabsFetchTheirRanges() {
        tab(1); idleUntil { rows() == 13 }
        controller.pause().resume() // the screen left and back: today again, on the strip and in the rows
        idleUntil { rows() == 2 }
        assertEquals(0, activity.findViewById<NavigationTabStrip>(R.id.tab_period).tabIndex)
        tab(2); idleUntil { rows() == 19 }
        tab(4); idleUntil { rows() == 22 }
        // Tab 3 is the custom range: it reveals the date fields, and the range applies on OK.
        tab(3)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_customDay).visibility)
        // The range runs from ten days ago to two days ago.
        pickDate(R.id.etStartDate, 10)
        pickDate(R.id.etEndDate, 2)
        activity.findViewById<View>(R.id.bOK).performClick()
        idleUntil { rows() == 12 }
        // no server: the error is told and the screen takes touches again
        broker.server.stop()
        // Counting toasts before the tap lets the wait spot a new one, whatever was shown earlier.
        val toasts = ShadowToast.shownToastCount()
        tab(1)
        idleUntil { ShadowToast.shownToastCount() > toasts }
        assertEquals(0, rows())
        // A zero masked flag means the window was not left untouchable.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun rowsPerTypeSummaryAndDetails() {
        tab(4); idleUntil { rows() == 22 }
        // Maps each ticket to its drawn name|P/L text, so the checks below do not depend on row
        // order.
        val drawn = (0 until rows()).associate { row(it).let { v -> ticket(it) to v.text(R.id.tv_name) + "|" + v.text(R.id.tv_pl) } }
        // Pending orders leave the P/L column empty, finished ones show their state, and money
        // rows show their type and amount.
        mapOf(
            "50004" to "US30,  New Sell 2.00/0.00|", "70002" to "XAUUSD,  Close Sell 0.10|-118.00",
            "80001" to "Advance|10,000.00", "80002" to "Refund|-500.00", "80003" to "Adjustment|-15.00",
            "80004" to "Trust In|500.00", "80005" to "Trust Out|-100.00", "80006" to "Credit|100.00",
            "60001" to "EURUSD,  Buy Limit 1.00 @1.07000|", "60007" to "EURUSD,  Buy Limit 1.00 @1.07800|Filled",
            "60008" to "GBPUSD,  Sell Stop 0.50 @1.25500|Cancelled", "60005" to "EURUSD,  SL/TP 1.00|"
        ).forEach { (id, text) -> assertEquals(id, text, drawn[id]) }
        // Index 22 is the summary, which comes after the 22 history rows.
        val summary = row(22)
        assertEquals("Profit ($):|359.00|10,300.00|500.00|400.00|29.00", listOf(R.id.lbl_profit, R.id.tv_profit,
            R.id.tv_deposit, R.id.tv_withdrawal, R.id.tv_credit, R.id.tv_commission).joinToString("|") { summary.text(it).trim() })
        val details = row(0).findViewById<View>(R.id.layout_bottom)
        assertEquals(View.GONE, details.visibility)
        // A tap opens the details and a long press closes them.
        row(0).findViewById<View>(R.id.cl_parent).performClick()
        assertEquals(View.VISIBLE, details.visibility)
        assertEquals("70001 (L-#49001)", row(0).text(R.id.tv_ticket))
        row(0).findViewById<View>(R.id.cl_parent).performLongClick()
        assertEquals(View.GONE, details.visibility)
    }

    @Test
    fun searchAndSort() {
        tab(4); idleUntil { rows() == 22 }
        val search = activity.findViewById<SearchView>(R.id.search_history)
        search.setQuery("xau", false)
        idleUntil { rows() == 4 }
        search.setQuery("", false)
        idleUntil { rows() == 22 }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_name))
        // Name sort puts the money rows, tickets 800xx, at positions 0 to 6, with EURUSD from 7 on
        // and XAUUSD last.
        idleUntil { ticket(6).startsWith("800") && name(7).startsWith("EURUSD") && name(21).startsWith("XAUUSD") } // money first
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_time))
        // Time sort brings 70001 to the top and 80001 to the bottom.
        idleUntil { ticket(0) == "70001" && ticket(21) == "80001" }
        // The search also applies to the rows a script filter shows next.
        search.setQuery("usd", false)
        idleUntil { rows() == 14 }
        filterMenu(R.id.item_script_filter)
        row(1, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rv_script)).performClick()
        // The second script entry, GBPUSD, combined with the usd search leaves four rows.
        idleUntil { rows() == 4 && (0 until 4).all { name(it).startsWith("GBPUSD") } }
    }

    @Test
    fun typeAndScriptFilters() {
        tab(4); idleUntil { rows() == 22 }
        filterMenu(R.id.item_script_filter)
        val scripts = ShadowAlertDialog.getLatestAlertDialog().findViewById<RecyclerView>(R.id.rv_script)
        val names = (0 until scripts.adapter!!.itemCount).map { (row(it, scripts) as TextView).text.toString() }
        // The script list starts with All and has a Money entry for rows without a symbol.
        assertEquals(listOf("All", "GBPUSD", "US30", "Money", "EURUSD", "XAUUSD"), names)
        row(3, scripts).performClick()
        // Money keeps only the seven 800xx rows.
        idleUntil { rows() == 7 && (0 until 7).all { ticket(it).startsWith("800") } }
        filterMenu(R.id.item_script_filter)
        // All clears the script filter.
        row(0, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rv_script)).performClick()
        idleUntil { rows() == 22 }

        filterMenu(R.id.item_type)
        val types = ShadowAlertDialog.getLatestAlertDialog()
        // No filter is saved yet, so every box starts ticked; these clicks untick four of them,
        // leaving only the third type, which is saved as "3".
        listOf(0, 1, 3, 4).forEach { types.listView.performItemClick(types.listView.getChildAt(it), it, it.toLong()) }
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { rows() == 7 }
        assertEquals("3", ATraderApp.prefs.pull(Constants.HISTORY_FILTER, ""))
    }
}
