/*
 * Checks MainActivity after a real login against the test broker. open picks a server, logs in
 * with the user name plus "123" as password and builds the main screen. The M helpers read views,
 * select drawer items by identifier, call the options menu and drain started intents. AppManager,
 * the repositories, NotificationService and preferences outlive each screen. So a test may open
 * several main screens and compare only the dialogs or intents that came after a count it saved.
 */
package com.lanredor.arktrader

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.repository.*
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.MainActivity
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

private typealias M = MainActivity

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule val broker = Broker()
    private val markets = "Northwind Markets"
    private val global = "Northwind Global"

    /**
     * Throws if no server has that company name.
     */
    private fun server(name: String) = ServersRepository.servers.first { it.companyName == name }

    /** Logs in on [server], then opens the main screen as LoginActivity does. */
    private fun open(user: String = "trader", server: String = markets): M {
        // The password is the user name plus "123", as with trader and trader123. login must
        // return null for the test to go on.
        ServersRepository.selectServer(server(server))
        assertNull(login(user, user + "123"))
        // The condition holds at once, so the call only lets pending work run before the screen is
        // used.
        return main().get().also { idleUntil { true } }
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * Moves the main looper clock by ms and runs what falls due; no real time passes.
     */
    private fun frames(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun M.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun M.click(id: Int) = findViewById<View>(id).performClick()
    private fun M.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun M.title() = toolBarText!!.text.toString()
    /**
     * Selection goes through the slider, so the activity handles it as it would a tap.
     */
    private fun M.select(id: Long) { binding.slider.setSelection(id); idleUntil { true } }
    private fun M.drawerIds() = binding.slider.itemAdapter.adapterItems.map { it.identifier }.sorted()
    /**
     * Drains the started-intent queue, so a second call returns only intents started since the
     * first.
     */
    private fun M.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList()
    private fun M.screen() = started().first().component!!.className.substringAfterLast('.')
    private fun M.menu(id: Int) = onOptionsItemSelected(mMenu.findItem(id))
    /**
     * Collects the ids of the menu items now visible, so a check compares the whole visible menu
     * rather than single items.
     */
    private fun M.visibleMenu() = (0 until mMenu.size()).map { mMenu.getItem(it) }.filter { it.isVisible }.map { it.itemId }.toSet()
    private fun M.snack() = findViewById<TextView>(snackbar_text)?.text?.toString()
    /**
     * Dialogs before index from are skipped, so a test can look only at dialogs shown after a
     * count it saved.
     */
    private fun dialogs(from: Int = 0) = ShadowDialog.getShownDialogs().drop(from).filter { it.isShowing }.map { it as AlertDialog }
    /**
     * Without o, the static field is set to null; with o, the map held in that field of o is
     * emptied. isAccessible lets it reach fields that aren't public.
     */
    private fun clear(c: Class<*>, field: String, o: Any? = null) = c.getDeclaredField(field).apply { isAccessible = true }
        .run { if (o == null) set(null, null) else (get(o) as MutableMap<*, *>).clear() }
    private fun AlertDialog.msg() = shadowOf(this).message?.toString()

    @Test
    fun summaryAndItsPanel() {
        val a = open()
        val s = a.binding.summaryInclude
        assertEquals(listOf("Balance ($):", "10,000.00", "R-2001", "419.55%"),
            listOf(s.lblBalance, s.tvBalance, s.tvAccount, s.tvMarginLevel).map { it.text.toString() })
        assertEquals(a.getColor(R.color.color_blue_200), s.tvEquity.currentTextColor)
        // Each tap toggles its panel: the first hides it and the second shows it again.
        for ((tap, panel) in mapOf(R.id.ll_summary to R.id.layout_summary2, R.id.iv_summary_icon to R.id.ll_summary)) {
            a.click(tap)
            assertFalse(a.shown(panel))
            a.click(tap)
            assertTrue(a.shown(panel))
        }

        a.selectAccount(UserRepository.accounts[1])
        idleUntil { s.tvAccount.text == "D-2002" }
        // Equity text turns red for account D-2002, where it was blue for R-2001.
        assertEquals(a.getColor(R.color.color_red_200), s.tvEquity.currentTextColor)
        ServersRepository.selectServer(server(global))
        // fillAccountSummary is called directly after the server change. On the global server,
        // equity is labelled Value.
        a.fillAccountSummary()
        assertEquals("Value ($):", s.lblEquity.text.toString())

        a.selectAccount(UserRepository.accounts[2])
        idleUntil { FSRepository.mFs.accountId == 2003L }
        // For account 2003 the balance joins its label, and the balance view and first summary row
        // are hidden.
        assertEquals("Physical Balance ($):    2,900.00", s.lblBalance.text.toString())
        assertFalse(a.shown(R.id.tv_balance) || a.shown(R.id.layout_summary1))
    }

    @Test
    fun drawerAndBottomBarOpenScreensWithTitles() {
        val a = open()
        // The drawer holds every id from 1 to 19 except 10 on this server.
        assertEquals((1L..19).toList() - 10, a.drawerIds())
        // Items 18 and 19 share and log out, so only the rest are selected. Each sets the title to
        // the item's name and selectedPosition to its id.
        for (item in a.binding.slider.itemAdapter.adapterItems.filter { it.identifier < 18 }) {
            a.select(item.identifier)
            assertEquals(listOf((item as Nameable).name!!.getText(a), item.identifier), listOf(a.title(), a.selectedPosition))
        }
        // Bottom-bar items map to drawer positions 3, 4, 5 and 1 and take their menu titles.
        for ((id, position) in mapOf(R.id.item_deals to 3L, R.id.item_net_deals to 4L, R.id.item_history to 5L, R.id.item_quotes to 1L)) {
            a.click(id)
            idleUntil { true }
            assertEquals(listOf(a.binding.bottomNav.menu.findItem(id).title, position), listOf(a.title(), a.selectedPosition))
        }
        // The extra items come off as items, whatever came in ahead of them; transfer for either right.
        AppManager.instance.canTransferMoney = false
        AppManager.instance.canTransferPosition = true
        a.drawerManager.removeAdditionalMenus()
        // 10 was already absent, so subtracting it again changes nothing; the removal takes 13, 14
        // and 15.
        assertEquals((1L..19).toList() - listOf(10L, 13, 14, 15), a.drawerIds())
        // The souk stays after an account switch; no transfer, loan or cash without the rights.
        a.selectAccount(UserRepository.accounts[1])
        // Waits for item 6 to come back in the drawer rebuilt for the new account.
        idleUntil { FSRepository.mFs.accountId == 2002L && 6L in a.drawerIds() }
        // For oldpw on the global server, the drawer has item 10 but not 13, 14 or 15.
        assertEquals((1L..19).toList() - listOf(13L, 14, 15), open("oldpw", global).drawerIds())
    }

    @Test
    fun optionsMenuPerScreen() {
        val a = open()
        // Position 1, the quotes screen, shows edit, add-symbol and the favourites filter.
        assertEquals(setOf(R.id.edit, R.id.add_symbol, R.id.favFilter), a.visibleMenu())
        a.select(3)
        assertEquals(setOf(R.id.sort_name), a.visibleMenu())
        // Choosing a sort replaces its item with the other sort order.
        a.menu(R.id.sort_name)
        assertEquals(setOf(R.id.sort_time), a.visibleMenu())
        a.select(5)
        assertEquals(setOf(R.id.menu_filter, R.id.sort_time), a.visibleMenu())
        // Screens 7, 15 and 14 show only an add item, which opens that screen's add activity.
        for ((position, screen) in mapOf(7L to "AddAlert", 15L to "AddCashRequest", 14L to "AddLoan")) {
            a.select(position)
            assertEquals(setOf(R.id.add_item), a.visibleMenu())
            a.menu(R.id.add_item)
            assertEquals(screen + "Activity", a.screen())
        }
        a.select(12)
        assertEquals(setOf(R.id.write_mail), a.visibleMenu())
        a.menu(R.id.write_mail)
        assertEquals("MailComposerActivity", a.screen())
        // The cart starts empty, and its item switches AppManager to the cart view.
        a.select(6)
        assertEquals(setOf(R.id.cart_item), a.visibleMenu())
        assertEquals(0, a.badge.number)
        a.menu(R.id.cart_item)
        idleUntil { true }
        assertTrue(AppManager.instance.isCartView())
    }

    @Test
    fun logoutAndBackTwice() {
        val a = open()
        a.select(19)
        // Item 19 logs out: the screen finishes, LoginActivity opens and the heartbeat fails.
        idleUntil { a.isFinishing }
        assertEquals("LoginActivity", a.screen())
        assertTrue(UserRepository.isLoggedOut)
        assertFalse(UserRepository.heartbeat())

        val b = open()
        val drawer = b.binding.slider.drawerLayout!! // Robolectric draws no frames: settled by hand
        // Four 300 ms steps, each followed by computeScroll, let the drawer animation run to its
        // end.
        fun back() { b.onBackPressed(); repeat(4) { frames(300); drawer.computeScroll() } }
        // With the drawer closed, the first back press opens it.
        back()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Real time passes here, which frames does not give. The next press then closes the drawer
        // without finishing.
        Thread.sleep(3200)
        back()
        assertFalse(b.isFinishing || drawer.isDrawerOpen(GravityCompat.START))
        // Two further presses finish the screen and log the user out.
        back()
        back()
        assertTrue(b.isFinishing && UserRepository.isLoggedOut)
    }

    @Test
    fun shareAndDeposit() {
        val a = open(server = global)
        a.select(18)
        // Item 18 wraps a share intent in a chooser, with the server name as subject and the app's
        // store id in the text.
        val chooser = a.started().first()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(global, share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.lanredor.arktrader"))

        a.select(10)
        assertEquals("https://broker.example/deposit", a.started().first().dataString)
        ServersRepository.getCurrentServer().onlineDepositURL = "broker.example/deposit"
        a.select(10)
        assertEquals("http://broker.example/deposit", a.started().first().dataString)
        ServersRepository.getCurrentServer().externalDeposit = false
        a.select(10)
        // With external deposit off, the item shows the advance-fund screen inside MainActivity
        // and starts nothing.
        assertEquals(listOf(a.getString(R.string.advance_fund), "[]"), listOf(a.title(), a.started().toString()))
    }

    @Test
    fun termsAcceptOrReject() {
        val a = open("newbie")
        // A user who hasn't accepted the terms sees them on the main screen, and rejecting returns
        // to login.
        assertEquals(Constants.termsText, a.text(R.id.tv_terms))
        a.click(R.id.btn_reject)
        idleUntil { a.isFinishing }
        assertEquals("LoginActivity", a.screen())

        val b = open("newbie")
        b.click(R.id.btn_accept)
        // Acceptance is stored, so the terms view is removed and a new login still reports the
        // terms accepted.
        idleUntil { AppManager.instance.isTermsAccepted() }
        assertEquals("Terms accepted", ShadowToast.getTextOfLatestToast())
        assertNull(b.findViewById<View>(R.id.tv_terms))
        assertNull(login("newbie", "newbie123"))
        assertTrue(AppManager.instance.isTermsAccepted())
    }

    @Test
    fun newsBar() {
        val a = open()
        // trader gets public and private news, while oldpw gets only public news.
        assertTrue(a.shown(R.id.ll_news) && a.shown(R.id.tv_pub_news) && a.shown(R.id.tv_private_news))
        assertTrue(a.text(R.id.tv_pub_news).endsWith("dollar eases.") && a.text(R.id.tv_private_news).endsWith("renewed."))
        val b = open("oldpw")
        assertTrue(b.shown(R.id.ll_news) && b.shown(R.id.tv_pub_news))
        assertFalse(b.shown(R.id.tv_private_news))
        // With the broker stopped, a freshly built main screen can't load news and hides the bar.
        // The sleep gives the request real time to fail before idling.
        broker.server.stop()
        val c = main().get()
        Thread.sleep(500)
        idleUntil { true }
        assertFalse(c.shown(R.id.ll_news))
    }

    @Test
    fun mailBadgeAndSnackbar() {
        // Main screens left open by earlier tests would take the mail notice and the snackbar queue.
        clear(NotificationService::class.java, "channels", NotificationService.instance)
        clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager")
        val a = open()
        // One unread mail shows as the mail item's badge.
        assertEquals("1", a.drawerManager.mailSideItem.badge?.textString.toString())
        // Resetting the unread count makes the next fetch report the mail as new, which raises the
        // snackbar. frames advances its animation while the test waits.
        MailRepository.unReadMails = 0
        MailRepository.getMailLastMonth()
        idleUntil { frames(100); a.snack() == "New mail: 1" }
        // The snackbar action opens the mail screen at position 12.
        a.click(snackbar_action)
        idleUntil { true }
        assertEquals(listOf(12L, "Mails"), listOf(a.selectedPosition, a.title()))
    }

    @Test
    fun afterLoginAlerts() {
        val welcome = "Welcome to Northwind Markets. Markets are open."
        val a = open()
        // The first login shows the biometric offer and the welcome, and it asks for the
        // notification permission.
        assertEquals(listOf(a.getString(R.string.biometric_confirm_content), welcome), dialogs().map { it.msg() })
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // Denying the permission is remembered in pushPermissionAsked. The single started intent
        // is that permission request.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ATraderApp.prefs.pull("pushPermissionAsked", false))
        assertEquals(1, a.started().size) // the permission only: no update offered

        val day = 24 * 3600 * 1000L
        // Six days after install nothing more is asked and only the welcome shows. At seven days
        // the welcome, titled with the server name, is followed by a rating prompt.
        ATraderApp.prefs.push("installedDate", System.currentTimeMillis() - 6 * day)
        var n = ShadowDialog.getShownDialogs().size
        assertNull(shadowOf(open()).lastRequestedPermission)
        assertEquals(listOf(welcome), dialogs(n).map { it.msg() })
        ATraderApp.prefs.push("installedDate", System.currentTimeMillis() - 7 * day)
        n = ShadowDialog.getShownDialogs().size
        open()
        assertEquals(listOf(markets, "Enjoying $markets?"), dialogs(n).map { shadowOf(it).title.toString() })

        n = ShadowDialog.getShownDialogs().size
        val b = open("oldpw")
        // oldpw is told to change the password, and the dialog's positive button opens
        // ChangePasswordActivity.
        dialogs(n).single { it.msg() == b.getString(R.string.force_change_pw) }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        assertEquals("ChangePasswordActivity", b.screen())
    }

    @Test
    fun soundsUnlessMuted() {
        val played = mutableListOf<DataSource>()
        // Every data source handed to a MediaPlayer is recorded, so plays can be counted.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo() }
        val a = open()
        fun sound(raw: Int) = DataSource.toDataSource("android.resource://${a.packageName}/$raw")
        a.selectAccount(UserRepository.accounts[1])
        idleUntil { FSRepository.mFs.accountId == 2002L }
        // An account switch plays the select-account sound. With isMuteSounds set nothing plays,
        // and once unmuted, logout plays its sound.
        assertEquals(listOf(sound(R.raw.selectaccount)), played)
        ATraderApp.prefs.push("isMuteSounds", true)
        a.selectAccount(UserRepository.accounts[0])
        idleUntil { FSRepository.mFs.accountId == 2001L }
        assertEquals(1, played.size)
        ATraderApp.prefs.push("isMuteSounds", false)
        a.select(19)
        assertEquals(listOf(sound(R.raw.selectaccount), sound(R.raw.logout)), played)
    }

    @Test
    fun returnFromBackground() {
        assertNull(login())
        val c = main()
        var symbols = 0
        // Counts GetAllSymbols notices to show symbols are reloaded on resume.
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllSymbols") { _, _ -> symbols++ }
        // Stops the screen until the feed is dropped, then brings it back to the foreground.
        fun away() { c.pause().stop(); idleUntil { !JedisClient.subscribed() }; c.restart().resume() }
        away()
        idleUntil { symbols > 0 && JedisClient.subscribed() }

        // The server session is ended behind the app's back. With saved credentials and autoLogin,
        // the resume logs in again and gets a session that is neither the old nor an empty one.
        val ended = RetrofitClient.session
        RetrofitClient.apiInterface.logout().execute()
        mapOf("username" to "trader", "password" to "trader123", "autoLogin" to true).forEach(ATraderApp.prefs::push)
        away()
        idleUntil { RetrofitClient.session !in listOf("", ended) }
        assertFalse(c.get().isFinishing)

        // Without autoLogin, the ended session sends the user back to LoginActivity.
        RetrofitClient.apiInterface.logout().execute()
        ATraderApp.prefs.push("autoLogin", false)
        away()
        idleUntil { c.get().isFinishing }
        assertEquals("LoginActivity", c.get().screen())
    }
}
