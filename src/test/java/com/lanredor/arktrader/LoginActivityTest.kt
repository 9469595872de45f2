/*
 * Exercises the login screen against the test broker. Tests start the app through StartScreen,
 * fill the fields and tap buttons, then read the toast, the latest alert dialog or the started
 * intent. opened is the shared wait: it idles until an activity was started or a dialog shows a
 * message or a code field. It then reports success only when MainActivity was started and the
 * login screen is finishing. Preferences, repositories and AppManager keep their state between
 * launches within a test, so some tests launch the screen more than once to see that state
 * applied.
 */
package com.lanredor.arktrader

import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.model.FinancialStanding
import com.lanredor.arktrader.data.repository.*
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.util.Observer

@RunWith(AndroidJUnit4::class)
class LoginActivityTest {
    @get:Rule val broker = Broker()

    @Before fun realm() = assumeRealmLoads()

    /**
     * The cast fails if the app starts on any screen other than LoginActivity.
     */
    private fun launch() = StartScreen.launchApp() as LoginActivity
    /**
     * Returns the TextView itself, which also serves for the login button and the links that are
     * clicked through it.
     */
    private fun LoginActivity.text(id: Int) = findViewById<TextView>(id)
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun message() = shadowOf(dialog()).message.toString()
    private fun str(id: Int) = ATraderApp.appContext.getString(id)
    /**
     * Waits until the latest dialog has closed or shows a message. A dialog must already exist,
     * since dialog() is used without a null check.
     */
    private fun click(v: View) { v.performClick(); idleUntil { dialog().let { !it.isShowing || !shadowOf(it).message.isNullOrEmpty() } } }

    private fun LoginActivity.login(user: String, pw: String) {
        text(R.id.et_username).text = user
        text(R.id.et_password).text = pw
        // Values are sent as typed, including empty ones, so the screen's own checks for missing
        // fields can be reached.
        text(R.id.btn_login).performClick()
    }

    /** Waits for the login's answer: true when MainActivity opened, false on a dialog. */
    private fun LoginActivity.opened(): Boolean {
        // A dialog holding et_code counts as an answer too, since the one-time-code dialog has no
        // message.
        idleUntil { shadowOf(this).peekNextStartedActivity() != null || dialog().let { it.isShowing && (!shadowOf(it).message.isNullOrEmpty() || it.findViewById<View>(R.id.et_code) != null) } }
        // nextStartedActivity takes the intent off the queue, so a later call waits for a new one.
        // Success needs both MainActivity started and this screen finishing.
        return shadowOf(this).nextStartedActivity?.component?.className == MainActivity::class.java.name && isFinishing
    }

    @Test
    fun startsOnLoginScreen() {
        val activity = launch()
        for (id in listOf(R.id.text_server, R.id.et_username, R.id.et_password, R.id.btn_login))
            // isShown needs the view and all its parents to be visible.
            assertTrue(activity.text(id).isShown)
    }

    @Test
    fun choosesServerInServerList() {
        val activity = launch()
        // The preselected server shows first. Tapping it opens ServerListActivity, which is built
        // here from the intent that tap started.
        assertEquals("Server: Northwind Global", activity.text(R.id.text_server).text.toString())
        activity.text(R.id.text_server).performClick()
        val list = Robolectric.buildActivity(ServerListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val rows = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Robolectric lays nothing out by itself, so measure and layout are forced to make the
        // RecyclerView create its rows. Without them, getChildAt returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // There are four rows: row 2 is the recommended header, row 3 carries the check of the
        // current server, and row 1 is another server, which the tap then selects.
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals(str(R.string.header_recommend), rows.getChildAt(2).findViewById<TextView>(R.id.tv_header).text)
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById<View>(R.id.image_check).visibility)
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.image_check).visibility)
        rows.getChildAt(1).performClick()
        idleUntil { list.isFinishing }
        assertEquals("Northwind Markets", AppManager.instance.currentServerName)
        // Selecting a server stores its URL, here pointing at the local broker's port, and sets
        // the Redis address JedisClient will use.
        assertEquals("http://localhost:${broker.server.port}/", ATraderApp.prefs.pull("SELECTED_SERVER_URL", ""))
        assertEquals("Server: Northwind Markets", activity.text(R.id.text_server).text.toString())
        assertEquals("localhost:6379", JedisClient.redisUrl)
    }

    @Test
    fun loginOpensMainWithAccounts() {
        // A stored account id makes the login pick account 2002 of the three.
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", "2002")
        // Symbols and financial standing are emptied and the feed dropped, so the later checks
        // prove the login loaded and subscribed afresh.
        SymbolsRepository.mSymbolsList = arrayListOf()
        FSRepository.mFs = FinancialStanding()
        JedisClient.unSubscribe()
        idleUntil { !JedisClient.subscribed() }
        var loginSuccess = false
        NotificationService.instance.addObserver("com.lanredor.arktrader.LoginSuccess", Observer { _, _ -> loginSuccess = true })
        val activity = launch()
        activity.login("trader", "trader123")
        assertTrue(activity.opened())
        assertEquals(3, UserRepository.accounts.size)
        assertEquals("2002", AppManager.instance.loggedInUserId)
        // Both the LoginSuccess notice and the subscription may come after MainActivity opened, so
        // the test waits for them.
        idleUntil { loginSuccess && JedisClient.subscribed() }
        assertTrue(SymbolsRepository.mSymbolsList.any { it.id == 205 })
        assertEquals(2000.0, FSRepository.mFs.balance, 0.0)
    }

    @Test
    fun loginErrors() {
        // An empty server URL makes the attempt fail with the connection message. Reselecting the
        // current server later restores its URL.
        ATraderApp.prefs.push("SELECTED_SERVER_URL", "")
        val activity = launch()
        activity.login("", "x")
        // Empty fields are caught before any request, with a toast instead of a dialog.
        assertEquals(str(R.string.empty_username_warning), ShadowToast.getTextOfLatestToast())
        activity.login("trader", "")
        assertEquals(str(R.string.empty_password_warning), ShadowToast.getTextOfLatestToast())
        activity.login("trader", "trader123")
        assertFalse(activity.opened())
        assertEquals(str(R.string.internet_connection), message())
        ServersRepository.selectServer(ServersRepository.getCurrentServer())
        activity.login("trader", "wrong")
        assertFalse(activity.opened())
        // A wrong password shows the server's text exactly as sent.
        assertEquals("Invalid username or password", message())
    }

    @Test
    fun oneTimeCode() {
        val activity = launch()
        activity.login("otpuser", "otp123")
        // The code dialog counts as an answer, so opened returns false while it shows.
        assertFalse(activity.opened())
        val codeDialog = dialog()
        val code = codeDialog.findViewById<TextView>(R.id.et_code)
        val verify = codeDialog.findViewById<View>(R.id.btn_verify)
        verify.performClick()
        // An empty code is refused on the device, a wrong one gets the server's message, and the
        // accepted code finishes the login.
        assertEquals(str(R.string.enter_empty_code), message())
        code.text = "000000"
        verify.performClick()
        assertFalse(activity.opened())
        assertEquals("Invalid OTP", message())
        code.text = "246810"
        verify.performClick()
        assertTrue(activity.opened())
    }

    @Test
    fun emailVerification() {
        val activity = launch()
        activity.login("unverified", "unverified123")
        assertFalse(activity.opened())
        assertEquals("Email not verified", message())
        // The positive button of the not-verified dialog opens a second dialog with e-mail and
        // token fields.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { dialog().findViewById<View>(R.id.btn_resend) != null }
        val d = dialog()
        val (email, token) = listOf(R.id.et_email, R.id.et_token).map { d.findViewById<TextView>(it) }
        val (resend, verify) = listOf(R.id.btn_resend, R.id.btn_verify).map { d.findViewById<View>(it) }
        // Each click waits for the dialog's message. Empty fields get local messages, and unknown
        // values get the server's text.
        click(resend)
        assertEquals(str(R.string.error_req_Email), message())
        email.text = "nobody@broker.example"
        click(resend)
        assertEquals("No user with the e-mail nobody@broker.example", message())
        email.text = "unverified@broker.example"
        click(verify)
        assertEquals(str(R.string.error_req_Token), message())
        token.text = "WRONG"
        click(verify)
        assertEquals("Invalid token", message())
        token.text = "TOKEN-7731"
        click(verify)
        // A right token closes the dialog, after which the same credentials log in.
        assertFalse(d.isShowing)
        activity.login("unverified", "unverified123")
        assertTrue(activity.opened())
    }

    @Test
    fun rememberMe() {
        // Two users are saved with remember on. The password is stored after MainActivity opens,
        // hence the wait.
        for ((user, pw) in listOf("trader" to "trader123", "newbie" to "newbie123")) {
            val activity = launch()
            activity.findViewById<CheckBox>(R.id.chb_remember).isChecked = true
            activity.login(user, pw)
            assertTrue(activity.opened())
            idleUntil { UnPwRepository.getPassword(user) == pw }
        }
        val activity = launch()
        val name = activity.findViewById<AutoCompleteTextView>(R.id.et_username)
        // The last saved user is prefilled, and clearing the name clears the password too.
        assertEquals("newbie", name.text.toString())
        name.setText("")
        assertEquals("", activity.text(R.id.et_password).text.toString())
        name.showDropDown()
        idleUntil { name.isPopupShowing }
        // Picking a saved name from the dropdown fills in its stored password.
        name.listSelection = (0 until name.adapter.count).first { name.adapter.getItem(it) == "trader" }
        name.performCompletion()
        assertEquals("trader", name.text.toString())
        assertEquals("trader123", activity.text(R.id.et_password).text.toString())
        // Logging in with remember off deletes only this user's saved entry.
        activity.findViewById<CheckBox>(R.id.chb_remember).isChecked = false
        activity.login("trader", "trader123")
        assertTrue(activity.opened())
        idleUntil { "trader" !in UnPwRepository.getUserNames() }
        assertTrue("newbie" in UnPwRepository.getUserNames())
    }

    @Test
    fun otherScreensOpen() {
        var activity = launch()
        // On the preselected server the register and real-account buttons and the separator are
        // hidden; on the other server they show.
        for (id in listOf(R.id.register_btn, R.id.btn_real, R.id.tv_Or))
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        ServersRepository.selectServer(ServersRepository.servers.first { it.companyName == "Northwind Markets" })
        activity = launch()
        val screens = mapOf(R.id.tv_forget_password to (ResetPasswordActivity::class.java to R.string.title_reset_password),
            R.id.register_btn to (RegisterActivity::class.java to R.string.title_register),
            R.id.btn_real to (RegisterRealActivity::class.java to R.string.title_register_real))
        // Each link starts its activity, whose title is checked by building it from that intent.
        for ((id, screen) in screens) {
            activity.text(id).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.first.name, intent.component!!.className)
            assertEquals(str(screen.second), Robolectric.buildActivity(screen.first, intent).setup().get().title.toString())
        }
        activity.text(R.id.register_btn).performClick()
        // Registration receives "1000" as its ParentID extra.
        assertEquals("1000", shadowOf(activity).nextStartedActivity.getStringExtra("ParentID"))
    }

    @Test
    fun biometricLink() {
        // With these flags and a stored name, the screen offers biometric login only when the
        // device can authenticate.
        ATraderApp.prefs.push("isFirstRun", false)
        ATraderApp.prefs.push("isBiometricEnabled", true)
        ATraderApp.prefs.push("username", "trader")
        val biometrics = Shadow.extract<ShadowBiometricManager>(ATraderApp.appContext.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        assertEquals(View.GONE, launch().text(R.id.tv_useBiometrics).visibility)
        biometrics.setCanAuthenticate(true)
        val activity = launch()
        assertEquals(View.VISIBLE, activity.text(R.id.tv_useBiometrics).visibility)
        // The username comes from preferences, while the password is left empty.
        assertEquals("trader", activity.text(R.id.et_username).text.toString())
        assertEquals("", activity.text(R.id.et_password).text.toString())
        activity.text(R.id.tv_useBiometrics).performClick() // no stored cipher text: no prompt
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }
}
