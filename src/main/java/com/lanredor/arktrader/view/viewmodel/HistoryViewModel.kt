/*
 * Fetches the logged-in user's history between two date strings and publishes a filtered, sorted
 * copy through LiveData. getHistory keeps the whole server result in mAllHistory and hands off to
 * setHistoryList, which derives the shown list from it. A filter or sort change re-publishes
 * without another request, both from the dialog's OK and when a caller re-runs setHistoryList.
 * chosenTypes parses the saved type filter that both setHistoryList and showFilterDialog read.
 * LiveData values are set in Retrofit callbacks, which on Android arrive on the main thread as
 * setValue requires.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.AlertDialog
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.model.response.GetHistoryResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the selected account's history for a date range, and publishes it filtered by the history
 * types kept under history_filter ("|"-joined HistoryType values; empty means every type) and
 * sorted by name or by time as isSortByName says.
 */
class HistoryViewModel : ViewModel() {
    /**
     * Starts false and is true only while a getHistory request is in flight; both callbacks clear
     * it.
     */
    val mShowProgressBar = MutableLiveData<Boolean>(false)
    /**
     * Last failure text: the error body, else the HTTP message, else the throwable's toString.
     */
    val mShowApiError = MutableLiveData<String>()
    private val mHistoryList = MutableLiveData<List<History>>()
    /**
     * Unfiltered server result that setHistoryList never alters, so a wider filter brings rows
     * back without refetching; empty until the first successful response.
     */
    private var mAllHistory: List<History> = emptyList()

    /**
     * Read-only view, so only this model publishes the list.
     */
    fun historyList(): LiveData<List<History>> = mHistoryList

    /**
     * The dates go to the API unchanged, and the account is AppManager's loggedInUserId at call
     * time.
     */
    fun getHistory(from: String, to: String) {
        mShowProgressBar.value = true
        RetrofitClient.apiInterface.getHistory(AppManager.instance.loggedInUserId, from, to)
            .enqueue(object : Callback<GetHistoryResponse> {
                override fun onResponse(call: Call<GetHistoryResponse>, response: Response<GetHistoryResponse>) {
                    mShowProgressBar.value = false
                    if (response.isSuccessful) {
                        // A missing body or data field counts as no history, giving an empty list
                        // rather than null.
                        mAllHistory = response.body()?.data ?: emptyList()
                        setHistoryList()
                    } else {
                        // The error body can be read only once, so it is read here and the same
                        // text feeds both outputs.
                        val error = response.errorBody()?.string() ?: response.message()
                        mShowApiError.value = error
                        AppManager.instance.showError(error)
                    }
                }

                override fun onFailure(call: Call<GetHistoryResponse>, t: Throwable) {
                    mShowProgressBar.value = false
                    mShowApiError.value = t.toString()
                    AppManager.instance.showError(t, null)
                }
            })
    }

    /**
     * With a saved filter "3", only rows whose historyType is 3 stay, while an empty filter keeps
     * all. Name sort is ascending by currencyName; otherwise rows go by descending dateTime.
     */
    fun setHistoryList() {
        val types = chosenTypes()
        val list = mAllHistory.filter { types.isEmpty() || it.historyType in types }
        mHistoryList.value = if (ATraderApp.prefs.pull("isSortByName", false)) list.sortedBy { it.currencyName }
        else list.sortedByDescending { it.dateTime }
    }

    /**
     * Splitting "" gives [""], which the isNotEmpty filter drops, so the result is an empty list
     * meaning no filter; "1|3" gives [1, 3].
     */
    private fun chosenTypes(): List<Int> =
        ATraderApp.prefs.pull(Constants.HISTORY_FILTER, "").split("|").filter { it.isNotEmpty() }.map { it.toInt() }

    /** Lets the user tick the history types to show; OK keeps them and re-publishes the list. */
    fun showFilterDialog(inflater: LayoutInflater, activity: FragmentActivity) {
        // Dialog rows follow HistoryType declaration order and show the enum names, so index i
        // maps back to types[i].
        val types = HistoryType.values()
        val saved = chosenTypes()
        // With nothing saved every box starts ticked, matching setHistoryList's rule that empty
        // means all types.
        val checked = BooleanArray(types.size) { saved.isEmpty() || types[it].value in saved }
        AlertDialog.Builder(activity)
            .setTitle(R.string.history_type)
            .setMultiChoiceItems(types.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.btn_ok) { _, _ ->
                ATraderApp.prefs.push(Constants.HISTORY_FILTER,
                    types.filterIndexed { i, _ -> checked[i] }.joinToString("|") { it.value.toString() })
                // Runs after the push so that chosenTypes reads the new filter; unticking every
                // box saves an empty string, which shows all types again.
                setHistoryList()
            }
            .show()
    }
}
