/*
 * Provides a simple screen type that only shows its title. Each subclass supplies titleRes;
 * onCreateView sets that as the screen title and returns a TextView showing the same text. Most
 * subclasses fix the resource. DepositFragment and TransferMoneyFragment compute it in a getter
 * from the current server or AppManager's permissions, so the label follows the state when the
 * view is created. Every class offers a newInstance factory.
 */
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
    /**
     * The annotation goes on the getter, so lint checks each override, including the computed
     * ones, as a string resource.
     */
    @get:StringRes
    protected abstract val titleRes: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // BaseFragment.setTitle remembers the title, so onHiddenChanged can put it back when the
        // screen is shown again.
        setTitle(getString(titleRes))
        // A bare TextView is the whole view; no layout is inflated.
        return TextView(requireContext()).apply { setText(titleRes) }
    }
}

class AboutFragment : TitledFragment() {
    override val titleRes = R.string.about

    companion object {
        fun newInstance() = AboutFragment()
    }
}

class AlertFragment : TitledFragment() {
    override val titleRes = R.string.alerts

    companion object {
        fun newInstance() = AlertFragment()
    }
}

class CashRequestFragment : TitledFragment() {
    override val titleRes = R.string.cash_request

    companion object {
        fun newInstance() = CashRequestFragment()
    }
}

class CreditLoanFragment : TitledFragment() {
    override val titleRes = R.string.credit_loan

    companion object {
        fun newInstance() = CreditLoanFragment()
    }
}

/** Labelled as the drawer labels its item: an advance fund when commission counts as premium. */
class DepositFragment : TitledFragment() {
    /**
     * The getter is evaluated on each read. For example, a server with commissionAsPremium set
     * gives advance_fund, and any other server gives deposit_fund.
     */
    override val titleRes
        get() = if (ServersRepository.getCurrentServer().commissionAsPremium) R.string.advance_fund else R.string.deposit_fund

    companion object {
        fun newInstance() = DepositFragment()
    }
}

class ESoukFragment : TitledFragment() {
    override val titleRes = R.string.esouq

    companion object {
        fun newInstance() = ESoukFragment()
    }
}

/** The souk's cart; it has no drawer item of its own, so it keeps the souk's title. */
class ESoukCartFragment : TitledFragment() {
    override val titleRes = R.string.esouq

    companion object {
        fun newInstance() = ESoukCartFragment()
    }
}

class MailsFragment : TitledFragment() {
    override val titleRes = R.string.mails

    companion object {
        fun newInstance() = MailsFragment()
    }
}

class NetDealsFragment : TitledFragment() {
    override val titleRes = R.string.net_deals

    companion object {
        fun newInstance() = NetDealsFragment()
    }
}

class NewsFragment : TitledFragment() {
    override val titleRes = R.string.news

    companion object {
        fun newInstance() = NewsFragment()
    }
}

class SettingsFragment : TitledFragment() {
    override val titleRes = R.string.settings

    companion object {
        fun newInstance() = SettingsFragment()
    }
}

/** Labelled as the drawer labels its item, from the user's two transfer permissions. */
class TransferMoneyFragment : TitledFragment() {
    override val titleRes
        get() = when {
            // For example, money transfer alone gives transfer_money, and position transfer alone
            // gives transfer_position. Both or neither fall through to transfer_m_p.
            AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition -> R.string.transfer_money
            !AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition -> R.string.transfer_position
            else -> R.string.transfer_m_p
        }

    companion object {
        fun newInstance() = TransferMoneyFragment()
    }
}
