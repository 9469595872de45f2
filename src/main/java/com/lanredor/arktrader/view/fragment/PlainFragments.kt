package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.ServersRepository

/**
 * Screens that the code only opens: each shows the title of its drawer item and holds nothing more.
 */
abstract class TitledFragment : BaseFragment() {
    @get:StringRes
    protected abstract val titleRes: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setTitle(getString(titleRes))
        return TextView(requireContext()).apply { setText(titleRes) }
    }
}

/** The companion of each added screen: newInstance() is how MainActivity creates it. */
open class FragmentCreator<T : BaseFragment>(private val create: () -> T) {
    fun newInstance() = create()
}

class AboutFragment : TitledFragment() {
    override val titleRes = R.string.about

    companion object : FragmentCreator<AboutFragment>(::AboutFragment)
}

class AlertFragment : TitledFragment() {
    override val titleRes = R.string.alerts

    companion object : FragmentCreator<AlertFragment>(::AlertFragment)
}

class CashRequestFragment : TitledFragment() {
    override val titleRes = R.string.cash_request

    companion object : FragmentCreator<CashRequestFragment>(::CashRequestFragment)
}

class CreditLoanFragment : TitledFragment() {
    override val titleRes = R.string.credit_loan

    companion object : FragmentCreator<CreditLoanFragment>(::CreditLoanFragment)
}

/** Labelled as the drawer labels its item: an advance fund when commission counts as premium. */
class DepositFragment : TitledFragment() {
    override val titleRes
        get() = if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.deposit_fund

    companion object : FragmentCreator<DepositFragment>(::DepositFragment)
}

class ESoukFragment : TitledFragment() {
    override val titleRes = R.string.esouq

    companion object : FragmentCreator<ESoukFragment>(::ESoukFragment)
}

/** The souk's cart; it has no drawer item of its own, so it keeps the souk's title. */
class ESoukCartFragment : TitledFragment() {
    override val titleRes = R.string.esouq

    companion object : FragmentCreator<ESoukCartFragment>(::ESoukCartFragment)
}

class MailsFragment : TitledFragment() {
    override val titleRes = R.string.mails

    companion object : FragmentCreator<MailsFragment>(::MailsFragment)
}

class NetDealsFragment : TitledFragment() {
    override val titleRes = R.string.net_deals

    companion object : FragmentCreator<NetDealsFragment>(::NetDealsFragment)
}

class NewsFragment : TitledFragment() {
    override val titleRes = R.string.news

    companion object : FragmentCreator<NewsFragment>(::NewsFragment)
}

class SettingsFragment : TitledFragment() {
    override val titleRes = R.string.settings

    companion object : FragmentCreator<SettingsFragment>(::SettingsFragment)
}

/** Labelled as the drawer labels its item, from the user's two transfer permissions. */
class TransferMoneyFragment : TitledFragment() {
    override val titleRes
        get() = when {
            AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition -> R.string.transfer_money
            !AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition -> R.string.transfer_position
            else -> R.string.transfer_m_p
        }

    companion object : FragmentCreator<TransferMoneyFragment>(::TransferMoneyFragment)
}
