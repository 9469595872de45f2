package com.lanredor.arktrader

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.realm.SymbolRealm
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.utils.SymbolRemoteViewsService
import com.lanredor.arktrader.utils.SymbolWidgetProvider
import com.lanredor.arktrader.view.AddSymbolActivity
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class QuotesTest {
    /**
     * Before each test this starts a fresh BrokerServer and waits until the server list is fetched
     * from it, so login() has a server to call.
     */
    @get:Rule val broker = Broker()

    /**
     * An exact 1080 x 6000 px layout lets RecyclerView bind every row that fits. A row below 6000
     * px has no holder, and row()'s !! throws.
     */
    private fun View.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /**
     * Lays the list out again on each call, so adapter changes made since the last call are bound
     * before the holder is looked up.
     */
    private fun RecyclerView.row(i: Int) = lay().let { findViewHolderForAdapterPosition(i)!!.itemView }

    /**
     * A row is either a TextView itself, like the category rows "Forex  >", or holds one under
     * tv_symbol.
     */
    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map { row(it).let { r -> (r as? TextView ?: r.findViewById(R.id.tv_symbol)).text.toString() } }

    /**
     * Throws if no QuotesFragment is attached.
     */
    private fun quotesFragment(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().first()

    private fun MainActivity.quotes() = findViewById<RecyclerView>(R.id.rv_quotes)

    @Test
    fun quotesListEditFavouritesAndChart() {
        // An empty SYMBOL_IDS means no watchlist is saved, so the default list is shown.
        ATraderApp.prefs.push("SYMBOL_IDS", "")
        assertEquals(null, login())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rv = main.quotes()
        // none saved: the first twenty of currency type 1 (unused USD dropped), with their prices
        assertEquals(listOf("EURUSD", "GBPUSD", "USDJPY", "AUDUSD", "USDCHF", "USDCAD", "NZDUSD", "XAUUSD", "XAGUSD", "US30", "NAS100", "BRENT"), rv.names())
        // Row 2 is USDJPY (id 103). A bid of 151.2 at three decimal digits shows as "151.200".
        assertEquals("151.200", rv.row(2).findViewById<TextView>(R.id.tv_bid).text.toString())
        // a feed tick recolours by change status
        SymbolsRepository.getSymbolById(103)!!.bidChangeStatus = ChangeStatus.DOWN
        JedisClient.setChanged(); JedisClient.notifyObservers()
        // The condition holds at once, so the loop is skipped and only the final idle() runs.
        idleUntil { true } // runs the main looper
        assertEquals(main.getColor(R.color.color_red_price), rv.row(2).findViewById<TextView>(R.id.tv_bid).currentTextColor)

        // edit: uncheck all, check two, done keeps them
        main.onOptionsItemSelected(RoboMenuItem(R.id.edit))
        // Edit mode shows a checkbox on each row.
        assertEquals(View.VISIBLE, rv.row(0).findViewById<CheckBox>(R.id.cb_symbol).visibility)
        main.onOptionsItemSelected(RoboMenuItem(R.id.uncheckAll))
        // After uncheckAll, tapping rows 2 and 7 (USDJPY and XAUUSD) checks just those two.
        rv.row(2).performClick(); rv.row(7).performClick()
        main.onOptionsItemSelected(RoboMenuItem(R.id.done))
        // Done saves the checked ids in list order, joined by "|".
        assertEquals("103|201", ATraderApp.prefs.pull("SYMBOL_IDS", ""))
        assertEquals(listOf("USDJPY", "XAUUSD"), rv.names())
        // Done also leaves edit mode, which hides the checkboxes again.
        assertEquals(View.GONE, rv.row(0).findViewById<CheckBox>(R.id.cb_symbol).visibility)

        // the kept set is this account's favourites; another account has none, so it is refused
        main.onOptionsItemSelected(RoboMenuItem(R.id.favFilter))
        assertTrue(quotesFragment(main).isFavList)
        assertEquals(listOf("USDJPY", "XAUUSD"), rv.names())
        // The second press turns it off, so the third press after the user switch is a fresh
        // attempt.
        main.onOptionsItemSelected(RoboMenuItem(R.id.favFilter))
        AppManager.instance.loggedInUserId = "2002"
        main.onOptionsItemSelected(RoboMenuItem(R.id.favFilter))
        assertEquals("Please Add Symbols To Watchlist.", ShadowToast.getTextOfLatestToast())
        // A refused filter leaves the full list in place.
        assertFalse(quotesFragment(main).isFavList)

        // a tap charts the symbol
        rv.row(1).performClick()
        idleUntil { true }
        // The list still reads USDJPY, XAUUSD, so row 1 charts XAUUSD, whose id is 201.
        assertEquals("201", ChartDataRepository.chartSymbolId)
        // Only the chart fragment is expected to be visible after the tap.
        assertTrue(main.supportFragmentManager.fragments.first { it.isVisible } is ChartViewFragment)
    }

    @Test
    fun addSymbolBrowsesSearchesAndAdds() {
        // The controller is kept so the main activity can be paused and resumed once the add
        // screen closes.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The saved watchlist holds 101 before login.
        ATraderApp.prefs.push("SYMBOL_IDS", "101")
        assertEquals(null, login())
        val main = controller.setup().get()
        main.onOptionsItemSelected(RoboMenuItem(R.id.add_symbol))
        val intent = shadowOf(main).nextStartedActivity
        val add = Robolectric.buildActivity(AddSymbolActivity::class.java, intent).setup().get()
        // Views are found by position: the content root's child 0 is the SearchView and child 1
        // the list.
        val screen = add.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val rv = screen.getChildAt(1) as RecyclerView
        assertEquals(listOf("Forex  >", "Commodities & Indices  >"), rv.names())
        rv.row(0).performClick()
        // Watched symbols are left out, so EURUSD (the saved 101, as the final list shows) is
        // missing here.
        assertEquals(listOf("GBPUSD", "USDJPY", "AUDUSD", "USDCHF", "USDCAD", "NZDUSD"), rv.names())
        // A search cleared brings the level back, and a tap there takes off only that symbol.
        (screen.getChildAt(0) as SearchView).setQuery("jpy", false)
        (screen.getChildAt(0) as SearchView).setQuery("", false)
        // Row 5 is NZDUSD. Tapping it adds that symbol and removes it from this list.
        rv.row(5).performClick()
        assertEquals(listOf("GBPUSD", "USDJPY", "AUDUSD", "USDCHF", "USDCAD"), rv.names())
        // Back returns from the Forex level to the categories.
        add.onBackPressed()
        assertEquals(listOf("Forex  >", "Commodities & Indices  >"), rv.names())
        (screen.getChildAt(0) as SearchView).setQuery("xa", false)
        // A search matches across both categories, regardless of case.
        assertEquals(listOf("XAUUSD", "XAGUSD"), rv.names())
        rv.row(0).performClick()
        assertEquals(add.getString(R.string.script_added), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("XAGUSD"), rv.names())
        add.finish()
        // Resuming the main activity reloads its list, which now holds the saved symbol and the
        // two added ones.
        controller.pause().resume()
        assertEquals(listOf("EURUSD", "NZDUSD", "XAUUSD"), main.quotes().names())
    }

    @Test
    fun getSymbolsDropsUnusedSetsBaseCurrencyAndReportsRefusal() {
        // Blanks the base currency first, so the USD checked below must come from this login.
        AppManager.instance.setLoggedInUserBaseCurrency(Symbol())
        assertEquals(null, login())
        val ids = SymbolsRepository.getSymbolsList().map { it.id }
        // Id 2 is left out, while 101 and parent id 10 (USDJPY's parentId, as checked in the cache
        // test) stay.
        assertTrue(2 !in ids && 101 in ids && 10 in ids)
        assertEquals("USD", AppManager.instance.baseCurrency!!.name)
        RetrofitClient.session = "ended"
        var failure: String? = null
        SymbolsRepository.getSymbols(object : RequestCallBack {
            override fun onSuccess(message: String) {}
            override fun onFailure(th: Throwable) { failure = th.message }
        })
        idleUntil { failure != null }
        assertEquals("Session not found", failure)
    }

    @Test
    fun symbolCacheWrittenAndReadBack() {
        // Skips the test where Realm's native library does not load.
        assumeRealmLoads()
        val realm = Realm.open(ATraderApp.realmConfig)
        // Empties the cache, so any row found later was written by this login.
        realm.writeBlocking { delete(query<SymbolRealm>()) }
        assertEquals(null, login())
        idleUntil { realm.query<SymbolRealm>("id == 103").first().find() != null }
        // With the in-memory list cleared, the next getSymbolsList has nothing in memory to return
        // and must use the cache.
        SymbolsRepository.mSymbolsList = arrayListOf()
        val cached = SymbolsRepository.getSymbolsList()
        assertTrue(cached.none { it.id == 2 })
        val jpy = cached.first { it.id == 103 }
        assertEquals(Triple("USDJPY", 10, 3), Triple(jpy.name, jpy.parentId, jpy.decimalDigits))
        assertEquals(151.2, jpy.bid, 1e-9)
    }

    @Test
    fun widgetListsWatchedSymbolsAndRowOpensApp() {
        ATraderApp.prefs.push("SYMBOL_IDS", "101|103")
        assertEquals(null, login())
        val app = ATraderApp.appContext as Application
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Registers a widget with this provider and layout, and keeps the inflated host view.
        val widgetId = manager.createWidget(SymbolWidgetProvider::class.java, R.layout.widget_symbols)
        val widget = manager.getViewFor(widgetId)
        val list = widget.findViewById<ListView>(R.id.widget_list)
        val factory = Robolectric.buildService(SymbolRemoteViewsService::class.java).create().get().onGetViewFactory(Intent())
        // onCreate must come before onDataSetChanged, which loads the two watched symbols counted
        // next.
        factory.onCreate(); factory.onDataSetChanged()
        assertEquals(2, factory.count)
        // The row is applied as a collection child, as a list host applies it, into the widget's
        // own ListView.
        val row = factory.getViewAt(1).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, list)
        assertEquals("USDJPY", row.findViewById<TextView>(R.id.tv_symbol).text.toString())
        assertEquals("151.200", row.findViewById<TextView>(R.id.tv_bid).text.toString())
        // as the host: the factory's rows in the list, then a tap on one
        list.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(p: Int) = null
            override fun getItemId(p: Int) = factory.getItemId(p)
            override fun getView(p: Int, v: View?, parent: ViewGroup) = if (p == 1) row else View(app)
        }
        list.lay()
        assertEquals(View.GONE, widget.findViewById<View>(R.id.widget_empty).visibility)
        // Clicking the USDJPY row at position 1 opens LoginActivity with that position as its
        // extra.
        list.performItemClick(list.getChildAt(1), 1, 103)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("LIST_ITEM_CLICKED_ACTION", -1))
    }
}
