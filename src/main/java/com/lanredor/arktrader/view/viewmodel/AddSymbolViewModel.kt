/*
 * Drives a tree browser over symbols from SymbolsRepository, where currencyTypeId 2 rows are
 * groups and 1 rows are selectable symbols linked by parentId. Init builds the root page, a group
 * tap calls setGroupSymbols to push a deeper page, and onBackPressed pops one. Each page is stored
 * in mSymbolsListMap under page_count and emitted through mList. Tapping a symbol marks it
 * checked, appends its id to the SYMBOL_IDS preference and drops it from the current list.
 * isEmptyGroup hides branches with no unchecked symbol, and filterSymbols searches all levels at
 * once.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.interfaces.GroupItemClickListener
import java.util.Locale

class AddSymbolViewModel(private val app: Application) : AndroidViewModel(app),
    GroupItemClickListener {

    private val mList: MutableLiveData<List<Symbol>>
    var page_count: Int = 0
    private val mAllSymbols: ArrayList<Symbol>
    var symbolList: ArrayList<Symbol> = ArrayList()
    /**
     * Maps each page depth to a copy of that page's list; depth 0 is the root built in init.
     */
    var mSymbolsListMap: HashMap<Int, ArrayList<Symbol>> = HashMap()
    /**
     * Its direct children appear at the root, but the row with this id is never listed.
     */
    val ALL_SCRIPT_ID = 1

    init {
        mList = MutableLiveData<List<Symbol>>().apply { value = emptyList<Symbol>() }
        mAllSymbols = SymbolsRepository.getSymbolsList()

        mAllSymbols.forEach { sy ->
            if (!isEmptyGroup(sy)) {
                // Root rows are those whose parent is absent from the list or is ALL_SCRIPT_ID,
                // kept only when isEmptyGroup is false.
                if (!containsParentId(mAllSymbols, sy.parentId) || sy.parentId==ALL_SCRIPT_ID) { // append the root of the tree
                    if(!symbolList.contains(sy) && sy.id != ALL_SCRIPT_ID) {
                        symbolList.add(sy)
                    }
                }
            }
        }

        // A copy is stored so later clears of symbolList leave the saved page intact.
        var list: ArrayList<Symbol> = ArrayList()
        list.addAll(symbolList)
        mSymbolsListMap[page_count] = list

        mList.value = symbolList
    }

    private fun containsParentId(list: ArrayList<Symbol>, id: Int): Boolean {
        list.forEach { sy ->
            if (sy.id == id)
                return true
        }
        return false
    }

    fun getSymbolList(): MutableLiveData<List<Symbol>> {
        return mList
    }

    /**
     * Returns false as soon as the symbol is an unchecked type 1 row, a direct child is one, or a
     * type 2 child is itself non-empty; otherwise true. For example, a group whose only child is a
     * checked symbol is empty and gets hidden. On an exception, the error is logged and the value
     * reached so far is returned.
     */
    private fun isEmptyGroup(symbol: Symbol): Boolean {
        var isEmpty = false
        try {
            val selectedId = symbol.id

            if (symbol.currencyTypeId == 1 && !symbol.isChecked)
                return false

            mAllSymbols.forEach { sy->
                val typeId = sy.currencyTypeId
                // Skipping a row that lists itself as parent keeps the recursion from calling
                // itself on the same row.
                if (selectedId == sy.parentId && selectedId != sy.id) {
                    if (typeId == 1 && !sy.isChecked) {
                        return false
                    }
                    if (typeId == 2) {
                        isEmpty = isEmptyGroup(sy)
                        if (!isEmpty)
                            return isEmpty
                    }
                }
            }
            isEmpty = true

        } catch (e: Exception) {
            Log.e("ERROR::", ("error==${e.message}"))
        }
        return isEmpty
    }

    /**
     * Every group's isChecked is set to true first, so any non-empty child group passes the second
     * test, alongside unchecked type 1 children. page_count rises before storing, so the new page
     * sits one depth deeper.
     */
    private fun setGroupSymbols(id: Int) {
        symbolList.clear()
        page_count++
        mAllSymbols.forEach { sy->
            if (sy.currencyTypeId == 2)
                sy.isChecked = true
            if (id != sy.id) {
               // Child under the parent-group who is not null
                if (id == sy.parentId && !symbolList.contains(sy) && !isEmptyGroup(sy)) {
                        if (sy.currencyTypeId == 1 && !sy.isChecked)
                            symbolList.add(sy)
                        if (sy.currencyTypeId == 2 && sy.isChecked && !symbolList.contains(sy))
                            symbolList.add(sy)
                    }
                }
            }


        var list: ArrayList<Symbol> = ArrayList()
        list.addAll(symbolList)
        mSymbolsListMap[page_count] = list

        mList.value = list
    }

    /*
    This method use for to filter the script item from the Script List
     */
    fun filterSymbols(query: String) {
        val searchQuery = query.lowercase(Locale.ROOT)
        symbolList.clear()

        if (searchQuery.isEmpty()) {
            // An empty query brings back the stored list of the current level, and symbolList
            // holds it again for onCellClickListener.
            mList.value = mSymbolsListMap[page_count]
            mSymbolsListMap[page_count]?.let { symbolList.addAll(it) }
        } else {
            val result: ArrayList<Symbol> = ArrayList()

            // Search ignores the tree: any unchecked type 1 name containing the query matches, so
            // "usd" finds "EURUSD" at any depth.
            mAllSymbols.forEach { sy->
                if (sy.name.lowercase(Locale.ROOT).contains(searchQuery) && sy.currencyTypeId == 1 && !sy.isChecked)
                    result.add(sy)
            }
            symbolList = result

            mList.value = symbolList
        }
    }

    /*
    This method navigates one level back toward the root script list
     */
    fun onBackPressed() {
        // Steps back one depth and shows the stored page there; if page_count drops below 0, an
        // empty list is shown.
        symbolList.clear()
        var previousPage: ArrayList<Symbol> = ArrayList()
        page_count--
        if (page_count >= 0)
            previousPage = mSymbolsListMap[page_count]!!
        symbolList.addAll(previousPage)
        mList.value = previousPage
    }

    override fun onCellClickListener(symbol: Symbol) {
        if (symbol.currencyTypeId == 2) {
            // TYPE_GROUP
            setGroupSymbols(symbol.id)

        } else {
            //TYPE_SYMBOL
            symbol.isChecked = true
            val ids: String = ATraderApp.prefs.pull(
                "SYMBOL_IDS",
                ""
            )
            // Ids build up with a "|" before each one, so a stored "|3" becomes "|3|7" after id 7
            // is added.
            val newIds = ("$ids|" + symbol.id)
            ATraderApp.prefs.push("SYMBOL_IDS", newIds)
            Toast.makeText(
                ATraderApp.appContext,
                ATraderApp.appContext.getString(R.string.script_added),
                Toast.LENGTH_SHORT
            ).show()
        }
        // For a symbol, this drops the tapped row from the shown list; after a group tap,
        // symbolList already holds the group's children, so the removal only acts if the group is
        // among them.
        symbolList.remove(symbol)
        mList.value = symbolList
    }
}
