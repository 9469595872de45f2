/*
 * Robolectric tests of listing and switching accounts 2001, 2002 and 2003, shown with R-, D- and
 * P- prefixes. Each test logs in, launches MainActivity and waits for account 2001. It then drives
 * one of three entry points: the accounts screen at drawer item 8, the drawer header's profiles,
 * or the trade-accounts bottom sheet. rows lays a list out by hand at a fixed size so its rows
 * exist as views. Setting RetrofitClient.session to "ended" provokes the failure paths, whose
 * expected toast is "Session not found".
 */
package com.lanredor.arktrader

import android.view.View
import android.view.View.MeasureSpec
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.databinding.AccountFragmentBinding
import com.lanredor.arktrader.databinding.AccountItemBinding
import com.lanredor.arktrader.databinding.FragmentUserListDialogBinding
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.AccountFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.fragment.UserListDialogFragment
import com.lanredor.arktrader.view.viewmodel.DoTradeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class AccountsTest {
    @get:Rule val broker = Broker()

    /**
     * login() returning null counts as success; waiting for 2001 means every test starts from the
     * same selected account.
     */
    private fun open(): MainActivity {
        assertNull(login())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FSRepository.mFs.accountId == 2001L }
        return activity
    }

    /** Lays the list out and returns its rows. */
    private fun rows(rv: RecyclerView): List<AccountItemBinding> {
        // Idles first so that the adapter's pending changes are reflected in the rows laid out
        // below.
        idleUntil { true }
        // An exact measure and layout make RecyclerView create child views; only the rows fitting
        // in 1920 pixels come back.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        // While unscrolled, the child order equals the adapter order.
        return (0 until rv.childCount).map { AccountItemBinding.bind(rv.getChildAt(it)) }
    }

    private fun ids(rv: RecyclerView) = rows(rv).map { it.tvAccountId.text.toString() }

    /**
     * Each row becomes name|id|demo badge visible|checkbox, so the demo account, unselected, ends
     * in "|D-2002|true|false".
     */
    private fun shown(rows: List<AccountItemBinding>) =
        rows.map { "${it.tvName.text}|${it.tvAccountId.text}|${it.tvDemo.visibility == View.VISIBLE}|${it.cbAccount.isChecked}" }

    /** The account the app switched to, everywhere it shows. */
    private fun assertSwitchedTo(activity: MainActivity, id: String, headerIndex: Long) {
        // Switching is asynchronous, so this waits until the repository holds the account and the
        // screen is back on drawer item 1, the quotes screen.
        idleUntil { FSRepository.mFs.accountId == id.toLong() && activity.selectedPosition == 1L }
        // The switch must reach the preferences, AppManager's user id and the toolbar label alike.
        assertEquals(id, ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", ""))
        assertEquals(id, AppManager.instance.loggedInUserId)
        assertEquals("D-$id", activity.findViewById<android.widget.TextView>(R.id.tv_account).text.toString())
        assertEquals(true, activity.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().single().isVisible)
        // headerIndex is the profile identifier; the header numbers its profiles 0, 1 and 2 in
        // list order.
        assertEquals(headerIndex, activity.drawerManager.headerView.activeProfile?.identifier)
    }

    @Test
    fun accountsScreenListsFiltersAndSelects() {
        val activity = open()
        activity.binding.slider.setSelection(8L)
        idleUntil { true }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        val binding = AccountFragmentBinding.bind(fragment.requireView())
        // Only the logged-in first row is checked, and only the D- account shows the demo badge.
        assertEquals(
            listOf("Rana Haddad|R-2001|false|true", "Rana Haddad|D-2002|true|false", "Rana Haddad|P-2003|false|false"),
            shown(rows(binding.rvAccount))
        )

        // The search matches the account id, and further down it matches the holder's name
        // regardless of case; no match empties the list and an empty query brings all three back.
        binding.searchAccounts.setQuery("2002", false)
        idleUntil { binding.rvAccount.adapter!!.itemCount == 1 }
        assertEquals(listOf("D-2002"), ids(binding.rvAccount))
        binding.searchAccounts.setQuery("rana h", false)
        idleUntil { binding.rvAccount.adapter!!.itemCount == 3 }
        binding.searchAccounts.setQuery("nobody", false)
        idleUntil { binding.rvAccount.adapter!!.itemCount == 0 }
        binding.searchAccounts.setQuery("", false)
        idleUntil { binding.rvAccount.adapter!!.itemCount == 3 }

        // Tapping the second row switches to 2002; on reopening, only that row is checked.
        rows(binding.rvAccount)[1].root.performClick()
        assertSwitchedTo(activity, "2002", 1L)
        activity.binding.slider.setSelection(8L)
        assertEquals(listOf(false, true, false), rows(binding.rvAccount).map { it.cbAccount.isChecked })

        // The physical account: as from the drawer header, its summary hides the balance row and the souk item comes back.
        rows(binding.rvAccount)[2].root.performClick()
        // The identifiers are re-read on each call, because the drawer's item set changes with the
        // account.
        val drawerIds = { activity.binding.slider.itemAdapter.adapterItems.map { it.identifier } }
        // All three conditions are awaited together, since each one settles separately after the
        // switch.
        idleUntil { FSRepository.mFs.accountId == 2003L && activity.selectedPosition == 1L && 6L in drawerIds() }
        val summary = activity.binding.summaryInclude
        assertEquals(listOf(View.GONE, View.GONE), listOf(summary.tvBalance.visibility, summary.layoutSummary1.visibility))
        activity.binding.slider.setSelection(8L)

        // From here on, switches fail: the attempt must toast the server text, hide the progress
        // bar and stay on the accounts screen (8).
        RetrofitClient.session = "ended"
        rows(binding.rvAccount)[2].root.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Session not found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, binding.progressBar.visibility)
        assertEquals(8L, activity.selectedPosition)
    }

    @Test
    fun drawerHeaderListsAndSwitchesAccounts() {
        val activity = open()
        val header = activity.drawerManager.headerView
        assertEquals(
            listOf("Rana Haddad|R-2001", "Rana Haddad (Demo)|D-2002", "Rana Haddad|P-2003"),
            header.profiles!!.map { "${it.name?.textString}|${it.description?.textString}" }
        )
        // The header starts on profile 0, which is the logged-in 2001.
        assertEquals(0L, header.activeProfile?.identifier)
        activity.binding.slider.setSelection(8L)
        // The true argument fires the profile-changed listener, as a user's tap would.
        header.setActiveProfile(1L, true)
        assertSwitchedTo(activity, "2002", 1L)

        // A failed switch is told, and the progress it showed is gone.
        RetrofitClient.session = "ended"
        header.setActiveProfile(2L, true)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Session not found" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun tradeAccountsSheetTogglesAndFilters() {
        val activity = open()
        // The sheet is shown straight from the activity, and its selection is read from the
        // activity-scoped DoTradeViewModel.
        UserListDialogFragment.newInstance().show(activity.supportFragmentManager, "users")
        idleUntil { true }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<UserListDialogFragment>().single()
        val binding = FragmentUserListDialogBinding.bind(sheet.requireView())
        val model = ViewModelProvider(activity)[DoTradeViewModel::class.java]
        assertEquals(listOf("R-2001", "D-2002", "P-2003"), ids(binding.rvUsers))

        rows(binding.rvUsers)[0].root.performClick()
        rows(binding.rvUsers)[2].root.performClick()
        idleUntil { true }
        // The selection keeps tap order and holds raw ids without the prefix.
        assertEquals(listOf("2001", "2003"), model.selectedAccounts.value!!.map { it.id })
        assertEquals("2", binding.selectedTxt.text.toString())
        assertEquals(View.VISIBLE, binding.backImg.visibility)
        assertEquals(listOf(true, false, true), rows(binding.rvUsers).map { it.cbAccount.isChecked })
        // A second tap on a selected row deselects it, which drops the counter to 1.
        rows(binding.rvUsers)[0].root.performClick()
        idleUntil { true }
        assertEquals(listOf("2003"), model.selectedAccounts.value!!.map { it.id })
        assertEquals("1", binding.selectedTxt.text.toString())

        // The error label is INVISIBLE while matches exist and VISIBLE when none do; "RANA" shows
        // that case does not matter.
        binding.searchAccounts.setQuery("2003", false)
        assertEquals(listOf("P-2003"), ids(binding.rvUsers))
        assertEquals(View.INVISIBLE, binding.searchError.visibility)
        binding.searchAccounts.setQuery("RANA", false)
        assertEquals(3, ids(binding.rvUsers).size)
        binding.searchAccounts.setQuery("nobody", false)
        assertEquals(0, ids(binding.rvUsers).size)
        assertEquals(View.VISIBLE, binding.searchError.visibility)
    }
}
