/*
 * Shows the user's accounts in a searchable list and switches the active account when one is
 * tapped. The view model's accounts LiveData feeds the adapter, and the search box narrows that
 * list through the adapter's filter. A tap stores the chosen account, resets some repository state
 * and loads financial standing before moving to the quotes screen. mAdapter is lateinit and exists
 * only after setupViews, so setupObservers must run after it.
 */
package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.databinding.AccountFragmentBinding
import com.lanredor.arktrader.interfaces.AccountCellClickListener
import com.lanredor.arktrader.utils.SoundManager
import com.lanredor.arktrader.view.adapter.AccountAdapter
import com.lanredor.arktrader.view.viewmodel.AccountViewModel

class AccountFragment : BaseFragment(), AccountCellClickListener {
    private lateinit var binding: AccountFragmentBinding
    private lateinit var viewModel: AccountViewModel
    lateinit var mAdapter: AccountAdapter

    companion object {
        fun newInstance() = AccountFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        activity?.let { setTitle(it.getString(R.string.accounts)) }
        toolBar()?.text = getString(R.string.accounts);


        binding = AccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model has to exist before setupObservers reads it, and setupViews comes before
        // setupObservers because the observer submits lists to mAdapter.
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        setupViews()
        setupObservers()
    }
    /**
     * Lets outside callers check whether mAdapter exists yet, because reading a lateinit property
     * before setupViews has assigned it throws.
     */
    fun isAdapterInitialized():Boolean = ::mAdapter.isInitialized
    fun setupViews() {
        val recyclerView = binding.rvAccount;
        mAdapter = AccountAdapter(recyclerView = recyclerView, cellClickListener = this);
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter

        // With no item animator, list submissions and notifyDataSetChanged redraw rows without
        // change animations.
        recyclerView.itemAnimator = null;
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )

        binding.searchAccounts.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false;
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The query is stored only for non-null text, but the filter runs even when the
                // text is null.
                newText?.let { mAdapter.setQuery(it) }
                mAdapter.filter.filter(newText)

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

        })

    }

    fun setupObservers() {
        viewModel.accounts.observe(viewLifecycleOwner){list->
            mAdapter.submitList(list);
        }
    }

    override fun onCellClickListener(user: User, position: Int) {
        // When the policy enables ESouq, the souk menu is removed and the policy is requested
        // again after the account change.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            ATraderApp.mainActivity.drawerManager.removeSoukMenu()
            GenericPolicyRepository.getGenericPolicy()
        }
        // Remember the chosen account for later sessions
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", user.id)
        ATraderApp.prefs.push("isPhysical", user.isPhysical)
        // Also kept in memory in AppManager, so the running session uses the new account at once.
        AppManager.instance.loggedInUserId = user.id;
        SoundManager.instance!!.playSound(activity, "selectaccount");

        // Both flags are cleared so cash request and credit loan data are not treated as already
        // fetched for the new account.
        CashRequestRepository.fetched = false
        CreditLoanRepository.fetched = false;
        // The progress bar stays visible until one of the two callbacks hides it.
        binding.progressBar.visibility = View.VISIBLE

        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                // Rows are redrawn so the list reflects the newly selected account before the
                // screen switches to quotes.
                mAdapter.notifyDataSetChanged()
                ATraderApp.mainActivity.switchToQuotes()
                ATraderApp.mainActivity.fillSideMenuAccountList()
            }

            override fun onFailure(error: Throwable) {
                binding.progressBar.visibility = View.GONE
                // On failure the user stays on this screen and the error is shown.
                AppManager.instance.showError(error, null)
            }

        })
    }
}
