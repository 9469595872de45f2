/*
 * Keeps the app-wide symbol list in memory, fills it from the server or from the local Realm
 * store, and saves it back. getSymbols enqueues a Retrofit request. On success it replaces
 * mSymbolsList and drops unused symbols while refilling JedisClient.mSymbolsHash and setting the
 * user's base currency. It then writes the list to Realm on the IO dispatcher and starts the souk
 * item, mail and financial standing requests. getSymbolsList rebuilds the list from Realm only
 * when it is empty, and the checked symbol ids are kept in preferences as one '|'-joined string.
 */
package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.realm.SymbolRealm
import com.lanredor.arktrader.data.model.response.GetSymbolsResponse
import com.lanredor.arktrader.utils.NotificationService
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SymbolsRepository {
    /**
     * Shared by the lookups, the Realm save and the preference save; getSymbols replaces it as a
     * whole, while getSymbolsList appends to it.
     */
    var mSymbolsList = arrayListOf<Symbol>()
    /**
     * Overwritten by each getSymbols call, so it holds only the latest request.
     */
    private var mGetSymbolsCall: Call<GetSymbolsResponse>? = null
    private var realm: Realm? = null

    private val symbolsResponse: MutableLiveData<GetSymbolsResponse> =
        MutableLiveData<GetSymbolsResponse>()

    /**
     * The callback goes to error reporting and on to FSRepository; fromLogin is only forwarded
     * there.
     */
    fun getSymbols(callback: RequestCallBack, fromLogin: Boolean = true) {
        mGetSymbolsCall = RetrofitClient.apiInterface.getSymbols()
        mGetSymbolsCall!!.enqueue(object : Callback<GetSymbolsResponse> {
            override fun onResponse(
                call: Call<GetSymbolsResponse>,
                response: Response<GetSymbolsResponse>
            ) {
                // Only 200 and 201 count as success; any other code passes the error body text to
                // showError and skips the follow-up requests below.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body()!!.data != null) {

                        if (response.body() != null) {
                            this@SymbolsRepository.mSymbolsList =
                                response.body()!!.data as ArrayList<Symbol>

                            NotificationService.instance.postNotification(
                                "com.lanredor.arktrader.GetAllSymbols", ""
                            )

                            // Policies are applied here only if they are already loaded; with an
                            // empty policy list nothing is applied in this step.
                            if (CurrencyPolicyRepository.mCurrencyPolicyList.isNotEmpty()) {
                                CurrencyPolicyRepository.setCurrencyPolicyToSymbols()
                            }
                        }

                        // Cleared before refilling so ids of symbols missing from this response do
                        // not stay in the hash.
                        JedisClient.mSymbolsHash.clear()

                        // Symbols that are not used are dropped from the list
                        val symbolsToRemove = arrayListOf<Symbol>()
                        for (symbol in mSymbolsList) {
                            if (symbol.used) {
                                symbol.refreshBidAskValues()
                                symbol.formatTime()
                                JedisClient.mSymbolsHash[symbol.id.toString()] = symbol
                            } else {
                                symbolsToRemove.add(symbol)
                            }
                            // Checked for every symbol, used or not, so the base currency can be
                            // set from a symbol that is then removed from the list.
                            if (symbol.id == AppManager.instance.getLoggedUserCurrencyId()) {
                                AppManager.instance.setLoggedInUserBaseCurrency(symbol)
                            }
                        }

                        // Removal happens after the loop because removing from an ArrayList while
                        // a for-in loop iterates it throws ConcurrentModificationException.
                        for (symbol in symbolsToRemove) {
                            mSymbolsList.remove(symbol)
                        }
                        symbolsToRemove.clear()

                        // The Realm save runs on an IO thread and is not awaited, so the follow-up
                        // requests below start before it finishes.
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch {
                            async {
                                setSymbolsToDb()
                            }
                        }
                    }

                    // These run on every 200 or 201 response, even when the body or its data was
                    // null and the list was left unchanged.
                    SoukItemRepository.getSoukItems()
                    MailRepository.getMailLastMonth()
                    FSRepository.getFinancialStanding(callback, fromLogin)

                } else AppManager.instance.showError(response.errorBody()?.string(), callback)
            }

            override fun onFailure(call: Call<GetSymbolsResponse>, t: Throwable) {
                AppManager.instance.showError(t, callback)
            }
        })
    }

    fun sortSymbols() {
    }

    /**
     * Returns the shared list object itself, so callers that modify it change the repository's
     * state.
     */
    fun getSymbolsList(): ArrayList<Symbol> {
        if (mSymbolsList.size > 0) {
            return mSymbolsList
        }
        // Reached only when the list is empty; ask and bid are filled from the with-spread values
        // because only those are stored.
        val realm1 = Realm.open(ATraderApp.realmConfig)

        val list = realm1.query<SymbolRealm>().find()
        for (item in list) {
            val symbol = Symbol()
            symbol.amountUnitId = item.amountUnitId
            symbol.contractSize = item.contractSize
            symbol.directCalculation = item.directCalculation
            symbol.askChangeStatus = symbol.changeStatusFromInt(item.askStatus)
            symbol.bidChangeStatus = symbol.changeStatusFromInt(item.bidStatus)
            symbol.refDirectCalculation = item.refDirectCalculation
            symbol.ask = item.askWithSpread
            symbol.bid = item.bidWithSpread
            symbol.askWithSpread = item.askWithSpread
            symbol.bidWithSpread = item.bidWithSpread
            symbol.high = item.high
            symbol.low = item.low
            symbol.decimalDigits = item.decimalDigits
            symbol.description = item.description
            symbol.expiryDate = item.expiryDate
            symbol.id = item.id
            symbol.time = item.timeString
            symbol.name = item.name
            symbol.referenceCurrencyId = item.refSymbolID
            symbol.spreadFromBid = item.spreadFromBid
            symbol.currencyTypeId = item.currencyTypeId
            symbol.parentId = item.parentId
            symbol.open = item.open
            symbol.close = item.close
            symbol.lastPrice = item.lastPrice

            // Net change is computed only for currency type 1, the same type that
            // setSymbolsToSharedPref keeps.
            if (symbol.currencyTypeId == 1) symbol.setNetChange()

            mSymbolsList.add(symbol)
        }
        realm1.close()

        return mSymbolsList
    }

    /**
     * Linear scan that returns the first match, or null when no symbol matches or nothing is
     * loaded yet.
     */
    fun getSymbolById(id: Int): Symbol? {
        for (symbol in mSymbolsList) {
            if (symbol.id == id) {
                return symbol
            }
        }
        return null
    }

    fun getSymbolByName(name: String): Symbol? {
        for (symbol in mSymbolsList) {
            // Case-insensitive, so "eurusd" matches "EURUSD"; the first match wins.
            if (symbol.name.equals(name, ignoreCase = true)) {
                return symbol
            }
        }
        return null
    }

    fun getSymbolIdsFromPref(): ArrayList<String> {
        val str = ATraderApp.prefs.pull("SYMBOL_IDS", "")
        // Splitting an empty string returns one empty element. The check below clears it so that
        // no stored ids gives an empty list.
        val ids = str.split('|').toCollection(arrayListOf())

        // Example: a stored "" splits to [""], which is cleared to []; a stored "3|7" gives ["3",
        // "7"].
        if (str == "") ids.clear()

        return ids
    }

    /**
     * Only checked symbols of currency type 1 are saved. Ids 3 and 7 are stored as "3|7", and none
     * are stored as "", which getSymbolIdsFromPref reads back as an empty list.
     */
    fun setSymbolsToSharedPref() {
        val symbols = arrayListOf<Symbol>()

        for (symbol in mSymbolsList) {
            if (symbol.isChecked && symbol.currencyTypeId == 1) {
                symbols.add(symbol)
            }
        }

        val idList = symbols.map {
            it.id.toString()
        }

        ATraderApp.prefs.push(
            "SYMBOL_IDS", idList.joinToString("|")
        )
    }

    /**
     * Maps each field back to SymbolRealm in the reverse of getSymbolsList; the raw ask and bid
     * values are not written.
     */
    suspend fun setSymbolsToDb() {
        val realm = Realm.open(ATraderApp.realmConfig)

        val list = arrayListOf<SymbolRealm>()

        for (symbol in mSymbolsList) {
            val item = SymbolRealm()
            item.amountUnitId = symbol.amountUnitId
            item.contractSize = symbol.contractSize
            item.askStatus = symbol.askChangeStatus.value
            item.decimalDigits = symbol.decimalDigits
            item.bidStatus = symbol.bidChangeStatus.value
            item.directCalculation = symbol.directCalculation
            item.refDirectCalculation = symbol.refDirectCalculation
            item.askWithSpread = symbol.askWithSpread
            item.bidWithSpread = symbol.bidWithSpread
            item.high = symbol.high
            item.low = symbol.low
            item.description = symbol.description
            item.expiryDate = symbol.expiryDate
            item.id = symbol.id
            item.name = symbol.name
            item.timeString = symbol.time
            item.refSymbolID = symbol.referenceCurrencyId
            item.spreadFromBid = symbol.spreadFromBid
            item.currencyTypeId = symbol.currencyTypeId
            item.parentId = symbol.parentId
            item.open = symbol.open
            item.close = symbol.close
            item.lastPrice = symbol.lastPrice

            if (!list.contains(item)) list.add(item)
        }

        // One write transaction copies every item. Objects already in Realm that are not in the
        // list are not deleted here.
        realm.write {
            for (item in list) {
                copyToRealm(item, UpdatePolicy.ALL)
            }
        }
        realm.close()
    }
}
