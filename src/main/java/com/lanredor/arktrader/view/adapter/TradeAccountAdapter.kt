/*
 * Lists accounts for trading, each row checked from the user's isSelected flag through the shared
 * showUser. A tap passes the user's id to onToggle and then redraws that row, so the check shows
 * the flag as onToggle left it. filterList swaps in another list and redraws everything.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.databinding.AccountItemBinding

/**
 * The trade accounts sheet's list: each account with its selection check box; a tap hands the
 * account's id to [onToggle], which flips its isSelected.
 */
class TradeAccountAdapter(
    private var users: ArrayList<User>,
    private val context: Context,
    private val onToggle: (String) -> Unit
) : RecyclerView.Adapter<TradeAccountAdapter.TradeAccountViewHolder>() {

    inner class TradeAccountViewHolder(val itemBinding: AccountItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(user: User) {
            itemBinding.showUser(user, user.isSelected)
            itemBinding.root.setOnClickListener {
                onToggle(user.id)
                // The redraw comes after onToggle, so bind reads the new isSelected. The row
                // changes only if onToggle flips the same User object this list holds.
                notifyItemChanged(bindingAdapterPosition)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterList(list: ArrayList<User>) {
        // Keeps the caller's list itself, not a copy.
        users = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeAccountViewHolder {
        // Inflates with the constructor's context rather than the parent's.
        val itemBinding = AccountItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return TradeAccountViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: TradeAccountViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount() = users.size
}
