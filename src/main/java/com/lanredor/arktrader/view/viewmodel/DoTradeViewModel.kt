package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.model.User

/**
 * Activity-scoped holder of the accounts chosen for a trade, shared with UserListDialogFragment.
 */
class DoTradeViewModel : ViewModel() {
    private val mSelectedAccounts = MutableLiveData<List<User>>(emptyList())

    val selectedAccounts: LiveData<List<User>>
        get() = mSelectedAccounts

    fun setSelectedAccounts(accounts: ArrayList<User>) {
        mSelectedAccounts.value = accounts
    }
}
