/*
 * Checks the two web views of the main screen through Robolectric's WebView shadow, which records
 * the last URL the code asked to load, since no page is rendered. The chart's URL carries
 * ChartDataRepository.chartSymbolId and is loaded again after the chart-data notification. The
 * calendar's page follows the is_night_mode preference.
 */
package com.lanredor.arktrader

import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(AndroidJUnit4::class)
class ChartCalendarTest {
    @get:Rule val broker = Broker()

    private fun loadedUrl(activity: MainActivity, id: Int) = shadowOf(activity.findViewById<WebView>(id)).lastLoadedUrl

    @Test
    fun chartShowsAndFollowsTheChartedSymbol() {
        assertNull(login())
        // Set before the activity is built, so that the first chart load uses symbol 101.
        ChartDataRepository.chartSymbolId = "101"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        // Drawer item 2 opens the chart.
        activity.binding.slider.setSelection(2L)
        idleUntil { true }
        assertEquals(2L, activity.selectedPosition)
        assertEquals("http://localhost:8089/chart?symbol=101", loadedUrl(activity, R.id.webView_chart))
        // Fetches the same URL over HTTP to confirm that the endpoint serves the quote for that
        // symbol.
        assertTrue(URL(loadedUrl(activity, R.id.webView_chart)).readText().contains("<p>EURUSD: bid 1.08500, ask 1.08520</p>"))

        ChartDataRepository.chartSymbolId = "203"
        // The new symbol is only expected in the URL after this notification is posted.
        NotificationService.instance.postNotification(Constants.UPDATE_CHARTDATA_NOTIFICATION, "")
        idleUntil { true }
        assertEquals("http://localhost:8089/chart?symbol=203", loadedUrl(activity, R.id.webView_chart))
    }

    @Test
    fun calendarLoadsTheLightOrTheDarkPage() {
        assertNull(login())
        // Each mode gets a fresh activity, so the preference is read anew when the calendar screen
        // is created.
        for ((night, page) in listOf(true to "ecodark.html", false to "eco.html")) {
            ATraderApp.prefs.push("is_night_mode", night)
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idleUntil { true }
            // Drawer item 9 is the calendar.
            controller.get().binding.slider.setSelection(9L)
            idleUntil { true }
            assertEquals("https://tradevendor.example/$page", loadedUrl(controller.get(), R.id.webView_calendar))
            // The first activity is torn down before the second is built, so only one calendar
            // view exists at a time.
            controller.pause().stop().destroy()
        }
    }
}
