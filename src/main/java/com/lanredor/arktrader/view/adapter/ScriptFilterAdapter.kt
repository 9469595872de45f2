package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.interfaces.FilterItemClickListener

/**
 * The history's script filter: one row per symbol name (index 0 is "all"); a tap reports the name
 * and its index.
 */
class ScriptFilterAdapter(
    private val items: ArrayList<String>,
    private val cellClickListener: FilterItemClickListener
) : RecyclerView.Adapter<TextRowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.text.text = items[position]
        holder.text.setOnClickListener {
            // The position is captured at bind; this class never changes items, so the index stays
            // valid.
            cellClickListener.onCellClickListener(items[position], position)
        }
    }

    override fun getItemCount() = items.size
}

/** A one-line text row (android's simple_list_item_1), also AddSymbolAdapter's. */
class TextRowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
) {
    /**
     * The cast holds because simple_list_item_1's root view is a TextView.
     */
    val text = itemView as TextView
}
