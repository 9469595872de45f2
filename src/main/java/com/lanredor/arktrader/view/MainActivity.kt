/*
 * Hosts the signed-in trading screen: a navigation drawer and a bottom bar swap a fixed set of
 * fragment instances in and out of one container, while a summary panel shows the financial
 * standing held in FSRepository. The selectedPosition field records which screen is active. The
 * drawer handler and the bottom bar listener write it, and setMenuItemsVisible reads it to rebuild
 * the toolbar menu after each switch. onResume registers observers that redraw the summary,
 * account list, mail badge and quotes, and onPause removes them. Session checks, terms acceptance,
 * forced password change, biometric enrolment, rating and notification permission prompts run from
 * onCreate and onResume.
 */
package com.lanredor.arktrader.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.RedisReflection
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.databinding.ActivityMainBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.ConnectionType
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.InAppUpdate
import com.lanredor.arktrader.utils.NetworkMonitorUtil
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.utils.SoundManager
import com.lanredor.arktrader.utils.UtilsGeneral
import com.lanredor.arktrader.utils.fivestarsdialog.FiveStarsDialog
import com.lanredor.arktrader.view.fragment.AboutFragment
import com.lanredor.arktrader.view.fragment.AccountFragment
import com.lanredor.arktrader.view.fragment.AlertFragment
import com.lanredor.arktrader.view.fragment.CashRequestFragment
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.CreditLoanFragment
import com.lanredor.arktrader.view.fragment.DealsFragment
import com.lanredor.arktrader.view.fragment.DepositFragment
import com.lanredor.arktrader.view.fragment.ESoukCartFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import com.lanredor.arktrader.view.fragment.EconomicCalFragment
import com.lanredor.arktrader.view.fragment.HistoryFragment
import com.lanredor.arktrader.view.fragment.MailsFragment
import com.lanredor.arktrader.view.fragment.NetDealsFragment
import com.lanredor.arktrader.view.fragment.NewsFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.fragment.SettingsFragment
import com.lanredor.arktrader.view.fragment.TermConditionsFragment
import com.lanredor.arktrader.view.fragment.TransferMoneyFragment
import com.lanredor.arktrader.view.viewmodel.MainActivityViewModel
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameText

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also a java.util.Observer, and update redraws the summary when JedisClient
 * notifies it. It is a click listener for the two summary panel toggles and a TermsClickListener
 * that receives the terms screen's accept and reject answers.
 */
@SuppressLint("InlinedApi")
@Suppress("DEPRECATION")
class MainActivity : BaseActivity(), View.OnClickListener, Observer, TermsClickListener {

    /**
     * Assigned first in onCreate. The toolbar, drawer slider, bottom bar, news strip and summary
     * include are all reached through this one binding.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Built in onCreate from the slider and the saved state. Other methods use its headerView for
     * account profiles and its mail badge, so it must exist before any observer fires.
     */
    lateinit var drawerManager: DrawerManager
    /**
     * The included summary layout. fillAccountSummary rewrites its labels and values, and
     * showHideSummaryBottom expands or collapses its rows 2 to 4.
     */
    private lateinit var summaryBinding: AccountSummaryBinding
    /**
     * Loaded once in onCreate and replayed on the summary rows every time they are expanded or
     * collapsed.
     */
    private lateinit var fadeinAnim: Animation
    private lateinit var mainViewModel: MainActivityViewModel
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var inAppUpdate: InAppUpdate
    /**
     * Points at the toolbar title view once onCreate has run, and is null before that.
     */
    var toolBarText: TextView? = null
    /**
     * Set to true in onPause only when another package's activity tops the task list, and reset to
     * false on every onResume.
     */
    var isInBackground = false
    /**
     * Cart count badge on the toolbar cart item. It is never updated in place: setMenuItemsVisible
     * and updateCartBadge each detach the previous badge and attach a new one.
     */
    lateinit var badge: BadgeDrawable
    /**
     * True from the moment the terms screen is shown until acceptance succeeds. It stops
     * showForceChangePwAlert from putting its dialog over the terms screen.
     */
    private var acceptTermsShowed = false


    /**
     * Cancelled on every resume. scheduleDisconnectTask replaces it with a new Timer, because a
     * cancelled java.util.Timer rejects further schedule calls.
     */
    private var disconTimer = Timer()

    //Menu
    private lateinit var writeMailItem: MenuItem
    /**
     * These menu items stay uninitialised until onCreateOptionsMenu looks them up, so code that
     * touches them has to wait for the menu to exist.
     */
    private lateinit var addMenuItem: MenuItem
    private lateinit var scriptMenuItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var typeMenuItem: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    /**
     * The single options menu into which every menu resource is inflated. Which of its items is
     * visible is decided per screen.
     */
    lateinit var mMenu: Menu
    private lateinit var cartItem: MenuItem
    private lateinit var cryptographyManager: CryptographyManager
    /**
     * The fragment last put into the container. Every switch passes it to addOrReplaceFragment as
     * the one being left, then replaces it with the new one.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Created again each time loadTermsView runs, and placed over the main layout rather than into
     * the container.
     */
    private lateinit var termConditionsFragment: TermConditionsFragment
    private var connectionType = ConnectionType.NotAvailable


    /**
     * Each screen is created once together with the activity. The same instance is handed to
     * addOrReplaceFragment on every visit, so callers such as quotesRefresh and the menu handlers
     * can reach it directly.
     */
    private val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment: DealsFragment = DealsFragment.newInstance()
    private val mHistoryFragment: HistoryFragment = HistoryFragment.newInstance()
    private val mAccountFragment: AccountFragment = AccountFragment.newInstance()
    private val mNewsFragment: NewsFragment = NewsFragment.newInstance()
    private val mCashRequestFragment: CashRequestFragment = CashRequestFragment.newInstance()
    private val mCreditLoanFragment: CreditLoanFragment = CreditLoanFragment.newInstance()
    private val mMailsFragment: MailsFragment = MailsFragment.newInstance()
    private val mSettingsFragment: SettingsFragment = SettingsFragment.newInstance()
    private val mTransferMoneyFragment: TransferMoneyFragment = TransferMoneyFragment.newInstance()
    private val mESoukFragment: ESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment: ESoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment: NetDealsFragment = NetDealsFragment.newInstance()
    private val mAlertFragment: AlertFragment = AlertFragment.newInstance()
    private val mEconomicCalFragment: EconomicCalFragment = EconomicCalFragment.newInstance()
    private val mAboutFragment: AboutFragment = AboutFragment.newInstance()
    private val mDepositFragment: DepositFragment = DepositFragment.newInstance()
    /**
     * Public so that code outside this class can reach the chart screen instance.
     */
    val mChartViewFragment: ChartViewFragment = ChartViewFragment.newInstance()


    /**
     * Drawer identifier of the active screen, starting at quotes. The bottom bar's summary item
     * sets it to 0. Screens without a bottom tab then write their own identifier after selecting
     * that item.
     */
    var selectedPosition: Long = Constants.NAV_ID_QUOTES

    /**
     * Filled in initNews from the platform's medium animation time and used for the fade-in of the
     * news strip.
     */
    private var shortAnimationDuration: Int = 0
    private val networkMonitor = NetworkMonitorUtil(this)
    /**
     * Holds 0 or 1. A first back press sets it to 1 and a timer puts it back to 0 after 3000 ms. A
     * second press inside that window ends the session.
     */
    private var numberOfBackPresses: Int = 0
    private var mMenuOptions: Menu? = null

    var keepSplashOpened = true


    /**
     * Registered under the GetFS name in onResume. A new financial standing redraws the summary
     * and reapplies menu visibility.
     */
    private val getFSObserver = Observer { _, _ ->
        fillAccountSummary()
        setMenuItemsVisible()
    }

    /**
     * Registered under the GetAccountNotifications name, so a changed account list rebuilds the
     * drawer's profile header.
     */
    private val getAccountsObserver = Observer { _, _ ->
        fillSideMenuAccountList()
    }

    /**
     * Registered under the GetAllSymbols name, so a fresh symbol list makes the quotes screen
     * reload.
     */
    private val getSymbolsObserver = Observer { _, _ ->
        quotesRefresh()
    }


    /**
     * Receives the GetAllMails notification, and arg is formatted into the new-mail text. While
     * the mail screen is open, the early return skips both the snackbar and the badge. Otherwise
     * the snackbar appears only when MailRepository.isNewMail is set, but the drawer badge is
     * refreshed on every notification.
     */
    private val updateMailObserver: Observer =
        Observer { _: Observable?, arg: Any? ->
            // Mails screen already open
            if (selectedPosition == Constants.NAV_ID_MAILS) {
                return@Observer
            }
            val message = ATraderApp.appContext.getString(R.string.new_mail_notification, arg.toString())
            if (MailRepository.isNewMail) showSnackBarWithAction(message, "switch_to_mail")
            drawerManager.updateMailBadge(MailRepository.unReadMails)
        }


    /**
     * AppConfig.setActivityModes is called before super.onCreate, so it runs ahead of the base
     * class setup and the view inflation below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        summaryBinding = binding.summaryInclude
        // The binding is inflated and the summary include is taken from it before setContentView,
        // because every later step reaches views through these two fields.
        setContentView(binding.root)

        mainViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)
        toolBarText = binding.toolbarTitle
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // binding.root is passed as the DrawerLayout the toggle drives, and the toolbar as the
        // view whose navigation icon it controls. onPostCreate later calls syncState on it.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.root,
            binding.toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )
        // Built before the bottom bar is wired and before the first tab is selected, because the
        // bottom bar listener updates the slider's selection.
        drawerManager = DrawerManager(binding.slider, savedInstanceState, this)
        drawerManager.setDrawer()
        setBottomNav()
        // Quotes is committed straight into the container and recorded as currentFragment. This
        // gives the first addOrReplaceFragment call a fragment to leave.
        supportFragmentManager.beginTransaction().replace(R.id.container, mQuotesFragment).commit()
        currentFragment = mQuotesFragment

        // Summary panel toggles
        binding.ivSummaryIcon.setOnClickListener(this)
        binding.llSummary.setOnClickListener(this)
        // Selecting the quotes item runs the bottom bar listener. That listener marks quotes in
        // the drawer and sets selectedPosition to quotes.
        binding.bottomNav.selectedItemId = R.id.item_quotes

        // Runs only while isFirstRun is stored as true. The flag is cleared at once, so the
        // biometric offer appears at most once, and only when canAuthenticate returns
        // BIOMETRIC_SUCCESS.
        if (ATraderApp.prefs.pull("isFirstRun", true)) {
            ATraderApp.prefs.push("isFirstRun", false)
            if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                showBiometricAlert()

            }
        }
        // Both of these dialogs are considered on every creation of the activity. Each one decides
        // from stored preferences whether it actually shows.
        showAfterLoginAlert()
        showRatingDialog()
        // Must be set here because onResume, onActivityResult and onDestroy all call this lateinit
        // field.
        inAppUpdate = InAppUpdate(this)

        // The permission is asked only for a session that is logged in or set to auto-login, and
        // only until pushPermissionAsked has been stored.
        if (!UserRepository.isLoggedOut || ATraderApp.prefs.pull("autoLogin", false)) {
            if (!ATraderApp.prefs.pull("pushPermissionAsked", false)) {
                notificationPermission()
            }
        }

    }

    /**
     * On Android 13 and later the runtime POST_NOTIFICATIONS request is launched, and the result
     * callback stores the flag whatever the answer. Older versions have no such runtime
     * permission, so the flag is stored at once and the request is never made.
     */
    private fun notificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            ATraderApp.prefs.push("pushPermissionAsked", true)
        }
    }

    /**
     * Registered in a property initialiser, which runs during construction. Activity result
     * launchers must be registered before the activity reaches STARTED, so registering later in
     * onCreate's callbacks would not work.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        ATraderApp.prefs.push("pushPermissionAsked", true)
    }


    /**
     * Results go to the in-app update helper first, then to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        inAppUpdate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rebuilds the profile header from scratch. Each account becomes a profile whose identifier is
     * its index in UserRepository.accounts, and demo accounts get " (Demo)" after the name. The
     * account whose id equals loggedInUserId is made active without firing the profile change
     * callback. For example, accounts [A, B] with B logged in give identifiers 0 and 1, with 1
     * active.
     */
    fun fillSideMenuAccountList() {
        drawerManager.headerView.apply {
            clear()
            for (i in UserRepository.accounts.indices) {
                val account = UserRepository.accounts[i]
                addProfile(
                    ProfileDrawerItem().apply {
                        this.nameText = account.firstName + " " + account.lastName + if (account.demo) " (Demo)" else ""
                        this.descriptionText = account.accountString()
                        this.iconRes = R.drawable.ic_logo_small
                        this.identifier = i.toLong()
                    },
                    i
                )
                if (account.id == AppManager.instance.loggedInUserId) {
                    setActiveProfile(i.toLong(), false)
                }
            }
        }
    }


    /**
     * Maps a drawer identifier to a screen. The quotes, deals, net deals and history tabs are
     * selected through bottomNav, so its listener does the fragment swap. Every other screen is
     * swapped here, and the bottom bar is parked on its summary item. The fourth argument to
     * addOrReplaceFragment tells it whether the screen being left is the chart.
     */
    fun onDrawerItemSelect(drawerItem: IDrawerItem<*>) {
        when (drawerItem.identifier) {
            Constants.NAV_ID_QUOTES -> {
                binding.bottomNav.selectedItemId = R.id.item_quotes
                selectedPosition = Constants.NAV_ID_QUOTES
            }

            Constants.NAV_ID_CHART -> {
                addOrReplaceFragment(
                    mChartViewFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                // Setting selectedItemId runs the bottom bar listener at once, and for the summary
                // item that listener sets selectedPosition to 0. The assignment after it then
                // writes the chart identifier, so this order must stay the same in every branch.
                binding.bottomNav.selectedItemId = R.id.item_summary

                selectedPosition = Constants.NAV_ID_CHART
                currentFragment = mChartViewFragment
            }


            Constants.NAV_ID_DEALS -> {
                binding.bottomNav.selectedItemId = R.id.item_deals
                selectedPosition = Constants.NAV_ID_DEALS
            }

            Constants.NAV_ID_NETDEALS -> {
                binding.bottomNav.selectedItemId = R.id.item_net_deals
                selectedPosition = Constants.NAV_ID_NETDEALS
            }

            Constants.NAV_ID_HISTORY -> {
                binding.bottomNav.selectedItemId = R.id.item_history
                selectedPosition = Constants.NAV_ID_HISTORY
            }

            // Souk keeps SoukItemRepository.baseScriptId. All other selections reset it to 0 at
            // the end of this method.
            Constants.NAV_ID_SOUK -> {
                addOrReplaceFragment(
                    mESoukFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_SOUK
                currentFragment = mESoukFragment
            }

            Constants.NAV_ID_ALERT -> {
                addOrReplaceFragment(
                    mAlertFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mAlertFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_ALERT
            }

            Constants.NAV_ID_ACCOUNTS -> {
                addOrReplaceFragment(
                    mAccountFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mAccountFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_ACCOUNTS
            }

            Constants.NAV_ID_CAL -> {
                addOrReplaceFragment(
                    mEconomicCalFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mEconomicCalFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_CAL
            }

            Constants.NAV_ID_NEWS -> {
                addOrReplaceFragment(
                    mNewsFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mNewsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_NEWS
            }

            Constants.NAV_ID_MAILS -> {
                addOrReplaceFragment(
                    mMailsFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mMailsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_MAILS
            }

            Constants.NAV_ID_TRANSFER -> {
                addOrReplaceFragment(
                    mTransferMoneyFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mTransferMoneyFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_TRANSFER
            }

            Constants.NAV_ID_CASH -> {
                addOrReplaceFragment(
                    mCashRequestFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mCashRequestFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_CASH

            }

            Constants.NAV_ID_LOAN -> {
                addOrReplaceFragment(
                    mCreditLoanFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mCreditLoanFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_LOAN

            }

            Constants.NAV_ID_SETTING -> {
                addOrReplaceFragment(
                    mSettingsFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mSettingsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_SETTING

            }

            Constants.NAV_ID_ABOUT -> {
                addOrReplaceFragment(
                    mAboutFragment, currentFragment, true,
                    selectedPosition == Constants.NAV_ID_CHART, R.id.container
                )
                currentFragment = mAboutFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_ABOUT

            }

            Constants.NAV_ID_DEPOSIT -> {
                if (ServersRepository.getCurrentServer().externalDeposit){
                    var url = ServersRepository.getCurrentServer().onlineDepositURL
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://$url"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }else{
                    addOrReplaceFragment(
                        mDepositFragment, currentFragment, true, selectedPosition == Constants.NAV_ID_CHART, R.id.container)
                    currentFragment = mDepositFragment
                    binding.bottomNav.selectedItemId = R.id.item_summary
                    selectedPosition = Constants.NAV_ID_DEPOSIT
                }
            }

            // Closes the drawer, then offers a plain-text share through a chooser, with the
            // current server name as the subject and inside the message.
            Constants.NAV_ID_SHARE -> {
                binding.slider.drawerLayout?.close()
                val shareIntent = Intent(Intent.ACTION_SEND)
                val appName = AppManager.instance.currentServerName
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hi,\n" +
                            "Please download the "+appName+" app on your device using below link.\n" +
                            "\n" +
                            "https://play.google.com/store/apps/details?id=com.lanredor.arktrader&hl=en")
                startActivity(Intent.createChooser(shareIntent, "Share App link!"))
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = Constants.NAV_ID_SHARE

            }

            // Logout goes through the server request in logOut and ends at the login screen
            // whatever the result.
            Constants.NAV_ID_LOGOUT -> logOut()

            else -> supportFragmentManager.beginTransaction()
                .replace(R.id.container, mQuotesFragment).commit()
        }
        // Any selection other than souk clears the souk script id, so that id survives only while
        // the souk screen stays selected.
        if (selectedPosition != Constants.NAV_ID_SOUK) {
            SoukItemRepository.baseScriptId = 0
        }
        // The menu is recomputed last, after selectedPosition has its final value for this
        // selection.
        setMenuItemsVisible()
    }

    /**
     * One listener serves every bottom tab. Before any swap it clears the souk script id unless
     * souk is active, unlocks the drawer and leaves cart view. Each real tab swaps in its
     * fragment, marks the matching drawer item by adapter position and records selectedPosition.
     * The summary item only sets selectedPosition to 0 and leaves the container as it is.
     */
    @SuppressLint("NonConstantResourceId")
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->

            if (selectedPosition != Constants.NAV_ID_SOUK) {
                SoukItemRepository.baseScriptId = 0
            }
            drawerLockClosed(false)
            AppManager.instance.setCartView(false)
            when (item.itemId) {
                R.id.item_deals -> {
                    addOrReplaceFragment(
                        mTradeFragment, currentFragment, true,
                        selectedPosition == Constants.NAV_ID_CHART, R.id.container
                    )
                    currentFragment = mTradeFragment
                    // The drawer selection is cleared first, then the item at adapter position 3
                    // is selected. The numbers in these select calls are positions, not NAV_ID
                    // identifiers.
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(3)
                    }
                    selectedPosition = Constants.NAV_ID_DEALS
                }
                R.id.item_net_deals -> {
                    addOrReplaceFragment(
                        mNetDealsFragment, currentFragment, true,
                        selectedPosition == Constants.NAV_ID_CHART, R.id.container
                    )
                    currentFragment = mNetDealsFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(4)
                    }
                    selectedPosition = Constants.NAV_ID_NETDEALS
                }
                R.id.item_history -> {
                    addOrReplaceFragment(
                        mHistoryFragment, currentFragment, true,
                        selectedPosition == Constants.NAV_ID_CHART, R.id.container
                    )
                    currentFragment = mHistoryFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(5)
                    }
                    selectedPosition = Constants.NAV_ID_HISTORY
                }
                R.id.item_quotes -> {
                    addOrReplaceFragment(
                        mQuotesFragment, currentFragment, true,
                        selectedPosition == Constants.NAV_ID_CHART, R.id.container
                    )
                    currentFragment = mQuotesFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(1)
                    }
                    selectedPosition = Constants.NAV_ID_QUOTES
                }
                // Summary has no fragment of its own. Drawer screens select it to park the bar and
                // then write their own identifier afterwards.
                R.id.item_summary -> selectedPosition = 0L
                else -> binding.slider.setSelection(Constants.NAV_ID_CHART, false)

            }
            setMenuItemsVisible()
            // Returning true keeps the tapped item shown as the selected one.
            true
        }

    }


    /**
     * Re-arms what onPause and onStop tore down. It marks the Redis reflection as subscribed, adds
     * the activity as a JedisClient observer, re-registers the four NotificationService observers
     * and redraws the summary, badge and news. checkLogin runs early so a return from the
     * background can check the session.
     */
    override fun onResume() {
        super.onResume()
        inAppUpdate.onResume()
        RedisReflection.subscribed = true
        JedisClient.addObserver(this)
        isInBackground = false
        ATraderApp.mainActivity = this
        checkLogin()
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetFS", getFSObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllMails", updateMailObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllSymbols", getSymbolsObserver)
        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()
        drawerManager.updateMailBadge(MailRepository.unReadMails)
        // Stops any disconnect task scheduled through scheduleDisconnectTask that has not fired
        // yet.
        disconTimer.cancel()
        initNews()
        // Terms come before the password alert, so acceptTermsShowed is already set when
        // showForceChangePwAlert checks it.
        showTermsDialog()
        showForceChangePwAlert()
    }


    /**
     * isInBackground is set only when another package's activity is on top. The observers are
     * removed so that no summary, menu or mail redraws happen while paused, and onResume adds them
     * back.
     */
    override fun onPause() {
        super.onPause()
        if (isApplicationSentToBackground(this)) {
            isInBackground = true
        }
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetFS", getFSObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAllSymbols", getSymbolsObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAllMails", updateMailObserver)
    }

    /**
     * The JedisClient observer added on each resume is removed only here, when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        JedisClient.deleteObserver(this)
        inAppUpdate.onDestroy()
    }
    /**
     * Only when AppManager.goToBackground is set are the live subscription and the heartbeat
     * stopped. checkLogin restarts them after the return.
     */
    override fun onStop() {
        super.onStop()
        if (AppManager.instance.goToBackground) {
            JedisClient.unSubscribe()
            UserRepository.stopHeartBeat()
        }

    }

    /**
     * Does work only once per return from the background, because the flag is cleared first. On an
     * IO coroutine it awaits checkHeartBeat. A live session restarts JedisClient and reloads
     * symbols. Otherwise the user is logged in again with stored credentials when autoLogin is
     * set, or sent to the login screen. Any exception also ends at LoginActivity.
     */
    @SuppressLint("CheckResult")
    private fun checkLogin() {
        if (AppManager.instance.comeFromBackground) {
            AppManager.instance.comeFromBackground = false
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                try {
                    val isAlive = async { checkHeartBeat() }.await()
                    if (isAlive) {
                        JedisClient.run()
                        SymbolsRepository.getSymbols(symbolsCallback(),false)
                    } else {
                        if (ATraderApp.prefs.pull("autoLogin", false)) {
                            performLogin()
                        } else {
                            openLogin()
                        }
                    }
                } catch (e: Exception) {
                    Log.d("Heart", "$e handled !");openActivityWithFinish(LoginActivity::class.java, true)
                }
            }
        }
    }

    /**
     * Asks for at most one running task and compares the package of its top activity with this
     * app's package. The result is true only for a different package, and an empty task list
     * counts as not in the background.
     */
    private fun isApplicationSentToBackground(context: Context): Boolean {
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity: ComponentName = tasks[0].topActivity!!
            return topActivity.packageName != context.packageName
        }
        return false
    }

    /**
     * Starts with the whole news strip hidden. The two observers below show only the parts that
     * receive text.
     */
    private fun initNews(){
        binding.llNews.visibility = View.GONE
        binding.tvPubNews.visibility= View.GONE
        binding.tvPrivateNews.visibility = View.GONE
        binding.newsDivider.visibility = View.GONE
        // Retrieve and cache the system's default "medium" animation time.
        shortAnimationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime)
        // Runs on every resume: the observers of the last one go first, so each news shows once.
        mainViewModel.publicNews.removeObservers(this)
        mainViewModel.privateNews.removeObservers(this)

        // Non-empty public news is prefixed with its heading and passed through
        // UtilsGeneral.replaceString. isSelected is set on the TextView, which a
        // marquee-ellipsized view needs before it scrolls. Empty text or an error hides the line
        // and the divider.
        mainViewModel.publicNews.observe(this){ response ->
            when (response) {

                is ResponseData.Success -> {
                    if (response.data?.length!! >0){
                        binding.tvPubNews.text = UtilsGeneral.replaceString(String.format("%s   %s", getString(R.string.public_news_head),response.data))
                        binding.tvPubNews.visibility = View.VISIBLE
                        binding.tvPubNews.isSelected = true
                        showNewsSection(binding.llNews)
                    }else{
                        binding.tvPubNews.visibility= View.GONE
                        binding.newsDivider.visibility = View.GONE
                    }
                }

                is ResponseData.Error ->{
                    binding.tvPubNews.visibility= View.GONE
                    binding.newsDivider.visibility = View.GONE
                }

            }
        }

        // The divider is shown only when private news is visible and public news is not, and with
        // both visible it stays hidden. It reads tvPubNews's visibility at the moment private news
        // arrives, so the outcome depends on which observer has already run.
        mainViewModel.privateNews.observe(this){ response ->
            when (response) {

                is ResponseData.Success -> {
                    if (response.data?.length!! >0){
                        binding.tvPrivateNews.text = UtilsGeneral.replaceString(String.format("%s   %s", getString(R.string.private_news_head),response.data))
                        binding.tvPrivateNews.visibility = View.VISIBLE
                        binding.tvPrivateNews.isSelected = true
                        showNewsSection(binding.llNews)
                        if (binding.tvPubNews.visibility != View.VISIBLE){
                            binding.newsDivider.visibility = View.VISIBLE
                        }else{
                            binding.newsDivider.visibility = View.GONE
                        }
                    }else{
                        binding.tvPrivateNews.visibility = View.GONE
                        binding.newsDivider.visibility = View.GONE
                    }
                }
                is ResponseData.Error -> {
                    binding.tvPrivateNews.visibility = View.GONE
                    binding.newsDivider.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Fades the view in from fully transparent to opaque over shortAnimationDuration. Passing a
     * null listener removes any listener a previous animate() call left on the view's animator.
     */
    private fun showNewsSection(mContentView: View) {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.

        mContentView.apply {
            alpha = 0f
            visibility = View.VISIBLE

            // Animate the content view to 100% opacity, and clear any animation
            // listener set on the view.
            animate().alpha(1f).setDuration(shortAnimationDuration.toLong()).setListener(null)
        }
    }

    /**
     * Replaces the timer and schedules the TimerTask from doAsynchronousTask to run once after
     * 5000 ms. The no-argument Handler binds to the calling thread's Looper, so this must be
     * called from a thread that has one, such as the main thread.
     */
    private fun scheduleDisconnectTask() {
        val handler = Handler()
        disconTimer = Timer()
        doAsynchronousTask(handler,this).also { disconTimer.schedule(it, 5000) }
    }

    /**
     * Logs in again only when the stored username and password are both non-empty, autoLogin is on
     * and biometric login is off. Every other combination, and a failed login, ends at openLogin.
     * On success the quotes are refreshed and the terms and forced-password checks run again.
     */
    fun performLogin() {
        val username = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")
        if (username.isNotEmpty() && password.isNotEmpty()) {
            if (!ATraderApp.prefs.pull("isBiometricEnabled", false) && ATraderApp.prefs.pull("autoLogin", false)){
                UserRepository.login(username, password, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        quotesRefresh()
                        showTermsDialog()
                        showForceChangePwAlert()

                    }

                    override fun onFailure(th: Throwable) {
                        AppManager.instance.showError(th, null)
                        openLogin()
                    }
                })
            }else{
                openLogin()
            }

        } else {
            openLogin()
        }
    }

    fun quotesRefresh() {
        mQuotesFragment.refreshSymbols()
    }

    /**
     * Every menu resource is inflated into the same menu, with the night variants chosen by the
     * is_night_mode preference. The items are then looked up once into the lateinit fields, after
     * which setMenuItemsVisible can run.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chart, menu)
        menuInflater.inflate(R.menu.menu_history_type, menu)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            menuInflater.inflate(R.menu.menu_history_filter_night, menu)
            menuInflater.inflate(R.menu.menu_quotes_night, menu)
            menuInflater.inflate(R.menu.menu_write_mail_night, menu)
            menuInflater.inflate(R.menu.menu_sort_night, menu)
            menuInflater.inflate(R.menu.menu_add_night, menu)
            menuInflater.inflate(R.menu.menu_cart_night, menu)
        } else {
            menuInflater.inflate(R.menu.menu_history_filter, menu)
            menuInflater.inflate(R.menu.menu_quotes, menu)
            menuInflater.inflate(R.menu.menu_write_mail, menu)
            menuInflater.inflate(R.menu.menu_sort, menu)
            menuInflater.inflate(R.menu.menu_add, menu)
            menuInflater.inflate(R.menu.menu_cart, menu)
        }
        mMenu = menu
        menuAdd = menu.findItem(R.id.add_symbol)
        menuEdit = menu.findItem(R.id.edit)
        menuFavor = menu.findItem(R.id.favFilter)
        mMenuOptions = menu
        // The quotes screen receives the whole menu as well.
        mQuotesFragment.setMenu(menu)
        writeMailItem = menu.findItem(R.id.write_mail)
        addMenuItem = menu.findItem(R.id.add_item)
        cartItem = menu.findItem(R.id.cart_item)
        typeMenuItem = menu.findItem(R.id.item_type)
        scriptMenuItem = menu.findItem(R.id.item_script_filter)
        sortNameItem = menu.findItem(R.id.sort_name)
        sortTimeItem = menu.findItem(R.id.sort_time)
        filterItem = menu.findItem(R.id.menu_filter)
        // The history filter item uses an action view, so its inner button gets the click, and the
        // action view is passed to mHistoryFragment.clickFilter.
        filterItem.actionView?.findViewById<View>(R.id.btn_history_filter)?.setOnClickListener {
            filterItem.actionView?.let { mHistoryFragment.clickFilter(it) }
        }
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the saved state has been restored, so the toggle's icon matches whether the
        // drawer is open or closed.
        actionBarDrawerToggle.syncState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance, so the home button opens and closes the drawer
        // before any menu id is checked.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            R.id.add_item -> {
                // The same add item opens a different screen for alerts, cash requests and loans.
                // On any other screen it does nothing but still returns true.
                when (selectedPosition) {
                    Constants.NAV_ID_ALERT -> openActivity(AddAlertActivity::class.java,null)
                    Constants.NAV_ID_CASH -> openActivity(AddCashRequestActivity::class.java,null)
                    Constants.NAV_ID_LOAN -> openActivity(AddLoanActivity::class.java,null)
                }
            }
            R.id.add_symbol -> openActivity(AddSymbolActivity::class.java,null)
            R.id.cart_item -> {
                showEsoukCart()
                return true
            }
            R.id.checkAll -> mQuotesFragment.setCheckBoxesVal(true)
            R.id.done, R.id.edit -> {
                mQuotesFragment.setEditing()
                return true
            }

            R.id.favFilter -> {
                // isFavList tells the current mode. When the list is already filtered, the icon
                // goes back to the favourite icon, white at night. Otherwise filtering is allowed
                // only when a user is logged in and has stored watchlist symbols. setFavList is
                // called in both of the cases that get this far.
                if (mQuotesFragment.isFavList) {
                    if (ATraderApp.prefs.pull("is_night_mode", false)){
                        menuFavor.setIcon(R.drawable.ic_favor_white)
                    }else{
                        menuFavor.setIcon(R.drawable.ic_favor)
                    }
                } else {
                    if(AppManager.instance.loggedInUserId.isEmpty()){
                        Toast.makeText(this,"Please Add Symbols To Watchlist.",Toast.LENGTH_SHORT).show()
                        return true
                    }
                    // Favourites are stored under the user id as one '|'-joined string, so "A|B"
                    // gives two entries. An empty stored value splits into a list holding one
                    // empty string. That is why it is compared with "".split("|") and cleared, so
                    // the empty check below catches it.
                    val favSymbols = ATraderApp.prefs.pull(AppManager.instance.loggedInUserId, "")
                        .split("|").toMutableList()
                    if (favSymbols == "".split("|").toMutableList()) {
                        favSymbols.clear()
                    }
                    if (favSymbols.isEmpty()) {
                        Toast.makeText(
                            this,
                            "Please Add Symbols To Watchlist.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    } else {
                        menuFavor.setIcon(R.drawable.ic_un_favor)
                    }
                }
                mQuotesFragment.setFavList()
            }

            // Shows the script and type filter items, which setMenuItemsVisible hides again on the
            // next screen change.
            R.id.menu_filter -> {
                scriptMenuItem.isVisible = true
                typeMenuItem.isVisible = true
            }

            // Stores the sort choice, reloads deals when deals are shown and history otherwise,
            // then offers the opposite sort option.
            R.id.sort_name -> {
                ATraderApp.prefs.push("isSortByName", true)
                if (selectedPosition == Constants.NAV_ID_DEALS) mTradeFragment.refreshDeals() else mHistoryFragment.refreshHistoryList()
                sortTimeItem.isVisible = true
                sortNameItem.isVisible = false
            }
            R.id.sort_time -> {
                ATraderApp.prefs.push("isSortByName", false)
                if (selectedPosition == Constants.NAV_ID_DEALS) mTradeFragment.refreshDeals() else mHistoryFragment.refreshHistoryList()
                sortTimeItem.isVisible = false
                sortNameItem.isVisible = true
            }
            R.id.uncheckAll -> mQuotesFragment.setCheckBoxesVal(false)

            // Opens the mail composer with an empty subject and recipient.
            R.id.write_mail -> {
                val intent = Intent(this, MailComposerActivity::class.java)
                intent.putExtra("MailSubject", "")
                intent.putExtra("MailTo", "")
                startActivity(intent)
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * In cart view, back returns to the souk catalogue and unlocks the drawer. Otherwise a first
     * press with the drawer closed opens it, arms numberOfBackPresses for 3000 ms and shows a
     * hint, while a press with the drawer open only closes it. A second press inside the window
     * plays the logout sound, marks the user logged out, unsubscribes and finishes.
     */
    override fun onBackPressed() {
        if (numberOfBackPresses == 0) {
            if (AppManager.instance.isCartView()) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.apply {
                    setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
                return
            }

            if (!binding.slider.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                binding.slider.drawerLayout?.open()
                numberOfBackPresses = 1
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
                    }
                }, 3000)

                Toast.makeText(ATraderApp.appContext, R.string.back_pressed, Toast.LENGTH_SHORT).show()
            } else {
                binding.slider.drawerLayout?.close()
            }
        } else {
            SoundManager.instance!!.playSound(this, "logout")
            this.finish()
            UserRepository.isLoggedOut = true
            JedisClient.unSubscribe()
            super.onBackPressed()
        }

    }

    /**
     * Hides every item, then shows only those that belong to selectedPosition, so a screen never
     * keeps items from the previous one. It does nothing until onCreateOptionsMenu has set the
     * items. menuEdit is checked for all of them because they are assigned together.
     */
    private fun setMenuItemsVisible() {
        if (this::menuEdit.isInitialized){
            cartItem.isVisible = false
            menuEdit.isVisible = false
            menuAdd.isVisible = false
            menuFavor.isVisible = false
            writeMailItem.isVisible = false
            sortNameItem.isVisible = false
            sortTimeItem.isVisible = false
            filterItem.isVisible = false
            addMenuItem.isVisible = false
            scriptMenuItem.isVisible = false
            typeMenuItem.isVisible = false
            when (selectedPosition) {
                Constants.NAV_ID_QUOTES -> {
                    menuEdit.isVisible = true
                    menuAdd.isVisible = true
                    menuFavor.isVisible = true
                    // The favourite filter is kept only when more than five symbols have
                    // currencyTypeId 1. For example, six such symbols keep it visible and five
                    // hide it.
                    val currencies = SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }
                    if (currencies.size <= 5) menuFavor.isVisible = false
                }

                Constants.NAV_ID_DEALS -> {
                    // Deals and history offer the sort option opposite to the stored one. With
                    // isSortByName true the time sort is shown, and with it false the name sort is
                    // shown.
                    if (ATraderApp.prefs.pull("isSortByName", false)) {
                        sortNameItem.isVisible = false
                        sortTimeItem.isVisible = true
                    } else {
                        sortNameItem.isVisible = true
                        sortTimeItem.isVisible = false
                    }
                }
                Constants.NAV_ID_HISTORY -> {
                    filterItem.isVisible = true
                    if (ATraderApp.prefs.pull("isSortByName", false)) {
                        sortNameItem.isVisible = false
                        sortTimeItem.isVisible = true
                    } else {
                        sortNameItem.isVisible = true
                        sortTimeItem.isVisible = false
                    }
                }
                Constants.NAV_ID_ALERT, Constants.NAV_ID_CASH, Constants.NAV_ID_LOAN -> addMenuItem.isVisible = true

                Constants.NAV_ID_MAILS -> writeMailItem.isVisible = true

                // The cart item and a fresh red badge are shown, and the badge number is the count
                // of SoukItemRepository.cartItems.
                Constants.NAV_ID_SOUK -> {
                    cartItem.isVisible = true
                    // The last badge is detached before a new one is attached, so counts don't stack.
                    if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
                    badge = BadgeDrawable.create(binding.toolbar.context)
                    badge.backgroundColor = Color.RED
                    badge.number = SoukItemRepository.cartItems.size
                    BadgeUtils.attachBadgeDrawable(
                        badge, binding.toolbar,
                        R.id.cart_item
                    )
                }
            }
        }

    }

    /**
     * Replaces the cart badge with one showing the current cart count. Detaching the previous
     * badge first keeps badges from piling up on the toolbar.
     */
    fun updateCartBadge(){
        if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED
        badge.number = SoukItemRepository.cartItems.size
        BadgeUtils.attachBadgeDrawable(
            badge, binding.toolbar,
            R.id.cart_item
        )
    }

    override fun onSaveInstanceState(_outState: Bundle) {
        // The slider state and the profile header state are written in turn into the same bundle,
        // which is then passed to the base class.
        var outState = binding.slider.saveInstanceState(_outState)
        outState = drawerManager.headerView.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The icon toggles isSummaryShowed and the panel toggles isSummaryExpanded. For a physical
     * account the expanded flag still flips in preferences, but the panel is not redrawn.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_summary_icon) {

            val isSummaryShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
            ATraderApp.prefs.push("isSummaryShowed", !isSummaryShowed)
            showHideSummaryBottom()

        } else if (view?.id == R.id.ll_summary) {
            val isExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
            ATraderApp.prefs.push("isSummaryExpanded", !isExpanded)
            if (AppManager.instance.currentUser().isPhysical) {
                return
            }
            showHideSummaryBottom()
        }
    }

    /**
     * Shows or hides the whole summary and adjusts the icon and bottom bar colour for the night
     * setting. When the isPhysical preference is set it returns before the expand and collapse
     * step, since physical accounts show only the balance line.
     */
    private fun showHideSummaryBottom() {
        val isSummaryShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
        if (isSummaryShowed) {
            binding.llSummary.visibility = View.VISIBLE

            if (ATraderApp.prefs.pull("is_night_mode",false)){
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_dark
                    )
                )
            }else{
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_light
                    )
                )
            }
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        } else {
            binding.llSummary.visibility = View.GONE
            if (ATraderApp.prefs.pull("is_night_mode",false)){
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            }else{
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
            }

            binding.ivSummaryIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_summary_up_trans
                )
            )
        }

        if (ATraderApp.prefs.pull("isPhysical",false)) {
            return
        }
        val isSummaryExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
        if (isSummaryExpanded) {
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)

        } else {
            // On collapse the fade animation starts before the rows are set to GONE, so the rows
            // disappear with the animation started.
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
        }
    }

    /**
     * Works in three passes. It relabels the fields for commission-as-premium servers, then shows
     * or hides rows for physical versus other accounts. Once FSRepository holds a standing, it
     * finds the account, writes its currency sign into the labels and fills the values. Physical
     * accounts stop at fillPhysicalAccountSummary.
     */
    fun fillAccountSummary() {
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            summaryBinding.lblEquity.text = getString(R.string.summary_value)
            summaryBinding.lblFreeMargin.text = getString(R.string.summary_free_value)
            summaryBinding.lblUsedMargin.text = getString(R.string.summary_used_value)
            summaryBinding.lblPl.text = getString(R.string.summary_market_difference)
            summaryBinding.lblAccount.text = getString(R.string.summary_user)
            summaryBinding.lblCredit.text = getString(R.string.summary_trust)
            summaryBinding.lblMarginLevel.text = getString(R.string.summary_value_level)
        }

        if (ATraderApp.prefs.pull("isPhysical", false)) {
            summaryBinding.layoutSummary1.visibility = View.GONE
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
            summaryBinding.lblBalance.text = String.format("%s%s", getString(R.string.physical_balance), ":")
            summaryBinding.lblFreeMargin.visibility = View.GONE
            summaryBinding.tvFreeMargin.visibility = View.GONE
            summaryBinding.tvBalance.visibility = View.GONE
        } else {
            summaryBinding.layoutSummary1.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.lblBalance.text = String.format("%s%s", getString(R.string.balance), ":")
            summaryBinding.lblFreeMargin.visibility = View.VISIBLE
            summaryBinding.tvFreeMargin.visibility = View.VISIBLE
            summaryBinding.tvBalance.visibility = View.VISIBLE

            if (ATraderApp.prefs.pull("isSummaryExpanded", true)) {
                summaryBinding.layoutSummary2.visibility = View.VISIBLE
                summaryBinding.layoutSummary3.visibility = View.VISIBLE
                summaryBinding.layoutSummary4.visibility = View.VISIBLE
            } else {
                summaryBinding.layoutSummary2.visibility = View.GONE
                summaryBinding.layoutSummary3.visibility = View.GONE
                summaryBinding.layoutSummary4.visibility = View.GONE
            }
        }
        // An accountId of 0 means no standing has been loaded yet. The labels and rows are set,
        // but the values are left as they are.
        if (FSRepository.mFs.accountId == 0L) {
            return
        }
        // With no logged-in user id, the id comes from the last user-list entry whose accountId
        // equals the SELECTED_ACCOUNT_ID preference, or is empty if none matches. Otherwise it is
        // the standing's own account id.
        val accountId: String = if (AppManager.instance.loggedInUserId.isEmpty()) UserRepository.getMUserList().value!!.lastOrNull { it.accountId == ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "") }?.accountId ?: ""
        else FSRepository.mFs.accountId.toString()

        val account = UserRepository.accounts.findLast { it.accountId == accountId }
        if (account != null) {
            if (account.currencySign.isNotEmpty()) {
                summaryBinding.lblBalance.text = labelWithSign(getString(R.string.balance), account.currencySign)
                summaryBinding.lblTotal.text = labelWithSign(getString(R.string.total_values), account.currencySign)
                summaryBinding.lblCredit.text = labelWithSign(getString(R.string.credit), account.currencySign)
                summaryBinding.lblEquity.text = labelWithSign(getString(R.string.equity), account.currencySign)
                summaryBinding.lblFreeMargin.text = labelWithSign(getString(R.string.free_margin), account.currencySign)
                summaryBinding.lblUsedMargin.text = labelWithSign(getString(R.string.used_margin), account.currencySign)
                summaryBinding.lblAssets.text = labelWithSign(getString(R.string.assets_value), account.currencySign)
                summaryBinding.lblPl.text = labelWithSign(getString(R.string.floating_pl), account.currencySign)
                // This block runs after the generic labels above and overwrites some of them, so
                // commission-as-premium servers get their own wording with the sign.
                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                    summaryBinding.lblEquity.text = labelWithSign(getString(R.string.summary_value2), account.currencySign)
                    summaryBinding.lblFreeMargin.text = labelWithSign(getString(R.string.summary_free_value2), account.currencySign)
                    summaryBinding.lblUsedMargin.text = labelWithSign(getString(R.string.summary_used_value2), account.currencySign)
                    summaryBinding.lblPl.text = labelWithSign(getString(R.string.summary_market_difference2), account.currencySign)
                    summaryBinding.lblAccount.text = labelWithSign(getString(R.string.summary_user2), account.currencySign)
                    summaryBinding.lblCredit.text = labelWithSign(getString(R.string.summary_trust2), account.currencySign)
                    summaryBinding.lblMarginLevel.text = labelWithSign(getString(R.string.summary_value_level2), account.currencySign)
                }
            } else {
                // Accounts without a currency sign get plain labels followed by a colon.
                summaryBinding.lblBalance.text = getString(R.string.balance) + ':'
                summaryBinding.lblTotal.text = getString(R.string.total_values) + ':'
                summaryBinding.lblCredit.text = getString(R.string.credit) + ':'
                summaryBinding.lblEquity.text = getString(R.string.equity) + ':'
                summaryBinding.lblFreeMargin.text = getString(R.string.free_margin) + ':'
                summaryBinding.lblUsedMargin.text = getString(R.string.used_margin) + ':'
                summaryBinding.lblAssets.text = getString(R.string.assets_value) + ':'
                summaryBinding.lblPl.text = getString(R.string.floating_pl) + ':'
            }
        }
        if (AppManager.instance.currentUser().isPhysical) {
            fillPhysicalAccountSummary(account, accountId)
            return
        }
        summaryBinding.tvAccount.text = "${account?.accountIdPrefix}$accountId"
        // Money values go through formatSummaryMoney. The margin level alone goes through
        // formatSummaryValue and gets a percent sign.
        summaryBinding.tvUsedMargin.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.usedMargin)
        summaryBinding.tvBalance.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.balance)
        summaryBinding.tvPl.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.totalPL)
        summaryBinding.tvTotalValue.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.totalValues)
        summaryBinding.tvAssets.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.assetsValue)
        summaryBinding.tvFreeMargin.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.freeMargin)
        summaryBinding.tvEquity.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.equity)
        summaryBinding.tvMarginLevel.text = AppManager.instance.formatSummaryValue(FSRepository.mFs.marginLevel) + "%"
        summaryBinding.tvCredit.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.credit)
        // A margin level below 100 colours every value red, and anything from 100 up colours them
        // blue. For example, 85 gives red and 100 gives blue.
        if (FSRepository.mFs.marginLevel < 100) {
            setMarginColor(resources.getColor(R.color.color_red_200))
        } else {
            setMarginColor(resources.getColor(R.color.color_blue_200))
        }
    }


    /**
     * The currency_sign_format string resource decides how the label and the sign are combined.
     */
    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    /**
     * Physical accounts show a single line: the label, then balance + credit − usedMargin
     * formatted with Locale.US as %,12.2f. For example, balance 1000, credit 200 and used margin
     * 150 give 1050, shown as "1,050.00" padded on the left to 12 characters. With no standing
     * loaded, only the label is shown.
     */
    @SuppressLint("DefaultLocale")
    private fun fillPhysicalAccountSummary(
        account: User?,
        accountId: String
    ) {
        var balance = String.format(
            "%s%s",
            getString(R.string.physical_balance),
            ":"
        )
        if (account != null && account.currencySign.isNotEmpty()) {
            balance = labelWithSign(
                getString(R.string.physical_balance),
                account.currencySign
            )
        }
        var contents = ""
        if (FSRepository.mFs.accountId != 0L) {
            val balanceValue =
                FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
            contents = String.format(
                Locale.US,
                "%,12.2f",
                BigDecimal(balanceValue)
            )
        }
        summaryBinding.lblBalance.text = String.format("%s%s", balance, contents)
    }

    /**
     * Shows the progress bar and plays the logout sound, then sends the logout request. Success
     * and failure both hide the bar and end at openLogin. A non-empty success message is shown as
     * a toast, and a failure is passed to showError.
     */
    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.instance!!.playSound(this, "logout")

        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                if (message.isNotEmpty()) Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                openLogin()
            }

            override fun onFailure(th: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.instance.showError(th, null)
                openLogin()
            }
        })
    }

    /**
     * Marks the user logged out and unsubscribes only if a subscription is active, then opens
     * LoginActivity with this activity finishing.
     */
    fun openLogin() {
        UserRepository.isLoggedOut = true
        if (JedisClient.subscribed()) JedisClient.unSubscribe()
        openActivityWithFinish(LoginActivity::class.java, true)
    }


    /**
     * Applies one colour to every value in the summary, including the account number.
     */
    private fun setMarginColor(color: Int) {
        summaryBinding.tvBalance.setTextColor(color)
        summaryBinding.tvFreeMargin.setTextColor(color)
        summaryBinding.tvPl.setTextColor(color)
        summaryBinding.tvEquity.setTextColor(color)
        summaryBinding.tvUsedMargin.setTextColor(color)
        summaryBinding.tvMarginLevel.setTextColor(color)
        summaryBinding.tvCredit.setTextColor(color)
        summaryBinding.tvAccount.setTextColor(color)
    }

    /**
     * Only in night mode: the ic_add drawable is wrapped and tinted white.
     */
    private fun setMenuColors() {
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            val add = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)
            DrawableCompat.setTint(DrawableCompat.wrap(add!!), Color.WHITE)

        }
    }

    /**
     * Called by JedisClient's notifications, each of which redraws the summary from the current
     * standing.
     */
    override fun update(o: Observable?, arg: Any?) {
        fillAccountSummary()
    }

    /**
     * An empty action gives an empty action label. Otherwise the label is snack_check, and tapping
     * it runs the switch named by the action key, while unknown keys do nothing. Snackbar.make
     * throws IllegalArgumentException when it finds no suitable parent view, and that is caught
     * and printed.
     */
    fun showSnackBarWithAction(localMsg: String?, action:String) {
        var actionText = ""
        if (action != "") {
            actionText = ATraderApp.appContext.getString(R.string.snack_check)
        }
        try {
            /* Create and Define the SnackBar */
            val snackbar: Snackbar = Snackbar
                .make(binding.root, localMsg.toString(), Snackbar.LENGTH_LONG)
                .setAction(actionText) {
                    when (action) {
                        "switch_to_history" -> switchToHistoryTab()
                        "switch_to_mail" -> switchToMailTab()
                        "switch_to_alert" -> switchToAlertTab()
                        "switch_to_trade" -> switchToTradeTab()
                        else -> {
                        }
                    }
                }

            snackbar.setTextColor(Color.WHITE)
            /* Show the snackBar */
            snackbar.show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    /**
     * Returns the first fragment the manager reports as visible, and falls back to quotes when
     * none is.
     */
    private fun getVisibleFragment(): Fragment {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (f in fragments) {
            if (f.isVisible) return f
        }
        return mQuotesFragment
    }
    /**
     * Selects the deals identifier in the slider rather than swapping fragments here, so the
     * drawer's selection handling makes the switch.
     */
    fun switchToTradeTab(){
        binding.slider.setSelection(Constants.NAV_ID_DEALS)
    }

    fun switchToHistoryTab(){
        binding.slider.setSelection(Constants.NAV_ID_HISTORY)
    }

    /**
     * Clears the drawer selection before selecting mails by identifier.
     */
    fun switchToMailTab(){
        binding.slider.selectExtension.apply {
            deselect()
        }
        binding.slider.setSelection(Constants.NAV_ID_MAILS)
    }

    fun switchToChart(){
        binding.slider.selectExtension.apply {
            deselect()
        }
        binding.slider.setSelection(Constants.NAV_ID_CHART)
    }

    /**
     * selectedPosition is set to souk before the slider selection, and cart view is switched off
     * afterwards.
     */
    fun switchToEsouk(currencyId:Int = 0) {
        binding.slider.selectExtension.apply {
            deselect()
        }
        selectedPosition = Constants.NAV_ID_SOUK
        binding.slider.setSelection(Constants.NAV_ID_SOUK)
        AppManager.instance.setCartView(false)

    }

    fun switchToAlertTab(){
        binding.slider.selectExtension.apply {
            deselect()
        }
        binding.slider.setSelection(Constants.NAV_ID_ALERT)
    }

    fun switchToQuotes(){
        binding.slider.setSelection(Constants.NAV_ID_QUOTES)
    }

    /**
     * Swaps the cart into the container but keeps selectedPosition on souk, so the cart item and
     * badge stay in the menu. The drawer is locked closed, which turns the toolbar icon into a way
     * back to the souk.
     */
    fun showEsoukCart() {
        addOrReplaceFragment(
            mEsoukCartFragment, currentFragment, true,
            selectedPosition == Constants.NAV_ID_CHART, R.id.container
        )
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = Constants.NAV_ID_SOUK
        drawerLockClosed(true)
        AppManager.instance.setCartView(true)
    }

    /**
     * Pending transactions run first so the hide and show below apply to a settled fragment state.
     * The cart is then hidden and the catalogue shown in one commit.
     */
    fun backToCatalogue() {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.executePendingTransactions()
        transaction.hide(mEsoukCartFragment)
        transaction.show(mESoukFragment)
        transaction.commit()
    }

    /**
     * Switches the active account. When e-souq is enabled, the souk menu is removed and the policy
     * is fetched again. The chosen id and its physical flag are stored and become loggedInUserId,
     * and cash request and loan data are marked as not fetched. The standing is then fetched under
     * a progress HUD, and on success the account list refreshes and quotes is shown.
     */
    fun selectAccount(account: User) {
        if (GenericPolicyRepository.mGenericPolicy.enableESouq){
            drawerManager.removeSoukMenu()
            GenericPolicyRepository.getGenericPolicy()
        }
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
        ATraderApp.prefs.push("isPhysical", account.isPhysical)
        AppManager.instance.loggedInUserId = account.id
        CashRequestRepository.fetched =false
        CreditLoanRepository.fetched =false
        showProgressHUD()
        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                hideProgressHUD()
                if (mAccountFragment.isAdapterInitialized()) {
                    mAccountFragment.mAdapter.notifyDataSetChanged()
                }
                switchToQuotes()
                SoundManager.instance!!.playSound(this@MainActivity, "selectaccount")
            }

            override fun onFailure(th: Throwable) {
                hideProgressHUD()
                AppManager.instance.showError(th, null)
            }

        })
    }

    /**
     * Only a logged-in user who has not accepted the terms gets the terms screen, and
     * acceptTermsShowed is then set.
     */
    private fun showTermsDialog() {
        if (AppManager.instance.loggedInUserId.isNotEmpty()) {
            if (!AppManager.instance.isTermsAccepted()) {
                loadTermsView()
                acceptTermsShowed = true
            }
        }
    }

    /**
     * Shown only when the server demands a password change and the terms screen is not up.
     * Pressing OK opens ChangePasswordActivity, and the dialog has no cancel button of its own.
     */
    private fun showForceChangePwAlert() {
        if (AppManager.instance.getForceChangePw() && !acceptTermsShowed) {
            val msg = getString(R.string.force_change_pw)
            AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName", "Northwind Markets Demo"))
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startActivity(Intent(this, ChangePasswordActivity::class.java))
                }
                .show()
        }
    }

    /**
     * Only a 200 or 201 response with a non-empty message marks the terms as accepted and clears
     * acceptTermsShowed. An empty message does neither. A message containing "failed to connect
     * to", in any case, is replaced by the localised failed_connect_server text before the toast.
     */
    private fun acceptTermsRequest() {
        showProgressHUD()
        RetrofitClient.apiInterface.acceptTerms().enqueue(object: Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                hideProgressHUD()
                if (response.code() == 200 || response.code() == 201) {
                    response.body()?.let { body ->
                        var msg = body.message
                        if (msg.isNotEmpty()){
                            if(msg.contains("failed to connect to",true)){
                                msg = ATraderApp.appContext.getString(R.string.failed_connect_server)
                            }
                            Toast.makeText(this@MainActivity, msg, Toast.LENGTH_SHORT).show()
                            AppManager.instance.setTermsAccepted(true)
                            acceptTermsShowed=false
                        }
                    }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                hideProgressHUD()
                AppManager.instance.showError(t.toString())
            }

        })
    }

    /**
     * When locked, the hamburger is hidden and the drawer is locked closed. With the indicator
     * off, ActionBarDrawerToggle sends toolbar navigation clicks to the listener set here, which
     * returns to the souk and unlocks again. Unlocking restores the indicator and the lock mode.
     */
    fun drawerLockClosed(isLocked: Boolean) {
        if (isLocked) {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = false
            binding.slider.drawerLayout?.apply {
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            actionBarDrawerToggle.setToolbarNavigationClickListener {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.apply {
                    setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }

        } else {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = true
            binding.slider.drawerLayout?.apply {
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    /**
     * Yes starts the biometric enrolment prompt. No stores isFirstRun as false, the same value
     * onCreate has already written.
     */
    private fun showBiometricAlert() {
        AlertDialog.Builder(this)
            .setTitle(ATraderApp.prefs.pull("selectedServerName", "Northwind Markets Demo"))
            .setMessage(getString(R.string.biometric_confirm_content))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                    showBiometricPrompt()
                }
            .setNegativeButton(android.R.string.no) { _, _ ->
                ATraderApp.prefs.push("isFirstRun",false)
            }
            .show()

    }


    /**
     * The first call stores the install time and shows nothing. Later calls write the rating
     * preference once, then show the dialog when at least seven whole days have passed. Days come
     * from integer division by 86,400,000 ms, so 6 days and 23 hours counts as 6 and shows
     * nothing, while 8.5 days counts as 8.
     */
    private fun showRatingDialog() {
        val installedDate: Long = ATraderApp.prefs.pull("installedDate", 0L)
        val currentDate = Date(System.currentTimeMillis())
        if (installedDate == 0L){
            ATraderApp.prefs.push("installedDate", currentDate.time)
        }else{
            if (!ATraderApp.prefs.pull("ratedBefore", false)) {
                enableRating()
                ATraderApp.prefs.push("ratedBefore", true)
            }
            val savedDate = Date(installedDate)
            val diff: Long = Calendar.getInstance().timeInMillis - savedDate.time
            val days = diff / (24 * 60 * 60 * 1000)
            if (days >= 7) {
                val selectedServerName: String = ATraderApp.prefs.pull("selectedServerName", "Northwind Markets")

                FiveStarsDialog(this, "feedback@mail.example")
                    .setRateText("Tap a star to rate it on the store.")
                    .setTitle("Enjoying $selectedServerName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    .setNegativeReviewListener(negativeReviewListener(selectedServerName, this))
                    .setReviewListener(reviewListener())
                    .showAfter(0)
            }
        }

    }


    /**
     * Writes disabled = false into the private preferences file named after the package.
     */
    private fun enableRating() {
        val prefs: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("disabled", false)
        editor.apply()
    }

    /**
     * Shown on every creation while the server's after-login message is non-empty. The OK button
     * only closes the dialog.
     */
    private fun showAfterLoginAlert() {
        val msg = ATraderApp.prefs.pull("selectedServerAfterLoginMessage", "")
        if (msg.isNotEmpty()) {
            AlertDialog.Builder(this).setTitle(ATraderApp.prefs.pull("selectedServerName", "Northwind Markets Demo"))
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                }
                .show()
        }
    }

    /**
     * Creates the cipher for encryption under a named key and wraps it in a CryptoObject, so a
     * successful authentication hands back a cipher the user has unlocked. cryptographyManager is
     * assigned here, and encryptAndStorePassword relies on that.
     */
    private fun showBiometricPrompt() {
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(
            "biometric_ark_encryption_key"
        )
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(
                this,
                biometricSuccessListener(this),
                biometricErrorListener(this)
            )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }


    /**
     * Reports the error text and turns biometric login off.
     */
    internal fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }


    /**
     * The biometric flag is turned on even when no cipher comes back. With a cipher, the stored
     * password is encrypted and the result is persisted in the biometric_prefs file under
     * ciphertext_wrapper. The method needs cryptographyManager to have been set by
     * showBiometricPrompt.
     */
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        if (authResult.cryptoObject?.cipher != null) {
            val password = ATraderApp.prefs.pull("password", "")
            val ciphertextWrapper = cryptographyManager.encryptData(
                password, authResult.cryptoObject?.cipher!!
            )
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                ciphertextWrapper,
                applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }
    }
    /**
     * The terms screen replaces the content of layout_main, not the container, so it covers the
     * main screen.
     */
    fun loadTermsView() {
        termConditionsFragment = TermConditionsFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.layout_main, termConditionsFragment).commit()
    }
    /**
     * Acceptance is confirmed with the server through acceptTermsRequest, and rejection logs out.
     */
    override fun termsAccepted() {
        acceptTermsRequest()

    }

    override fun termsRejected() {
        logOut()
    }

    /**
     * While an action mode is shown, the status bar takes the theme's colorPrimaryDark, and it
     * turns transparent when the mode ends. Returning false from prepare means nothing needed
     * updating, and returning false from item clicks leaves them unhandled.
     */
    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            window.statusBarColor = getThemeColor(
                this@MainActivity,
                R.attr.colorPrimaryDark,
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.colorPrimaryDark
                )
            )
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            window.statusBarColor = Color.TRANSPARENT
        }

        /**
         * resolveAttribute follows references. When the attribute points at a colour resource,
         * that resource is loaded with the theme. Otherwise data already holds the raw colour
         * value. If the attribute does not resolve at all, defaultColor is returned, which here is
         * the colorPrimaryDark resource.
         */
        private fun getThemeColor(context: Context, id: Int, defaultColor: Int = 0): Int {
            val typedValue = TypedValue()
            val theme: Resources.Theme = context.theme
            return if (theme.resolveAttribute(id, typedValue, true)) {
                if (typedValue.resourceId != 0) {
                    ResourcesCompat.getColor(context.resources, typedValue.resourceId, context.theme)
                } else {
                    typedValue.data
                }
            } else {
                defaultColor
            }
        }
    }
}
