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
) : RecyclerView.Adapter<ScriptFilterAdapter.ScriptViewHolder>() {

    class ScriptViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScriptViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return ScriptViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScriptViewHolder, position: Int) {
        holder.textView.text = items[position]
        holder.textView.setOnClickListener {
            cellClickListener.onCellClickListener(items[position], position)
        }
    }

    override fun getItemCount() = items.size
}
