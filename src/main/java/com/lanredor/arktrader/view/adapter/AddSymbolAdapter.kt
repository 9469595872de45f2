package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.interfaces.GroupItemClickListener

/**
 * Rows of AddSymbolActivity: symbols and groups (currencyTypeId 2, marked with an arrow); a tap goes
 * to the listener.
 */
class AddSymbolAdapter(private val listener: GroupItemClickListener) :
    RecyclerView.Adapter<AddSymbolAdapter.SymbolViewHolder>() {

    private val symbols = ArrayList<Symbol>()

    fun setData(list: List<Symbol>) {
        symbols.clear()
        symbols.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SymbolViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return SymbolViewHolder(view)
    }

    override fun getItemCount(): Int = symbols.size

    override fun onBindViewHolder(holder: SymbolViewHolder, position: Int) {
        val symbol = symbols[position]
        holder.name.text = if (symbol.currencyTypeId == 2) "${symbol.name}  >" else symbol.name
        holder.itemView.setOnClickListener { listener.onCellClickListener(symbol) }
    }

    class SymbolViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
