/*
 * Supplies the rows of a home-screen collection widget from the symbols held by SymbolsRepository.
 * onDataSetChanged rebuilds mWidgetItems, and getCount, getViewAt and getItemId then read that
 * list by position. Symbols come from a "|"-separated id list stored under "SYMBOL_IDS" in prefs,
 * or, when that is empty, from the first 20 symbols. Each row shows name, time, bid, ask, high and
 * low at the symbol's own precision, colours bid and ask by change status, and carries its
 * position in a click fill-in intent.
 */
package com.lanredor.arktrader.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.SymbolsRepository
import java.util.Locale

class SymbolRemoteViewsFactory(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    private val mWidgetItems = ArrayList<Symbol>()
    private val symbolName = ArrayList<Symbol>()
    private val mContext: Context = context

    override fun onCreate() {
        mWidgetItems.clear()
    }

    override fun onDataSetChanged() {
        mWidgetItems.clear()
        symbolName.clear()

        val symbolListFinal = SymbolsRepository.getSymbolsList()
        val symbolIds = ATraderApp.prefs.pull("SYMBOL_IDS", "")
        val symbolIdsArr = ArrayList(symbolIds.split("|"))
        // An empty string still splits into one empty element ("" becomes [""]), so the list is
        // cleared to hold no ids.
        if (symbolIds == "") symbolIdsArr.clear()

        // update current symbol list item
        if (symbolIds.isEmpty()) {
            // Takes 20 symbols first and filters second, so fewer than 20 rows appear when some of
            // those 20 have another currencyTypeId.
            symbolListFinal.take(20).forEach {
                if (it.currencyTypeId == 1) {
                    it.isChecked = true
                    mWidgetItems.add(it)
                }
            }
        } else {
            // Rows follow the stored id order, and ids with no matching symbol are skipped.
            symbolIdsArr.forEach { id ->
                if (id.isNotEmpty()) {
                    val symbol = symbolListFinal.find { it.id == id.toInt() }
                    symbol?.let {
                        it.isChecked = true
                        mWidgetItems.add(it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        mWidgetItems.clear()
        symbolName.clear()
    }

    override fun getCount(): Int {
        return mWidgetItems.size
    }

    @SuppressLint("DiscouragedApi")
    override fun getViewAt(position: Int): RemoteViews  = RemoteViews(mContext.packageName, R.layout.widget_list_item).apply{
        // Returns a blank row instead of indexing past the end, for example when the list shrank
        // after getCount was read.
        if (position >= mWidgetItems.size) {
            return this
        }

        val listItem = mWidgetItems[position]

        // bg color
        setInt(
            R.id.ll_parent,
            "setBackgroundColor",
            if (position % 2 == 0) {
                mContext.getColor(R.color.light_black)
            } else {
                mContext.getColor(R.color.light_black)
            }
        )

        // text
        try {
            setTextViewText(R.id.tv_symbol, listItem.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setTextViewText(R.id.tv_time, listItem.time)
        // Builds the pattern from decimalDigits: with 5 digits the pattern is "%.5f" and 1.2345678
        // shows as "1.23457". Locale.US keeps '.' as the decimal separator.
        setTextViewText(
            R.id.tv_bid,
            String.format(Locale.US, "%." + listItem.decimalDigits + "f", listItem.bidWithSpread)
        )
        setTextViewText(
            R.id.tv_ask,
            String.format(Locale.US, "%." + listItem.decimalDigits + "f", listItem.askWithSpread)
        )
        setTextViewText(R.id.tv_high, "High: ${String.format(Locale.US, "%." + listItem.decimalDigits + "f", listItem.high)}")
        setTextViewText(R.id.tv_low, "Low: ${String.format(Locale.US, "%." + listItem.decimalDigits + "f", listItem.low)}")

        // ui for views
        if (listItem.bidChangeStatus == ChangeStatus.NO_CHANGE) {
            setTextColor(R.id.tv_bid, Color.WHITE)
        } else {
            setTextColor(R.id.tv_bid, listItem.getTextColor(listItem.bidChangeStatus))
        }

        if (listItem.askChangeStatus == ChangeStatus.NO_CHANGE) {
            setTextColor(R.id.tv_ask, Color.WHITE)
        } else {
            setTextColor(R.id.tv_ask, listItem.getTextColor(listItem.askChangeStatus))
        }

        // intent
        val fillInIntent = Intent()
        // The row position is merged into the widget's pending intent template, so the click
        // handler can tell which row was tapped.
        fillInIntent.putExtra("LIST_ITEM_CLICKED_ACTION", position)
        setOnClickFillInIntent(R.id.ll_parent, fillInIntent)
    }

    /**
     * Returning null lets the system show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * The symbol id serves as the row id, which must stay fixed for the same symbol because
     * hasStableIds returns true.
     */
    override fun getItemId(position: Int): Long {
        return mWidgetItems[position].id.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
