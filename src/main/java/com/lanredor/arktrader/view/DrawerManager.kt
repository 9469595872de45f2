/*
 * Builds and maintains the app's navigation drawer: an account header listing the user's accounts,
 * a fixed list of primary items, and optional items inserted at fixed adapter positions. setDrawer
 * must run first, because it creates the header, the fixed list and mailSideItem and then calls
 * setAdditionalDrawerItems. That method creates the optional items and adds those already allowed.
 * It also registers observers so later policy and login notifications add more. The adapter
 * positions used for insertion depend on which optional items are already present, tracked by the
 * isXxxAdded flags and folded into positionOffset.
 */
package com.lanredor.arktrader.view

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NotificationService
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.addItemAtPosition
import com.mikepenz.materialdrawer.util.removeItemByPosition
import com.mikepenz.materialdrawer.util.removeItems
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import java.util.Observer

/**
 * Holds the slider, the saved state it restores from, and the activity used for account selection,
 * error dialogs and resources.
 */
class DrawerManager(val drawer: MaterialDrawerSliderView, val savedInstanceState: Bundle?, val ma: MainActivity) {
    /**
     * Optional items are lateinit and created in setAdditionalDrawerItems, so any method touching
     * them before that call throws UninitializedPropertyAccessException.
     */
    lateinit var accountSideItem: PrimaryDrawerItem
    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var headerView: AccountHeaderView
    lateinit var mailSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem

    /**
     * Shift applied to the base positions 13, 14 and 15 for the transfer, loan and cash items,
     * counting down once per absent optional item, so it ranges from 0 to -3.
     */
    private var positionOffset = 0
    /**
     * Presence flags read by addPhysicalSideItems to compute positionOffset; isSoukAdded also
     * stops the souk item being inserted twice.
     */
    private var isAccountAdded = false
    private var isDepositAdded = false
    private var isSoukAdded = false

    /**
     * Both observers ignore the observable and argument and only rerun an insertion step.
     */
    private val getGenericPolicyObserver: Observer = Observer { obs, o ->
        addSoukMenuToDrawer()
    }

    private val loginSuccessObserver = Observer { obs, o ->
        addPhysicalSideItems()
    }

    fun setDrawer() {
        // Compact header bound to the slider; the saved bundle restores its state after a
        // configuration change.
        headerView = AccountHeaderView(ma, compact = true)
        headerView.apply {
            attachToSliderView(drawer)
            withSavedInstance(savedInstanceState)
            // The profile identifier is the index of the account in UserRepository.accounts
            onAccountHeaderListener = { view, profile, current ->
                if (profile.identifier < UserRepository.accounts.size) {
                    // The identifier is a Long, so it is narrowed to Int for the list lookup; the
                    // bounds check above skips profiles with no matching account.
                    val user = UserRepository.accounts.get(profile.identifier.toInt())
                    try {
                        ma.selectAccount(user)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Shows the exception message, falling back to the generic unknown-error
                        // string when the message is null.
                        ma.showErrorDialog(
                                if (e.message != null) e.message.toString() else ma.resources.getString(
                                        R.string.error_unknown
                                ), null
                        )
                    }
                }
                false
            }
        }

        // Header profiles are only filled in when at least one account exists.
        if (UserRepository.accounts.size > 0) ma.fillSideMenuAccountList()

        // Kept in a field so updateMailBadge can change and refresh this same instance inside the
        // adapter.
        mailSideItem = PrimaryDrawerItem().apply { nameRes = R.string.mails;iconRes =
                R.drawable.ic_mails;identifier = Constants.NAV_ID_MAILS
            selectedIconRes = R.drawable.ic_mails_red;isIconTinted= true
        }

        // The order of this list sets the adapter positions that the hard-coded indices in the
        // insertion methods count from.
        drawer.itemAdapter.add(
                        PrimaryDrawerItem().apply { nameRes = R.string.quotes;iconRes =
                                R.drawable.ic_quotes;identifier = Constants.NAV_ID_QUOTES
                            selectedIconRes = R.drawable.ic_quotes_red;isIconTinted= true
                        },
                        PrimaryDrawerItem().apply { nameRes = R.string.chart;iconRes =
                                R.drawable.ic_chart;identifier = Constants.NAV_ID_CHART
                            selectedIconRes = R.drawable.ic_chart_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.deals;iconRes =
                                R.drawable.ic_deals;identifier = Constants.NAV_ID_DEALS
                            selectedIconRes = R.drawable.ic_deals_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.net_deals;iconRes =
                                R.drawable.ic_net_deals;identifier = Constants.NAV_ID_NETDEALS
                            selectedIconRes = R.drawable.ic_net_deals_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.history;iconRes =
                                R.drawable.ic_history;identifier = Constants.NAV_ID_HISTORY
                            selectedIconRes = R.drawable.ic_history_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.alerts;iconRes =
                                R.drawable.ic_alert;identifier = Constants.NAV_ID_ALERT
                            selectedIconRes = R.drawable.ic_alert_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.economic_calendar;iconRes =
                                R.drawable.ic_calendar;identifier = Constants.NAV_ID_CAL
                            selectedIconRes = R.drawable.ic_calendar_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.accounts;iconRes =
                                R.drawable.ic_accounts;identifier = Constants.NAV_ID_ACCOUNTS
                            selectedIconRes = R.drawable.ic_accounts_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.news;iconRes =
                                R.drawable.ic_news;identifier = Constants.NAV_ID_NEWS
                            selectedIconRes = R.drawable.ic_news_red;isIconTinted= true
                        },

                        mailSideItem,

                        PrimaryDrawerItem().apply { nameRes = R.string.settings;iconRes =
                                R.drawable.ic_settings;identifier = Constants.NAV_ID_SETTING
                            selectedIconRes = R.drawable.ic_settings_red;isIconTinted= true
                        },

                        PrimaryDrawerItem().apply { nameRes = R.string.about;iconRes =
                                R.drawable.ic_about;identifier = Constants.NAV_ID_ABOUT
                            selectedIconRes = R.drawable.ic_about_red;isIconTinted= true
                        },
                        PrimaryDrawerItem().apply { nameRes = R.string.share;iconRes =
                                R.drawable.ic_share;identifier = Constants.NAV_ID_SHARE
                            selectedIconRes = R.drawable.ic_share_red;isIconTinted= true
                        },
                        SecondaryDrawerItem().apply { nameRes = R.string.log_out;iconRes =
                                R.drawable.ic_logout;identifier = Constants.NAV_ID_LOGOUT
                            selectedIconRes = R.drawable.ic_logout_red;isIconTinted= true
                            // Only the logout entry is a secondary item, and its label is tinted
                            // red to set it apart.
                            textColor = ContextCompat.getColorStateList(ma, R.color.color_red_200)
                        }
                )
        drawer.onDrawerItemClickListener = ItemClickListener(this)
        // Restores the selection from the bundle; with no bundle, quotes is selected below
        // instead.
        drawer.setSavedInstance(savedInstanceState)
        // Sets the initial badge from the current unread count.
        updateMailBadge(MailRepository.unReadMails)

        // The false argument selects quotes without firing the click listener, so starting fresh
        // highlights the item without running its action.
        if(savedInstanceState == null) ma.binding.slider.setSelection(Constants.NAV_ID_QUOTES, false)
        setAdditionalDrawerItems()
    }

    fun setAdditionalDrawerItems() {
        // The label depends on the server: advance_fund when commission is taken as premium,
        // otherwise deposit_fund.
        depositSideItem =  PrimaryDrawerItem().apply { nameRes = if (ServersRepository.getCurrentServer().commissionAsPremium) R.string.advance_fund else R.string.deposit_fund
            iconRes = R.drawable.ic_deposit;identifier = Constants.NAV_ID_DEPOSIT
            selectedIconRes = R.drawable.ic_deposit_red;isIconTinted= true
        }

        // Built here but only inserted by addAccountSideItem, which needs more than one account.
        accountSideItem =  PrimaryDrawerItem().apply { nameRes = R.string.accounts
            iconRes = R.drawable.ic_accounts;identifier = Constants.NAV_ID_ACCOUNTS
            selectedIconRes = R.drawable.ic_accounts_red;isIconTinted= true
        }

        // The default label covers both transfer kinds; addTransferMenu swaps it when only one is
        // allowed.
        transferSideItem =  PrimaryDrawerItem().apply { nameRes = R.string.transfer_m_p
            iconRes = R.drawable.ic_transfer;identifier = Constants.NAV_ID_TRANSFER
            selectedIconRes = R.drawable.ic_transfer_red;isIconTinted= true
        }

        cashSideItem =  PrimaryDrawerItem().apply { nameRes = R.string.cash_request
            iconRes = R.drawable.ic_cash_req;identifier = Constants.NAV_ID_CASH
            selectedIconRes = R.drawable.ic_cash_req_red;isIconTinted= true
        }
        loanSideItem =  PrimaryDrawerItem().apply { nameRes = R.string.credit_loan
            iconRes = R.drawable.ic_loan;identifier = Constants.NAV_ID_LOAN
            selectedIconRes = R.drawable.ic_loan_red;isIconTinted= true
        }

        esoukSideItem =  PrimaryDrawerItem().apply { nameRes = R.string.esouq
            iconRes = R.drawable.ic_souk;identifier = Constants.NAV_ID_SOUK
            selectedIconRes = R.drawable.ic_souk_red;isIconTinted= true
        }


        // Deposit appears only when the server has an online deposit URL; its flag then removes
        // one decrement from positionOffset.
        if(ServersRepository.getCurrentServer().onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        // Registered here so the souk item can be added once the generic policy arrives later.
        NotificationService.instance.addObserver(
            "com.lanredor.arktrader.GetGenericPolicy",
            getGenericPolicyObserver
        )

        // Each login success reruns the physical item insertion, so those items follow the latest
        // AppManager permissions.
        NotificationService.instance.addObserver(
            "com.lanredor.arktrader.LoginSuccess",
            loginSuccessObserver
        )

        // If the policy is already loaded no notification will come, so the souk item is added
        // straight away.
        if(GenericPolicyRepository.isPolicyInitialized()) addSoukMenuToDrawer()
        addPhysicalSideItems()
    }

    /**
     * Rewrites all item fields and adds a badge for a positive count, e.g. 3 gives a white "3" on
     * red, while 0 or less clears the badge and its style.
     */
    fun updateMailBadge(num: Int) {
        if(num > 0) {
            mailSideItem.apply { nameRes = R.string.mails
                iconRes = R.drawable.ic_mails;identifier = Constants.NAV_ID_MAILS
                selectedIconRes = R.drawable.ic_mails_red; isIconTinted= true
                badge = StringHolder(num.toString());badgeStyle =
                BadgeStyle().apply {
                    textColor = ColorHolder.fromColor(Color.WHITE)
                    color = ColorHolder.fromColorRes(R.color.color_red_200)
                }
            }
        } else {
            mailSideItem.apply { nameRes = R.string.mails
                iconRes = R.drawable.ic_mails;identifier = Constants.NAV_ID_MAILS
                selectedIconRes = R.drawable.ic_mails_red; isIconTinted= true
                badge = null;badgeStyle = null
            }
        }
        // The item is already in the adapter, so updateItem is what redraws it with the new badge.
        drawer.updateItem(mailSideItem)
    }

    private fun addAccountSideItem() {
        if (UserRepository.accounts.size > 1) {
            // Removing first keeps a repeated call from leaving two copies before it is placed
            // again.
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
        }
    }

    private fun addPhysicalSideItems() {
        // Recomputed on every call, e.g. deposit present and souk and account absent gives -2,
        // putting transfer at 11, loan at 12 and cash at 13.
        positionOffset = 0
        if (!isAccountAdded)
            positionOffset--
        if (!isDepositAdded)
            positionOffset--
        if (!isSoukAdded)
            positionOffset--

        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        if (AppManager.instance.canTransferMoney || AppManager.instance
                .canTransferPosition) {
            // When both transfer kinds are allowed, neither branch runs and the combined
            // transfer_m_p label stays.
            if (AppManager.instance.canTransferMoney && !AppManager.instance
                    .canTransferPosition)
                transferSideItem.nameRes = R.string.transfer_money
            if (!AppManager.instance.canTransferMoney && AppManager.instance
                    .canTransferPosition)
                transferSideItem.nameRes = R.string.transfer_position
            // Removing first makes repeated login notifications move the item rather than
            // duplicate it.
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(13 + positionOffset, transferSideItem)
        }
    }

    private fun addLoanMenu() {
        // Loan appears only for a positive credit loan percentage; zero or negative hides it.
        if (AppManager.instance.creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
            drawer.addItemAtPosition(14 + positionOffset, loanSideItem)
        }
    }

    private fun addCashMenu() {
        if (AppManager.instance.enableCashDelivery) {
            drawer.removeItems(cashSideItem)
            drawer.addItemAtPosition(15 + positionOffset, cashSideItem)
        }
    }

    private fun addSoukMenuToDrawer() {
        // Needs both the policy flag and no existing souk item, so repeated policy notifications
        // insert it once.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems(esoukSideItem)
            // Inserted at 6, ahead of deposit (10) and the physical items, which is why it changes
            // positionOffset.
            drawer.addItemAtPosition(6, esoukSideItem)
            isSoukAdded = true
        }
    }

    /**
     * Removes each item itself, so a souk item inserted after them, which shifts their positions,
     * does not make it take off other entries.
     */
    fun removeAdditionalMenus() {
        // Each removal is gated by the same check that adds that item.
        if (AppManager.instance.enableCashDelivery) {
            drawer.removeItems(cashSideItem)
        }
        if (AppManager.instance.creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
        }
        // The same permissions as addTransferMenu, which inserts the item for either one.
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            drawer.removeItems(transferSideItem)
        }
    }

    fun removeSoukMenu() {
        if (isSoukAdded) {
            // Removes by index, so it depends on the souk item still being at position 6, with
            // nothing inserted ahead of it since addSoukMenuToDrawer.
            drawer.removeItemByPosition(6)
            // Clearing the flag lets a later policy notification add the souk item again.
            isSoukAdded = false
        }
    }
}
