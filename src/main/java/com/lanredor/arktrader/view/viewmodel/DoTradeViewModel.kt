package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.model.User

/**
 * Activity-scoped holder of the accounts chosen for a trade, shared with UserListDialogFragment.
 */
class DoTradeViewModel : ViewModel() {
    /**
     * Starts as an empty list rather than null.
     */
    val selectedAccounts = MutableLiveData<List<User>>(emptyList())

    fun setSelectedAccounts(accounts: ArrayList<User>) {
        // LiveData's value setter must be called on the main thread.
        selectedAccounts.value = accounts
    }
}
