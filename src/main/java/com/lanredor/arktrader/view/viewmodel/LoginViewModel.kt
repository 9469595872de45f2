/*
 * Drives a login screen: handleLoginClick checks connectivity and a configured base URL, then
 * calls UserRepository.login, and a failure asking for OTP is passed on so the view can call
 * loginOTP to verify the code. Both successful paths end in succeedLogin, which records the user
 * in preferences, sets loginResponseLiveData to true and, on an IO coroutine, saves or removes the
 * stored password depending on the autoLogin preference. The view observes the LiveData fields,
 * and errorLoginResponseLiveData is reset to an empty string at the start of each attempt.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginViewModel(private val app: Application) : AndroidViewModel(app) {
        /**
         * Set to false when an attempt starts and to true only once succeedLogin has run.
         */
        val loginResponseLiveData = MutableLiveData<Boolean>()
        val errorLoginResponseLiveData = MutableLiveData<String>()
    val mShowNetworkError = MutableLiveData<Boolean>()
    val mShowProgressBar = MutableLiveData<Boolean>(true)

    fun handleLoginClick(userName: String, password: String) {
        // Either no connection or an empty base URL stops the attempt before any request, and the
        // same text is shown as a toast and posted as the error.
        if (!NetworkUtils.isConnectionAvailable(app.baseContext) || AppManager.instance.baseUrl.isEmpty()) {
            Toast.makeText(
                    app.baseContext,
                    app.getString(R.string.internet_connection), Toast.LENGTH_SHORT
            ).show()
            errorLoginResponseLiveData.value = app.getString(R.string.internet_connection)
            return
        }
        // Resetting both values first lets observers tell a new attempt apart from the outcome of
        // the previous one.
        loginResponseLiveData.value = false
        errorLoginResponseLiveData.value = ""

        UserRepository.login(
                userName,
                password,
                object : RequestCallBack {
                    override fun onSuccess(text: String) {
                        succeedLogin(userName, password)
                    }

                    override fun onFailure(error: Throwable) {
                        // The match ignores case, and the raw message is posted unchanged so the
                        // view can recognise it and ask for the code.
                        if(error.message?.contains("Required OTP verification", true) == true){
                            errorLoginResponseLiveData.value = error.message
                        } else{
                            // An error with no message shows the generic text too.
                            val errMsg = if(error.message?.contains("not found", true) != false)
                                "Something went wrong."
                            else error.message
                            // For example, a message "User Not Found" becomes "Something went
                            // wrong.", while any other non-null message is posted as it is.
                            errorLoginResponseLiveData.value = errMsg
                        }

                    }
                }
        )
    }

    fun loginOTP(userName: String, password: String, code: String) {
        loginResponseLiveData.value = false
        errorLoginResponseLiveData.value = ""

        UserRepository.verifyOTP(code, userName, password,
            object : RequestCallBack {
                override fun onSuccess(text: String) {
                    succeedLogin(userName, password)
                }

                override fun onFailure(error: Throwable) {
                    // A null message makes the comparison null != false true, so it also falls
                    // back to the generic text, as does any message containing "not found" in any
                    // case.
                    val message = if(error.message?.contains("not found", true) != false)
                        "Something went wrong."
                    else error.message
                    errorLoginResponseLiveData.value = message
                }

            })
    }

    // check if the last user was the current user
    fun succeedLogin(userName: String, password: String) {
        val lastUser = ATraderApp.prefs.pull("username", "")
        // The comparison ignores case, so "ABC" after "abc" counts as the same user and keeps the
        // biometric and first-run settings.
        if (!userName.equals(lastUser, true)) {
            ATraderApp.prefs.push("isBiometricEnabled", false)
            ATraderApp.prefs.push("isFirstRun", true)
        }

        ATraderApp.prefs.push("username", userName)
        ATraderApp.prefs.push("password", password)
        loginResponseLiveData.value = true

        // The database write runs off the main thread after loginResponseLiveData is already true,
        // so observers may react before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            async {
                // autoLogin is read at this point, so its current value decides whether the
                // password is kept or removed for this user.
                if (ATraderApp.prefs.pull("autoLogin", false)) {
                    UnPwRepository.setPwToDb(userName, password)
                } else {
                    UnPwRepository.deletePwFromDb(userName)
                }
            }
        }
    }
}
