/*
 * Feeds a RecyclerView with one flat list of Trade rows, where each row's itemType picks one of
 * four holders: position-or-order cells, a position header, an order header, or an empty
 * placeholder. Every bind reads filteredTrades by adapter position. setDeals refills
 * filteredTrades from a new list using query, then diffs it against oldTrades, a snapshot of
 * copies taken after each update. getFilter narrows trades by symbol name off the main thread and
 * swaps filteredTrades in publishResults. Checkbox, expand and header select-all taps write flags
 * straight onto the shared Trade objects, and both header types are reported as sticky.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp.Companion.appContext
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.DealsEmptyItemBinding
import com.lanredor.arktrader.databinding.OrderHeaderItemBinding
import com.lanredor.arktrader.databinding.PositionHeaderItemBinding
import com.lanredor.arktrader.databinding.PositionItemBinding
import com.lanredor.arktrader.interfaces.DealsItemClickListener
import com.lanredor.arktrader.interfaces.OrderHeaderClickListener
import com.lanredor.arktrader.interfaces.PositionHeaderClickListener
import com.jay.widget.StickyHeaders
import java.util.Locale

/**
 * trades holds the full unfiltered list. recyclerView is kept so setDeals can save and restore the
 * layout manager's scroll state around diff dispatch. The three listeners receive row taps and the
 * close actions of the two headers.
 */
class DealsAdapter (
        private var trades: ArrayList<Trade> = ArrayList(),
        var recyclerView: RecyclerView,
        private val cellClickListener: DealsItemClickListener,
        private val positionCloseClickListener: PositionHeaderClickListener,
        private val orderCloseClickListener: OrderHeaderClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, StickyHeaders {

    /**
     * Inner so it can reach cellClickListener; serves both open positions and pending or SL/TP
     * orders, which share the TYPE_ITEM layout.
     */
    inner class PositionViewHolder(val itemBinding: PositionItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Holders are reused while scrolling, so every bind rewrites text, visibility and
         * listeners from the given trade rather than trusting what the view held before.
         */
        fun bind(trade: Trade) {

            // A positive ticketID takes priority, so a row with both ids set is drawn as a
            // position.
            if(trade.ticketID > 0) {
                fillPositionCell(trade)
            }else if(trade.orderId > 0) {
                fillOrderCell(trade)
            }
            // selection
            itemBinding.cbPosition.setOnCheckedChangeListener(null)
            itemBinding.cbPosition.isChecked = trade.isChecked
            itemBinding.cbPosition.setOnCheckedChangeListener { _, isChecked ->
                trade.isChecked = isChecked
                // The flag is mirrored onto the matching records held by TradesRepository, looked
                // up by id; lookups that return null are skipped by the safe call. orderId serves
                // both the pending order and SL/TP lookups.
                TradesRepository.getPendingOrderById(trade.orderId)?.isChecked = isChecked
                TradesRepository.getPositionById(trade.ticketID)?.isChecked = isChecked
                TradesRepository.getSltpById(trade.orderId)?.isChecked = isChecked
            }

            // In night mode the checkbox drawable is wrapped and tinted light blue; the !!
            // requires the checkbox to have a button drawable.
            if (prefs.pull("is_night_mode",false)) {
                val unwrappedDrawable = itemBinding.cbPosition.buttonDrawable
                val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
                DrawableCompat.setTint(wrappedDrawable, appContext.getColor(R.color.light_blue))
                itemBinding.cbPosition.buttonDrawable = wrappedDrawable
            }

            // Written after fillPositionCell/fillOrderCell, so it overrides the P/L text for
            // symbols whose reference currency is not the root currency and that have no reference symbol.
            if(trade.symbol1.referenceCurrencyId != Constants.SUPER_ROOT_CURRENCY_ID && trade.symbol1.refSymbol == null) {
                itemBinding.tvPl.text = "REF0"
                itemBinding.tvPl.setTextColor(appContext.getColor(R.color.color_text))
            }

            // When the current server reports commission as a premium, the commission label is
            // replaced by the premium string.
            if(ServersRepository.getCurrentServer().commissionAsPremium)
                itemBinding.labelComm.text = appContext.getString(R.string.premium)

            // The expanded state lives on the Trade, not on the view, so a recycled holder shows
            // the bottom area only for rows the user has expanded.
            if (trade.isExpanded) {
                itemBinding.layoutBottom.visibility = View.VISIBLE
            } else {
                itemBinding.layoutBottom.visibility = View.GONE
            }

            // A long click toggles the bottom area and stores the result on the trade; returning
            // true consumes the event so the normal click listener does not also fire.
            itemBinding.root.setOnLongClickListener{
                if(itemBinding.layoutBottom.visibility == View.GONE){
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    trade.isExpanded = true
                }else{
                    itemBinding.layoutBottom.visibility = View.GONE
                    trade.isExpanded = false
                }
                true
            }

            itemBinding.root.setOnClickListener {
                cellClickListener.onCellClickListener(trade)
            }
        }

        /**
         * Builds the two-colored name line, then commission, P/L, open-versus-current price,
         * ticket, time, SL/TP and comment for an open position.
         */
        @SuppressLint("SetTextI18n")
        fun fillPositionCell(trade: Trade) {
            val symbol = trade.symbol1

            // When symbol1 is null the name part shows the no_privilege string instead of "NAME,".
            val symbolName = symbol?.let { "${it.name}," } ?: appContext.getString(R.string.no_privilege)
            val posTypeSt = trade.positionType
            // Lot precision comes from AppManager; with validLotsLocation 2 and posOpenAmount 0.5
            // this yields "0.50".
            val posAmount = String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", trade.posOpenAmount)

            val posTypeAmount = "$posTypeSt $posAmount"

            // posType 2 is a sell position
            val secondWordColor = when (trade.posType) {
                2 -> appContext.getColor(R.color.color_red_price)
                else -> appContext.getColor(R.color.light_blue)

            }

            // The first span covers only the symbol text, not the trailing space, and is white or
            // black to match night mode.
            val nameText = SpannableStringBuilder()
            val firstWordContent =
                SpannableString("$symbolName ")
            firstWordContent.setSpan(
                ForegroundColorSpan(if (prefs.pull("is_night_mode",false)) appContext.getColor(R.color.white) else appContext.getColor(R.color.black)),
                0,
                symbolName.length,
                0
            )
            nameText.append(firstWordContent)

            val secondWordContent = SpannableString(posTypeAmount)
            secondWordContent.setSpan(
                ForegroundColorSpan(secondWordColor),
                0,
                secondWordContent.length,
                0
            )
            nameText.append(secondWordContent)

            // For an Arabic UI the whole name line is aligned to the opposite side of the
            // paragraph direction.
            val isArabic = AppManager.instance.currentLanguage().equals("ar", true)
            if (isArabic) {
                nameText.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                    0,
                    nameText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            itemBinding.tvName.setText(nameText, TextView.BufferType.SPANNABLE)

            val comm = trade.commission

            // Zero is shown as is; any other commission is shown negated, so a commission of 2.5
            // is formatted as -2.5 using userCurrencyBidPrice.
            if (comm == 0.0) {
                itemBinding.tvCommission.text = AppManager.instance.formatMoney(comm, trade.userCurrencyBidPrice)
            } else if (comm > -1 && comm < 1) {
                itemBinding.tvCommission.text = AppManager.instance.formatMoney(comm * -1, trade.userCurrencyBidPrice)
            } else {
                itemBinding.tvCommission.text = AppManager.instance.formatMoney(comm * -1, trade.userCurrencyBidPrice)
            }

            if (trade.pl > -1 && trade.pl < 1) {
                itemBinding.tvPl.text = AppManager.instance.formatMoneyWithSign(trade.pl, trade.userCurrencyBidPrice)
            } else {
                itemBinding.tvPl.text = AppManager.instance.formatMoneyWithSign(trade.pl, trade.userCurrencyBidPrice)
            }

            // Only a strictly positive P/L is light blue; zero and losses are shown in red.
            if (trade.pl > 0)
                itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
            else
                itemBinding.tvPl.setTextColor(appContext.getColor(R.color.color_red_price))

            // Shows the open price and the current quote joined by a separator character, both at
            // the symbol's decimalDigits. posType 1 compares against bidWithSpread and any other
            // type against askWithSpread; with 3 digits, posPrice 1.2 and a bid of 1.25 the two
            // parts read 1.200 and 1.250.
            itemBinding.tvPrice.text =
                String.format(Locale.US, "%." + trade.symbol1.decimalDigits + "f", trade.posPrice) + " " + "\u21E2" + " " +
                        String.format(
                            Locale.US,
                            "%." + trade.symbol1.decimalDigits + "f",
                            if (trade.posType == 1) symbol.bidWithSpread else symbol.askWithSpread
                        )
            itemBinding.tvTicket.text = "${trade.ticketID}"
            itemBinding.tvTime.text = trade.posDate
            // SL and TP text comes from strSL and strTP only when the position has managed orders;
            // otherwise both show "---".
            if(trade.mManageOrdersList.isNotEmpty())itemBinding.tvSl.text = trade.strSL else itemBinding.tvSl.text = "---"
            if(trade.mManageOrdersList.isNotEmpty())itemBinding.tvTp.text = trade.strTP else itemBinding.tvTp.text = "---"
            // Positions never show an expiry; it is hidden here because the same layout is reused
            // for order rows that do.
            itemBinding.tvExpiry.visibility = View.GONE
            // The comment line is visible only for a non-empty posComment and is wrapped by the
            // comment_format string.
            if (trade.posComment.isEmpty()){
                itemBinding.tvComment.visibility = View.GONE
            }
            else{
                itemBinding.tvComment.visibility = View.VISIBLE
                itemBinding.tvComment.text = String.format(appContext.getString(R.string.comment_format), trade.posComment)
            }
        }

        /**
         * Fills the shared cell for a pending or SL/TP order: SL/TP levels, a live quote in the
         * P/L slot, amount with price or linked ticket, order id, date, name line, expiry and
         * comment.
         */
        @SuppressLint("SetTextI18n")
        fun fillOrderCell(order: Trade) {

            val symbol = order.symbol1
            // Light blue is the default colour for the type word when no branch below replaces it.
            var secondWordColor = appContext.getColor(R.color.light_blue)

            val symbolName = symbol?.let { "${it.name}," } ?: appContext.getString(R.string.no_privilege)
            // order type 5 is an SL/TP order
            val posTypeSt = if (order.orderType != 5) order.stringFromLimitType else appContext.getString(R.string.history_sltp)


            // An SL or TP of exactly 0.0 is treated as unset and shown as "---"; otherwise it is
            // printed at the symbol's decimalDigits.
            itemBinding.tvSl.text = if(order.SL != 0.0)String.format(Locale.US, "%." + symbol.decimalDigits + "f", order.SL) else "---"
            itemBinding.tvTp.text = if(order.TP != 0.0)String.format(Locale.US, "%." + symbol.decimalDigits + "f", order.TP) else "---"

            // The P/L slot shows a live quote instead of profit. Types 1 and 2 show askWithSpread
            // with a blue type word; types 3 and 4 show bidWithSpread in red. Each quote is
            // coloured by the symbol's change status for that side.
            when(order.orderType){
                1, 2 -> {
                    secondWordColor = appContext.getColor(R.color.light_blue)
                    itemBinding.tvPl.text = AppManager.instance.formatPrice(order.symbol1.askWithSpread, symbol)
                    itemBinding.tvPl.setTextColor(order.symbol1.getTextColor(order.symbol1.askChangeStatus))
                }
                3, 4 -> {
                    secondWordColor = appContext.getColor(R.color.color_red_price)
                    itemBinding.tvPl.text = AppManager.instance.formatPrice(order.symbol1.bidWithSpread, symbol)
                    itemBinding.tvPl.setTextColor(order.symbol1.getTextColor(order.symbol1.bidChangeStatus))
                }
                else ->{
                    // Other order types take their side from the linked position: posType 1 shows
                    // the bid in blue, posType 2 the ask in red. If no position matches
                    // posTicketID, tvPl is not written here.
                    if(order.posTicketID > 0){
                        val position = AppManager.instance.getPositionByTicketId(order.posTicketID)
                        position?.let {
                            when(position.posType){
                                1 ->{
                                    secondWordColor = appContext.getColor(R.color.light_blue)
                                    itemBinding.tvPl.text = AppManager.instance.formatPrice(order.symbol1.bidWithSpread, symbol)
                                    itemBinding.tvPl.setTextColor(order.symbol1.getTextColor(order.symbol1.bidChangeStatus))
                                }
                                2 -> {
                                    secondWordColor = appContext.getColor(R.color.color_red_price)
                                    itemBinding.tvPl.text = AppManager.instance.formatPrice(order.symbol1.askWithSpread, symbol)
                                    itemBinding.tvPl.setTextColor(order.symbol1.getTextColor(order.symbol1.askChangeStatus))
                                }
                            }
                        }
                    }
                }
            }
            // Orders carry no commission, so the slot always shows "---".
            itemBinding.tvCommission.text = "---"
            // Type 5 shows amount plus the linked position ticket; other types show amount plus
            // order price. With validLotsLocation 2, amount 1, decimalDigits 5 and orderPrice
            // 1.2345 the numbers read 1.00 and 1.23450.
            if(order.orderType == 5) {
                itemBinding.tvPrice.text = String.format(
                    Locale.US,
                    "%." + AppManager.instance.validLotsLocation + "f",
                    order.orderAmount
                ) + " " + appContext.getString(R.string.order_at_ticketID) + " " + order.posTicketID
            }else{
                itemBinding.tvPrice.text = String.format(
                    Locale.US,
                    "%." + AppManager.instance.validLotsLocation + "f",
                    order.orderAmount
                ) + " " + appContext.getString(R.string.trade_at) + " " + String.format(
                    Locale.US,
                    "%." + order.symbol1.decimalDigits + "f",
                    order.orderPrice
                )
            }
            itemBinding.tvTicket.text = "${order.orderId}"
            itemBinding.tvTime.text = order.orderDate


            val nameText = SpannableStringBuilder()
            val firstWordContent =
                SpannableString("$symbolName ")
            firstWordContent.setSpan(
                ForegroundColorSpan(
                    if (prefs.pull(
                            "is_night_mode", false
                        )
                    ) appContext.getColor(R.color.white) else appContext.getColor(R.color.black)
                ),
                0,
                symbolName.length,
                0
            )
            nameText.append(firstWordContent)

            val secondWordContent = SpannableString(posTypeSt)
            secondWordContent.setSpan(
                ForegroundColorSpan(secondWordColor),
                0,
                secondWordContent.length,
                0
            )
            nameText.append(secondWordContent)

            val isArabic = AppManager.instance.currentLanguage().equals("ar", true)
            if (isArabic) {
                nameText.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                    0,
                    nameText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            itemBinding.tvName.setText(nameText, TextView.BufferType.SPANNABLE)

            // Expiry is visible only when expiryDate is non-empty, formatted through
            // expiry_date_format.
            if (order.expiryDate.isEmpty()){
                itemBinding.tvExpiry.visibility = View.GONE
            }
            else{
                itemBinding.tvExpiry.visibility = View.VISIBLE
                itemBinding.tvExpiry.text = String.format(appContext.getString(R.string.expiry_date_format), order.expiryDate)
            }

            if (order.orderComment.isEmpty()){
                itemBinding.tvComment.visibility = View.GONE
            }
            else{
                itemBinding.tvComment.visibility = View.VISIBLE
                itemBinding.tvComment.text = String.format(appContext.getString(R.string.comment_format), order.orderComment)
            }
        }
    }


    /**
     * Nested rather than inner, so click handlers that need filteredTrades are attached in
     * onBindViewHolder. The header row's isChecked holds the select-all state.
     */
    class PositionHeaderHolder(val itemBinding: PositionHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(header: Trade) {

            // When the current server's showCloseItems is false, both the select and close
            // controls are hidden.
            if(!ServersRepository.getCurrentServer().showCloseItems){
                itemBinding.tvSelect.visibility = View.GONE
                itemBinding.tvClose.visibility = View.GONE
            }

            // The label offers the opposite action: unselect all while the header is checked,
            // select all otherwise.
            if(header.isChecked)
                itemBinding.tvSelect.text = appContext.getString(R.string.un_select_all)
            else
                itemBinding.tvSelect.text = appContext.getString(R.string.select_all)
        }
    }

    class OrderHeaderHolder(val itemBinding: OrderHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(header: Trade) {

            if(header.isChecked)
                itemBinding.tvSelect.text = appContext.getString(R.string.un_select_all)
            else
                itemBinding.tvSelect.text = appContext.getString(R.string.select_all)
        }
    }

    /**
     * The empty row has nothing to bind; its layout alone is shown.
     */
    class EmptyViewHolder(val itemBinding: DealsEmptyItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(trade: Trade) {
        }
    }


    /**
     * Copies of the rows last shown. They are copies so that later field changes on the live Trade
     * objects, such as isChecked, do not also change the snapshot DiffUtil compares against.
     */
    private var oldTrades = arrayListOf<Trade>()
    /**
     * Rows currently displayed; every position passed to binding, view type and sticky-header
     * lookups indexes into this list.
     */
    var filteredTrades = arrayListOf<Trade>()
    /**
     * Substring setDeals matches symbol names against, ignoring case; getFilter uses its own
     * constraint and never updates this field.
     */
    var query = ""
    /**
     * Set by setDeals to the index of the TYPE_ORDER_HEADER row in the filtered list; left
     * unchanged when no such row exists.
     */
    var order_header_position = 2
    private var recyclerViewState: Parcelable? = null

    /**
     * filteredTrades starts as the same list object as trades, not a copy, while oldTrades gets
     * copies of each row.
     */
    init {
        filteredTrades = trades
        for (trade in filteredTrades) {
            oldTrades.add(trade.copy())
        }
    }


    /**
     * Maps a viewType, which is the ordinal of a DealsItemType, to its binding and holder; an
     * unknown ordinal throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return  when {
            viewType == DealsItemType.TYPE_ITEM.ordinal -> {
                val itemBinding = PositionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PositionViewHolder(itemBinding)
            }
            viewType == DealsItemType.TYPE_POSITION_HEADER.ordinal -> {
                val itemBinding = PositionHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PositionHeaderHolder(itemBinding)
            }
            viewType == DealsItemType.TYPE_ORDER_HEADER.ordinal -> {
                val itemBinding = OrderHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OrderHeaderHolder(itemBinding)
            }
            viewType == DealsItemType.TYPE_EMPTY_ITEM.ordinal -> {
                val itemBinding = DealsEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(itemBinding)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {

        when (viewHolder) {
            is PositionViewHolder -> {
                viewHolder.bind(filteredTrades[position])
            }
            is PositionHeaderHolder -> {
                viewHolder.bind(filteredTrades[position])
                // A tap flips the header's flag and copies it onto every row with a positive
                // ticketID, then redraws all rows so their checkboxes follow. position here is the
                // value captured when this header was bound.
                viewHolder.itemBinding.tvSelect.setOnClickListener {
                    filteredTrades[position].isChecked = !filteredTrades[position].isChecked
                    for (trade in filteredTrades){
                        if(trade.ticketID > 0){
                            trade.isChecked = filteredTrades[position].isChecked
                        }
                    }
                    viewHolder.bind(filteredTrades[position])
                    notifyDataSetChanged()
                }

                viewHolder.itemBinding.tvClose.setOnClickListener {
                    // The whole displayed list is passed, including header and order rows; the
                    // listener decides what to close.
                    positionCloseClickListener.onCloseClickListener(filteredTrades)
                }
            }
            is OrderHeaderHolder -> {
                viewHolder.bind(filteredTrades[position])
                // Same toggle as the position header, but applied to rows with a positive orderId.
                // The header moves as positions come and go, so its index is read at the tap.
                viewHolder.itemBinding.tvSelect.setOnClickListener {
                    val position = viewHolder.bindingAdapterPosition
                    filteredTrades[position].isChecked = !filteredTrades[position].isChecked
                    for (trade in filteredTrades){
                        if(trade.orderId > 0){
                            trade.isChecked = filteredTrades[position].isChecked
                        }
                    }
                    viewHolder.bind(filteredTrades[position])
                    notifyDataSetChanged()
                }

                viewHolder.itemBinding.tvClose.setOnClickListener {
                    // Like the position close, the full displayed list is passed to the order
                    // close listener.
                    orderCloseClickListener.onOrderCloseClickListener(filteredTrades)
                }
            }
            is EmptyViewHolder -> {
                viewHolder.bind(filteredTrades[position])
            }
        }
    }

    override fun getItemCount() = filteredTrades.size

    /**
     * The view type is the ordinal of the row's itemType, matching the checks in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = filteredTrades[position].itemType.ordinal

    /**
     * Applies query to the new list, diffs the previous snapshot against the result, stores the
     * new full list, rebuilds the snapshot and records the order header index, then dispatches the
     * diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDeals(trades: List<Trade>) {

        filteredTrades.clear()
        for (trade in trades) {
            if (trade.symbol1.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)))
                filteredTrades.add(trade)
        }
        // The diff must be calculated before oldTrades is cleared below, since it needs the
        // previous snapshot as its old list.
        val diffResult = DiffUtil.calculateDiff(TradeDiffCallback(oldTrades, filteredTrades))

        // When no filter has run, filteredTrades and trades can be the same list (see init). Then
        // trades.clear() also clears filteredTrades, and addAll refills it with every trade,
        // ignoring the query.
        this.trades.clear()
        oldTrades.clear()
        this.trades.addAll(trades)
        // The snapshot is rebuilt from the filtered rows, the same list dispatched to the view, so
        // the next diff starts from what is displayed.
        for ((i, trade) in filteredTrades.withIndex()) {
            oldTrades.add(trade.copy())
            if(trade.itemType == DealsItemType.TYPE_ORDER_HEADER){
                order_header_position = i
            }
        }
        // Scroll state is saved before the diff is dispatched and restored right after, so row
        // insertions or removals do not shift what the user is looking at.
        recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
        diffResult.dispatchUpdatesTo(this)
        recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)

    }

    /**
     * Filters trades by symbol name on a worker thread and swaps in the result on the main thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchQuery = constraint.toString()

                // This runs on a worker thread: it reads a copy of trades, and only publishResults
                // changes filteredTrades, on the main thread. An empty query keeps every row; any
                // search text keeps only rows whose symbol name contains it, ignoring case. Header
                // and empty rows need a symbol name that matches too.
                val allTrades = ArrayList(trades)
                val filtered = if (searchQuery.isEmpty()) {
                    allTrades
                } else {
                    val filteredList = ArrayList<Trade>()
                    for (trade in allTrades) {
                        if (trade.symbol1.name.lowercase(Locale.ROOT)
                                .contains(searchQuery.lowercase(Locale.ROOT))
                        ) {
                            filteredList.add(trade)
                        }
                    }
                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // After any filter run filteredTrades is a new list distinct from trades, because
                // performFiltering always copies trades, even for an empty query.
                filteredTrades = results?.values as ArrayList<Trade>
                notifyDataSetChanged()

                // The snapshot is rebuilt so the next setDeals diffs against the filtered rows now
                // shown.
                oldTrades.clear()
                for (trade in filteredTrades) {
                    oldTrades.add(trade.copy())
                }
            }
        }
    }

    /**
     * Positions at or past the end of filteredTrades return false instead of throwing; both
     * position and order header rows stick.
     */
    override fun isStickyHeader(position: Int): Boolean {
        if(position >= filteredTrades.size)
            return false
        else if(filteredTrades[position].itemType == DealsItemType.TYPE_POSITION_HEADER)
            return true
        else if(filteredTrades[position].itemType == DealsItemType.TYPE_ORDER_HEADER)
            return true
        return false
    }

}
