/*
 * Shows a list of servers mixed with header rows, using one view type for each kind of row.
 * getItemViewType reads each entry's isHeader flag, and onCreateViewHolder turns that type into a
 * header holder or an item holder. onBindViewHolder then fills the holder, and for item rows only
 * it wires a tap to the ServerItemClickListener. The backing ArrayList is shared state that
 * setData rewrites in place before a full refresh.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.databinding.ServerHeaderItemBinding
import com.lanredor.arktrader.databinding.ServerItemBinding
import com.lanredor.arktrader.interfaces.ServerItemClickListener
import com.bumptech.glide.Glide

/**
 * The servers list is the caller's own ArrayList reference with no copy made, so setData also
 * changes what the caller holds.
 */
class ServerRecyclerAdapter(
    private val servers: ArrayList<Server>,
    private val cellClickListener: ServerItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val itemBinding =
                    ServerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServerItemViewHolder(itemBinding)
            }
            TYPE_HEADER -> {
                val itemBinding =
                    ServerHeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    );
                ServerHeaderViewHolder(itemBinding)
            }
            else -> {
                // Reached only if getItemViewType returns a value other than TYPE_ITEM or
                // TYPE_HEADER.
                throw  IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemCount(): Int = servers.size

    /**
     * An entry with isHeader true gives TYPE_HEADER (1) and gets a header holder, and any other
     * entry gives TYPE_ITEM (0).
     */
    override fun getItemViewType(position: Int): Int {
        return if (!servers[position].isHeader) {
            TYPE_ITEM
        } else {
            TYPE_HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ServerItemViewHolder -> {
                holder.bind(servers[position])
                // The tap reads servers[position] using the position captured when the row was
                // bound.
                holder.itemView.setOnClickListener {
                    cellClickListener.onCellClickListener(servers[position])
                }
            }

            is ServerHeaderViewHolder -> {
                holder.bind(servers[position]);
            }
        }
    }


    /**
     * Empties and refills the list in place, then redraws every row because no finer-grained
     * change is reported.
     */
    fun setData(list: List<Server>) {
        servers.clear()
        servers.addAll(list)
        notifyDataSetChanged()
    }

    class ServerHeaderViewHolder(private val itemBinding: ServerHeaderItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root,
        ) {
        fun bind(server: Server) {
            // The recommend title needs both flags, so any other header, including one with
            // isRecommend false, gets the recent-servers title.
            if (server.isHeader && server.isRecommend) {
                itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.header_recommend)
            } else {
                itemBinding.tvHeader.text =
                    ATraderApp.appContext.getString(R.string.header_recent_servers)
            }
        }
    }

    class ServerItemViewHolder(private val itemBinding: ServerItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root,
        ) {
        fun bind(server: Server) {
            itemBinding.textName.text = server.companyName
            var logoName = server.companyLogo
            // The check is hidden first because holders are reused, and a recycled row that once
            // showed the connected server would otherwise keep the mark.
            itemBinding.imageCheck.visibility = View.GONE
			  Glide.with(itemBinding.imageServer.context)
                .load(
                    "https://company.example/serials/mobilelogos/" + logoName
                )
                .into(itemBinding.imageServer)

            // Mark the server the app is currently connected to
            if (server.companyName.equals(AppManager.instance.currentServerName, true)) {
                // Names are compared ignoring case, so "Alpha" matches "alpha".
                itemBinding.imageCheck.visibility = View.VISIBLE
                // isSelected is only ever set to true here and is never cleared by this adapter.
                server.isSelected = true
            }
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
    }
}
