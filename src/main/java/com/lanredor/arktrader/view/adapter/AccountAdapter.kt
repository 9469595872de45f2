/*
 * Shows the user's accounts as a filterable list. The adapter keeps the unfiltered list in
 * allUsers. It only ever hands ListAdapter the subset that matches either the stored query (in
 * submitList) or the Filter's constraint (in getFilter). Both paths go through matching, which
 * always searches allUsers rather than the list on screen. Each row's check comes from
 * AppManager's logged-in user id at bind time, and a tap reports the user with the row's current
 * position.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.databinding.AccountItemBinding
import com.lanredor.arktrader.interfaces.AccountCellClickListener
import java.util.Locale

/**
 * The user's accounts: name, account id with its prefix, the demo mark, and the selected account
 * checked. The filter keeps the accounts whose name or account id holds the query; a tap reports the
 * account to [cellClickListener].
 */
class AccountAdapter(
    private val recyclerView: RecyclerView,
    private val cellClickListener: AccountCellClickListener
) : ListAdapter<User, AccountAdapter.AccountViewHolder>(UserDiffCallback()), Filterable {

    /**
     * The last list given to submitList. Each search runs against this full list, so narrowing and
     * then widening the query brings rows back.
     */
    private var allUsers: List<User> = emptyList()
    /**
     * Read only by submitList. The Filter takes its text from its constraint instead.
     */
    private var query = ""

    inner class AccountViewHolder(val itemBinding: AccountItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(user: User) {
            // A row is checked when its user is the logged-in account. The check is read at bind
            // time, so it changes on screen only when the row is bound again.
            itemBinding.showUser(user, user.id == AppManager.instance.loggedInUserId)
            itemBinding.root.setOnClickListener {
                // The position is read when the row is tapped, not when it is bound, so it follows
                // moves. RecyclerView gives NO_POSITION (-1) if the row is no longer in the
                // adapter.
                cellClickListener.onCellClickListener(user, bindingAdapterPosition)
            }
        }
    }

    class UserDiffCallback : DiffUtil.ItemCallback<User>() {
        /**
         * Two users are the same row when their ids match, so an edited user is animated as a
         * change rather than a remove and an insert.
         */
        override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.id == newItem.id

        /**
         * Contents are compared with User's equals, so a row is redrawn only when that reports a
         * difference.
         */
        override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem == newItem
    }

    /**
     * Only stores the text for the next submitList; the rows already shown are not filtered again.
     */
    fun setQuery(query: String) {
        this.query = query
    }

    /** Keeps [list] as the full list and shows the part of it that matches the current query. */
    override fun submitList(list: List<User>?) {
        // A null list clears the accounts.
        allUsers = list ?: emptyList()
        // For example, with three accounts and the query "ab", only those whose name or account id
        // contains "ab" are shown. No scroll callback is passed, so the list keeps its position.
        super.submitList(matching(query))
    }

    private fun showFiltered(list: List<User>) {
        // The scroll runs in the commit callback, after the diff has been applied, so the first
        // matching row ends up at the top.
        super.submitList(list) { recyclerView.scrollToPosition(0) }
    }

    private fun matching(text: String): List<User> {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case whatever the
        // device locale. An empty query matches every user, since contains("") is true.
        val search = text.lowercase(Locale.ROOT)
        // The first and last names are joined with one space, so "john s" matches "John Smith",
        // and so does a part of the account id such as "100".
        return allUsers.filter {
            (it.firstName + " " + it.lastName).lowercase(Locale.ROOT).contains(search) ||
                    it.accountId.lowercase(Locale.ROOT).contains(search)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this on a worker thread. A null constraint is treated as empty
             * and so keeps every account.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = matching(constraint?.toString() ?: "")
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // If the results do not hold a list, an empty list is shown.
                showFiltered(results?.values as? List<User> ?: emptyList())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val itemBinding = AccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // getItem indexes the filtered list on screen, not allUsers.
        holder.bind(getItem(position))
    }
}

/** Fills an account row (also TradeAccountAdapter's): name, prefixed account id, demo mark and check. */
fun AccountItemBinding.showUser(user: User, checked: Boolean) {
    tvName.text = user.firstName + " " + user.lastName
    // The prefix and id are joined with no separator; for example, "D-" and "1001" give "D-1001".
    tvAccountId.text = "${user.accountIdPrefix}${user.accountId}"
    // GONE rather than INVISIBLE, so a non-demo row leaves no gap.
    tvDemo.visibility = if (user.demo) View.VISIBLE else View.GONE
    cbAccount.isChecked = checked
}
