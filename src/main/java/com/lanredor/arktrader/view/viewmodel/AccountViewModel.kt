/*
 * Exposes UserRepository.accounts as LiveData; init replaces the initial empty list before the
 * getter can be used.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.UserRepository

class AccountViewModel : ViewModel() {
    private var mAccountList: MutableLiveData<List<User>> =
        MutableLiveData<List<User>>().apply { value = emptyList<User>() }

    init {
        mAccountList.value = UserRepository.accounts
    }

    val accounts: MutableLiveData<List<User>>
        get() {
            return mAccountList
        }

}
