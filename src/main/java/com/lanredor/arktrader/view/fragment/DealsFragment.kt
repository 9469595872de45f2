package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.DealsFragmentBinding
import com.lanredor.arktrader.interfaces.DealsItemClickListener
import com.lanredor.arktrader.interfaces.OrderHeaderClickListener
import com.lanredor.arktrader.interfaces.PositionHeaderClickListener
import com.lanredor.arktrader.view.adapter.DealsAdapter
import java.util.Observable
import java.util.Observer

/**
 * The selected account's open positions and pending orders (TradesRepository) through DealsAdapter,
 * fetched when the screen opens or is shown again and redrawn on every live-feed update. The
 * headers' close buttons close the checked positions or cancel the checked orders.
 */
class DealsFragment : BaseFragment(), DealsItemClickListener, PositionHeaderClickListener,
    OrderHeaderClickListener, Observer {

    private lateinit var binding: DealsFragmentBinding
    private lateinit var mAdapter: DealsAdapter

    /**
     * Reloads the deals after a fetch, a close or a cancel; a failure is shown as an error. Every row
     * is drawn again: the adapter's diff cannot see the checks and headers it changed itself.
     */
    private val reloadCallback = object : RequestCallBack {
        override fun onSuccess(message: String) {
            // This shows the deals that TradesRepository now holds.
            refreshDeals()
            mAdapter.notifyDataSetChanged()
        }

        override fun onFailure(th: Throwable) {
            // The error is shown with null as its second argument.
            AppManager.instance.showError(th, null)
        }
    }

    companion object {
        fun newInstance() = DealsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setTitle(getString(R.string.deals))
        binding = DealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.rvDeals
        // The adapter starts empty; the fetch below fills it.
        mAdapter = DealsAdapter(ArrayList(), recyclerView, this, this, this)
        // The sticky-headers manager is typed to the adapter it serves.
        recyclerView.layoutManager = StickyHeadersLinearLayoutManager<DealsAdapter>(requireContext())
        recyclerView.adapter = mAdapter
        binding.searchDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The query is kept on the adapter and also passed to its filter.
                mAdapter.query = newText ?: ""
                mAdapter.filter.filter(mAdapter.query)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
        // The fetch comes after mAdapter is set, because reloadCallback's onSuccess uses mAdapter.
        TradesRepository.getTrades(reloadCallback)
    }

    override fun onResume() {
        super.onResume()
        // Live updates are taken only while resumed; onPause removes this observer.
        JedisClient.addObserver(this)
    }

    override fun onPause() {
        super.onPause()
        JedisClient.deleteObserver(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The deals are fetched again whenever the screen is shown again.
        if (!hidden) TradesRepository.getTrades(reloadCallback)
    }

    /** Live prices and P/L; JedisClient notifies on the main thread. */
    override fun update(o: Observable?, arg: Any?) {
        // A hidden screen skips the redraw; it fetches afresh when shown.
        if (!isHidden) refreshDeals()
    }

    /** Shows TradesRepository's deals again, in the order isSortByName asks for. */
    fun refreshDeals() {
        // This can be called before the view exists; it does nothing until then.
        if (::mAdapter.isInitialized) mAdapter.setDeals(TradesRepository.getDeals())
    }

    /** No screen of this code takes a single deal further. */
    override fun onCellClickListener(trade: Trade) {
    }

    override fun onCloseClickListener(trades: ArrayList<Trade>) {
        // Positions are the rows with ticketID > 0. Only the checked ones are closed, and nothing
        // is sent when none is checked.
        val positions = trades.filter { it.ticketID > 0 && it.isChecked }
        if (positions.isNotEmpty()) TradesRepository.closePositions(positions, reloadCallback)
    }

    override fun onOrderCloseClickListener(trades: ArrayList<Trade>) {
        // Orders are the rows with orderId > 0. Only the checked ones are cancelled, and nothing
        // is sent when none is checked.
        val orders = trades.filter { it.orderId > 0 && it.isChecked }
        if (orders.isNotEmpty()) TradesRepository.cancelOrders(orders, reloadCallback)
    }
}
