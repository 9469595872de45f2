/*
 * Builds the list of symbols for a quotes screen from SymbolsRepository, keeping only those with
 * currencyTypeId 1. initSymbolsList runs at construction and can be called again. It fills
 * mSymbols either from the "SYMBOL_IDS" preference or, when isFavList is true, from a preference
 * keyed by the logged-in user id, and publishes the result through symbolsList. Because isFavList
 * starts false, construction always takes the "SYMBOL_IDS" path. As an Observer, update
 * republishes the same list unless isEditing is set.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import java.util.Observable
import java.util.Observer

class QuotesViewModel : ViewModel(), Observer {
    val symbolsList: MutableLiveData<List<Symbol>>
        get() {
            return mSymbolList
        }

    val hideOneClickLiveData: LiveData<Boolean>
        get() {
            return ServersRepository.hideOneClickLiveData
        }

    /**
     * mSymbols is the single list instance handed to the LiveData, and initSymbolsList clears and
     * refills it in place.
     */
    private val mSymbolList: MutableLiveData<List<Symbol>>
    private val mSymbols: ArrayList<Symbol>
    private var mAllSymbols: ArrayList<Symbol>
    var isEditing: Boolean = false
    var isFavList: Boolean = false

    init {
        mSymbolList = MutableLiveData()
        mSymbolList.value = emptyList()
        mSymbols = ArrayList()
        mAllSymbols = ArrayList()

        initSymbolsList()
    }

    fun initSymbolsList() {
        mSymbols.clear()
        var keys: String
        // Only symbols with currencyTypeId 1 are candidates, so saved ids of any other symbol find
        // no match.
        mAllSymbols = ArrayList(SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 })
        keys = ATraderApp.prefs.pull("SYMBOL_IDS", "")

        if(!isFavList) {
            // Ids are stored pipe-separated, for example "12|7|30". Splitting an empty string
            // gives one empty item, which is why the next line clears it.
            val arr = ArrayList<String>(keys.split("|"))
            if(keys == "") arr.clear()
            var selectedSymbol: Symbol?
            if (keys.length != 0) {
                for (item in arr) {
                    selectedSymbol = null
                    if (item.length > 0) {
                        loop@ for (symbol in mAllSymbols) {
                            if (symbol.id == item.toInt()) {
                                selectedSymbol = symbol
                                break@loop
                            }
                        }

                        // The selection follows the order of the saved ids, and ids with no
                        // matching candidate are skipped.
                        if (selectedSymbol != null) {
                            selectedSymbol.isChecked = true
                            mSymbols.add(selectedSymbol)
                        }
                    }
                }
            } else  for(i in 0 until mAllSymbols.size.coerceAtMost(20)) {
                // Reached only when no ids are saved. Indices run from 0 to min(size, 20) - 1, so
                // 8 candidates select all 8 and 50 select the first 20.
                val symbol = mAllSymbols[i]
                if(symbol.currencyTypeId == 1) {
                    symbol.isChecked = true
                    mSymbols.add(symbol)
                }
            }
            // Writing the resulting ids back drops unmatched ones and, when nothing was saved,
            // stores the default selection for later calls.
            ATraderApp.prefs.push("SYMBOL_IDS", mSymbols.map { it.id.toString() }.joinToString("|"))
        } else {
            keys = try {
                // An IllegalArgumentException from pull is treated as having no saved favourites.
                ATraderApp.prefs.pull(AppManager.instance.loggedInUserId, "")
            } catch (ex : IllegalArgumentException) {
                ""
            }

            val arr = ArrayList<String>(keys.split("|"))
            if(keys == "") arr.clear()
            var selectedSymbol: Symbol?

            for (item in arr) {
                selectedSymbol = null
                loop@ for (symbol in mAllSymbols) {
                    if (symbol.id == item.toInt()) {
                        selectedSymbol = symbol
                        break@loop
                    }
                }

                if (selectedSymbol != null) {
                    selectedSymbol.isChecked = true
                    mSymbols.add(selectedSymbol)
                }
            }
        }

        // The same list instance is published whichever branch filled it.
        mSymbolList.value = mSymbols
    }


    override fun update(o: Observable?, arg: Any?) {
        // While editing, changes are not republished, so observers receive nothing until update
        // runs with isEditing false.
        if(!isEditing)
            mSymbolList.value = mSymbols
    }
}
