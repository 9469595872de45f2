/*
 * Shows symbols as one-line text rows. setData replaces the whole list and redraws every row. A
 * row whose currencyTypeId is 2 gets a trailing " >", and a tap passes that row's symbol to the
 * listener.
 */
package com.lanredor.arktrader.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.interfaces.GroupItemClickListener

/**
 * Rows of AddSymbolActivity: symbols and groups (currencyTypeId 2, marked with an arrow); a tap goes
 * to the listener.
 */
class AddSymbolAdapter(private val listener: GroupItemClickListener) :
    RecyclerView.Adapter<TextRowHolder>() {

    /**
     * The adapter's own copy of the list, so later changes to the caller's list show only after
     * the next setData.
     */
    private val symbols = ArrayList<Symbol>()

    fun setData(list: List<Symbol>) {
        symbols.clear()
        symbols.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun getItemCount(): Int = symbols.size

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val symbol = symbols[position]
        holder.text.text = if (symbol.currencyTypeId == 2) "${symbol.name}  >" else symbol.name
        // The symbol is captured at bind time, so a tap reports the symbol this row was last bound
        // to.
        holder.itemView.setOnClickListener { listener.onCellClickListener(symbol) }
    }
}
