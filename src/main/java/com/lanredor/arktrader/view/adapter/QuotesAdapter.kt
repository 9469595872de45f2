/*
 * Shows the watched symbols with their prices and an edit mode. Setting either symbols or
 * isEditing redraws every row. bind formats each price to the symbol's decimalDigits. In edit mode
 * the check box writes straight into Symbol.isChecked, so the checks live in the data and survive
 * recycling and redraws.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.databinding.QuoteItemBinding
import java.util.Locale

/**
 * The watched symbols: name, the shown bid and ask coloured by their change status, high, low and
 * time. In edit mode each row shows a check box bound to Symbol.isChecked, and a tap toggles it;
 * otherwise a tap goes to [onSymbolClick].
 */
class QuotesAdapter(
    private val onSymbolClick: (Symbol) -> Unit
) : RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder>() {

    /**
     * Assigning a new list redraws every row. A change made inside the same list needs its own
     * notifyDataSetChanged, as QuotesFragment.setCheckBoxesVal does.
     */
    var symbols: List<Symbol> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Flipping this changes every row at once: whether the check box shows, and what a tap does.
     */
    var isEditing = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class QuoteViewHolder(val itemBinding: QuoteItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(symbol: Symbol) {
            val context = itemBinding.root.context
            // The format is built per symbol; for example, decimalDigits 5 and 1.2345678 give
            // "1.23457". Locale.US keeps a dot as the decimal separator on any device.
            fun price(value: Double) = String.format(Locale.US, "%." + symbol.decimalDigits + "f", value)
            itemBinding.tvSymbol.text = symbol.name
            itemBinding.tvTime.text = symbol.time
            itemBinding.tvBid.text = price(symbol.bidShown)
            itemBinding.tvAsk.text = price(symbol.askShown)
            itemBinding.tvBid.setTextColor(symbol.getTextColor(symbol.bidChangeStatus))
            itemBinding.tvAsk.setTextColor(symbol.getTextColor(symbol.askChangeStatus))
            itemBinding.tvHigh.text = context.getString(R.string.frag_quote_high, price(symbol.high))
            itemBinding.tvLow.text = context.getString(R.string.frag_quote_low, price(symbol.low))

            itemBinding.cbSymbol.visibility = if (isEditing) View.VISIBLE else View.GONE
            // The old listener is removed first. A recycled view still carries the listener of the
            // symbol it showed before, and setting isChecked would otherwise write this symbol's
            // state into that one.
            itemBinding.cbSymbol.setOnCheckedChangeListener(null)
            itemBinding.cbSymbol.isChecked = symbol.isChecked
            itemBinding.cbSymbol.setOnCheckedChangeListener { _, isChecked -> symbol.isChecked = isChecked }

            itemBinding.root.setOnClickListener {
                // toggle fires the listener set above, so a tap in edit mode also updates
                // symbol.isChecked.
                if (isEditing) itemBinding.cbSymbol.toggle() else onSymbolClick(symbol)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
        val itemBinding = QuoteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuoteViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        // symbols is indexed directly, so position must be below symbols.size, as getItemCount
        // reports.
        holder.bind(symbols[position])
    }

    override fun getItemCount() = symbols.size
}
