/*
 * Shows a trading history list in a RecyclerView as one row per History record followed by one
 * summary footer that totals the rows currently shown. setData refills the adapter's own list in
 * place, and the Filter narrows it by currency name into historyFilterList, which both row binding
 * and the footer read. Each row is formatted by its history type (open, close, money, entry,
 * SL/TP), while the footer sums money movements, profit and commissions. Text, colors and labels
 * also depend on global state read at bind time: the night-mode preference, the current server's
 * flags, the current language and user.
 */
package com.lanredor.arktrader.view.adapter

import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp.Companion.appContext
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.repository.ServersRepository.getCurrentServer
import com.lanredor.arktrader.databinding.HistoryItemBinding
import com.lanredor.arktrader.databinding.HistorySummaryBinding

import java.math.BigDecimal
import java.util.Locale

/**
 * Filterable lets a search box narrow the rows by currency name; the footer then totals only the
 * matching rows.
 */
class HistoryAdapter(private val histories: ArrayList<History> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Starts as the very same object as histories. An empty filter keeps it that way, and any
     * non-empty filter replaces it with a separate list.
     */
    private var historyFilterList = histories
    /**
     * Last constraint published by the filter, kept so that setData can apply the same search to
     * new rows.
     */
    private var constraint: CharSequence? = ""

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
    }

    /**
     * Only the two view types returned by getItemViewType are ever requested, so the else branch
     * is reached only if a new type is added without a holder for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val layoutItemBinding = HistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                HistoryItemViewHolder(layoutItemBinding)
            }
            TYPE_FOOTER -> {
                val layoutItemBinding = HistorySummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                HistorySummaryViewHolder(layoutItemBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The footer sits one past the last filtered row. With three rows, positions 0 to 2 are items
     * and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == historyFilterList.size) {
            TYPE_FOOTER
        } else TYPE_ITEM
    }


    /**
     * The extra slot for the footer means the count is never zero: an empty or fully filtered list
     * still shows a summary of zeros.
     */
    override fun getItemCount(): Int {
        return historyFilterList.size + 1
    }

    /**
     * The footer receives the whole filtered list, not one row, so its totals follow the current
     * search.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryItemViewHolder) {
            holder.bind(historyFilterList[position])
        } else if (holder is HistorySummaryViewHolder) {
            holder.bind(historyFilterList)
        }
    }

    /**
     * Replaces the contents in place instead of swapping the reference. An empty filter points
     * historyFilterList at this same object, so it sees the new rows. A list set by an earlier
     * non-empty filter is a separate one, so that filter runs again on the new rows.
     */
    fun setData(list: List<History>) {
        histories.clear()
        histories.addAll(list)
        notifyDataSetChanged()
        if (historyFilterList !== histories) filter.filter(constraint)
    }

    class HistoryItemViewHolder(private val itemBinding: HistoryItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(history: History) {
            // Default text color for this row. Each history-type branch below may replace it
            // before it is applied.
            var color = if (prefs.pull("is_night_mode", false)) {
                appContext.getColor(R.color.white)
            } else {
                appContext.getColor(R.color.black)
            }
            // Long press and tap both toggle the detail section. The new state is written to
            // history.isExpanded so that a recycled view restores it at the end of bind.
            itemBinding.clParent.isLongClickable = true


            itemBinding.clParent.setOnLongClickListener {
                if (itemBinding.layoutBottom.visibility == View.GONE) {
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = View.GONE
                    history.isExpanded = false
                }
                true
            }
            itemBinding.clParent.setOnClickListener {
                if (itemBinding.layoutBottom.visibility == View.GONE) {
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = View.GONE
                    history.isExpanded = false
                }
            }

            // Servers that treat commission as a premium relabel the commission field here and
            // change several labels and totals further down.
            if (getCurrentServer().commissionAsPremium) {
                itemBinding.labelComm.text = appContext.getString(R.string.premium_label)
            } else {
                itemBinding.labelComm.text = appContext.getString(R.string.label_comm)
            }
            // Reset first because holders are reused. Only some branches below set SL and TP, so a
            // recycled row would otherwise keep the previous record's values.
            itemBinding.tvSl.text = "---"
            itemBinding.tvTp.text = "---"
            // An empty openDate means the record has no linked opening position, so the raw time,
            // id and single commission are shown without prefixes.
            if (history.openDate.isEmpty()) {
                itemBinding.tvOpenTime.text = ""
                itemBinding.tvTime.text = history.dateTime
                itemBinding.tvTicket.text = history.id.toString()
                itemBinding.tvCommission.text = history.commission2
            } else {
                itemBinding.tvOpenTime.text = "${appContext.getString(R.string.open_time_string)}: ${history.openDate}"
                itemBinding.tvTime.text = "${appContext.getString(R.string.close_time_string)}: ${history.dateTime}"
                // The ticket shows this record's id followed by the id of the position it closes,
                // for example "1042 (L-#1001)".
                itemBinding.tvTicket.text = "${history.id} (L-#${history.openPositionId})"
                // When exactly one of the two commissions is zero, only the nonzero one is shown.
                // When both are nonzero, the text gives both, the opening one marked with "O:".
                if (history.commission == 0.0 || history.openPositionCommission == 0.0) {
                    if (history.commission == 0.0 && history.openPositionCommission != 0.0) {
                        itemBinding.tvCommission.text = history.openPositionCommission2
                    } else if (history.commission != 0.0 && history.openPositionCommission == 0.0) {
                        itemBinding.tvCommission.text = history.commission2
                    } else if (history.commission == -0.0) {
                        itemBinding.tvCommission.text = "0.00"
                    } else {
                        itemBinding.tvCommission.text = history.commission2
                    }
                } else {
                    itemBinding.tvCommission.text = "${history.commission2} (O: ${history.openPositionCommission2})"
                }
            }

            itemBinding.tvComment.text = "${appContext.getString(R.string.history_comment)}: ${history.comment}"
            if (history.comment.isEmpty()) {
                itemBinding.tvComment.visibility = View.GONE
            } else {
                itemBinding.tvComment.visibility = View.VISIBLE
            }

            // Builds a format such as "%.2f" when validLotsLocation is 2, so an amount of 1.5
            // shows as "1.50". Locale.US keeps a dot as the decimal separator whatever the device
            // locale.
            val lotsFormat = "%.${AppManager.instance.validLotsLocation}f"
            val displayLots = String.format(Locale.US, lotsFormat, history.amount)
            // Open records show opened and closed lots together, for example "1.00/0.50", and the
            // open price in the SL slot.
            if (history.historyType == HistoryType.OPEN.value) {
                val openLots = String.format(Locale.US, lotsFormat, history.amount)
                val closeLots = String.format(Locale.US, lotsFormat, history.closeAmount)

                val lotsString = "$openLots/$closeLots"

                val tradeType: String
                val textColor: Int
                if (history.type.equals("Buy", true)) {
                    tradeType = appContext.getString(R.string.buy)
                    textColor = appContext.getColor(R.color.light_blue)
                } else {
                    textColor = appContext.getColor(R.color.color_red_price)
                    tradeType = appContext.getString(R.string.sell)
                }
                colorText(
                    "${history.currencyName}, ",
                    "${appContext.getString(R.string.type_new)} $tradeType $lotsString",
                    itemBinding.tvName,
                    textColor
                )
                itemBinding.tvSl.text = history.openPrice2
                itemBinding.tvPl.text = ""
                // A comment containing "transfer" in any letter case replaces the buy/sell title
                // with a red transfer title that shows only the amount.
                if (history.comment.contains("transfer", true)) {
                    color = appContext.getColor(R.color.color_red_price)
                    colorText(
                        "${history.currencyName}, ",
                        "${appContext.getString(R.string.transfer)} ${
                            String.format(Locale.US, lotsFormat, history.amount)
                        }",
                        itemBinding.tvName,
                        color
                    )
                }
            } else if (history.historyType == HistoryType.CLOSE.value) {
                var pl = history.closeProfit
                if (getCurrentServer().commissionAsPremium) {
                    if (!history.openPositionCommission2.equals("---", true)) {
                        pl += history.openPositionCommission2.toDouble()
                    }
                    if (!history.commission2.equals("---", true)) {
                        pl += history.commission2.toDouble()
                    }
                }
                // Only a strictly positive result is blue, so a P/L of exactly zero is shown in
                // red.
                if (pl > 0) {
                    itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
                } else {
                    itemBinding.tvPl.setTextColor(appContext.getColor(R.color.color_red_price))
                }
                // The close title uses closeAmount, which for a partial close can differ from the
                // original amount.
                val displayCloseLots =
                    String.format(Locale.US, lotsFormat, history.closeAmount)
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                    BigDecimal(pl),
                    history.userCurrencyBidPrice
                )
                val tradeType: String
                val textColor: Int
                if (history.type.equals("Buy", true)) {
                    tradeType = appContext.getString(R.string.buy)
                    textColor = appContext.getColor(R.color.light_blue)
                } else {
                    tradeType = appContext.getString(R.string.sell)
                    textColor = appContext.getColor(R.color.color_red_price)
                }
                colorText(
                    "${history.currencyName}, ",
                    "${appContext.getString(R.string.type_close)} $tradeType $displayCloseLots",
                    itemBinding.tvName,
                    textColor
                )
                // For closed trades the SL and TP slots hold the open and close prices instead.
                itemBinding.tvSl.text = history.openPrice2
                itemBinding.tvTp.text = history.closePrice2
                if (history.comment.contains("transfer", true)) {
                    color = appContext.getColor(R.color.color_red_price)
                    colorText(
                        "${history.currencyName}, ",
                        "${appContext.getString(R.string.transfer)} $displayCloseLots",
                        itemBinding.tvName,
                        color
                    )
                }
            } else if (history.historyType == HistoryType.MONEY.value) {
                // Money records start with the raw amount. The branches below may flip the sign,
                // and the final text decides the P/L color.
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                    BigDecimal(history.amount),
                    history.userCurrencyBidPrice
                )
                var type = ""
                // Maps the server's type string to a localized title and color. Adjustment keeps
                // the default text color, and an unknown type leaves the title empty.
                when (history.type) {
                    "Deposit" -> {
                        type = appContext.getString(R.string.history_deposit)
                        color = appContext.getColor(R.color.light_blue)
                    }

                    "Withdrawal" -> {
                        type = appContext.getString(R.string.history_withdrawal)
                        color = appContext.getColor(R.color.color_red_price)
                    }

                    "Adjustment" -> {
                        type = appContext.getString(R.string.history_adjustment)
                    }

                    "CreditIn" -> {
                        type = appContext.getString(R.string.history_credit_in)
                        color = appContext.getColor(R.color.light_blue)
                    }

                    "CreditOut" -> {
                        type = appContext.getString(R.string.history_credit_out)
                        color = appContext.getColor(R.color.color_red_price)
                    }

                    "Credit" -> {
                        type = appContext.getString(R.string.history_credit)
                        color = appContext.getColor(R.color.light_blue)
                    }

                }
                // Transfers add a suffix to the title and are always blue, overriding the red used
                // for withdrawals.
                if (history.comment.contains("transfer", true)) {
                    type = String.format("%s (%s)", type, appContext.getString(R.string.transfer))
                    color = appContext.getColor(R.color.light_blue)
                }
                itemBinding.tvName.text = type
                // CreditOut and Withdrawal amounts are negated before formatting, so 100.0 is
                // formatted from -100.0. CreditIn and CreditOut also drop the transfer suffix set
                // above.
                if (history.type.equals("CreditIn", true)) {
                    type = appContext.getString(R.string.history_credit_in)
                    color = appContext.getColor(R.color.light_blue)
                    itemBinding.tvName.text = type
                } else if (history.type.equals("CreditOut", true)) {
                    type = appContext.getString(R.string.history_credit_out)
                    color = appContext.getColor(R.color.color_red_price)
                    itemBinding.tvName.text = type
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                        BigDecimal(history.amount * -1),
                        history.userCurrencyBidPrice
                    )
                } else if (history.type.equals("Withdrawal", true)) {
                    color = appContext.getColor(R.color.color_red_price)
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                        BigDecimal(history.amount * -1),
                        history.userCurrencyBidPrice
                    )
                }
                // Premium servers rename deposits, withdrawals and credits. Because this runs
                // last, these titles replace any earlier title, including the transfer suffix.
                if (getCurrentServer().commissionAsPremium) {
                    if (history.type.equals("Deposit", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_advance)
                    }
                    if (history.type.equals("Withdrawal", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_refund)
                    }
                    if (history.type.equals("CreditIn", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_trust_in)
                    }
                    if (history.type.equals("CreditOut", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_trust_out)
                    }
                }
                // This is the only place the money title gets its color. Every change above only
                // updates the variable.
                itemBinding.tvName.setTextColor(color)
                try {
                    // The P/L color is taken from the formatted text, not from the number: text
                    // that starts with "-" is red and anything else is blue.
                    if (!itemBinding.tvPl.text.toString().startsWith("-")) {
                        itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
                    } else {
                        itemBinding.tvPl.setTextColor(appContext.getColor(R.color.color_red_price))
                    }
                } catch (e: NumberFormatException) {
                    Log.d("tvPl", "e.message")
                }
            } else if (history.historyType == HistoryType.ENTRY.value || history.historyType == HistoryType.SLTP.value) {
                // A price of zero or less means no stop loss or take profit was set, so a dash is
                // shown.
                if (history.orderSLPrice > 0.0) {
                    itemBinding.tvSl.text = history.orderSLPrice2
                } else {
                    itemBinding.tvSl.text = "---"
                }
                if (history.orderTPPrice > 0.0) {
                    itemBinding.tvTp.text = history.orderTpPrice
                } else {
                    itemBinding.tvTp.text = "---"
                }
                if (history.historyType == HistoryType.ENTRY.value) {
                    var type = ""
                    // The four pending order kinds are matched exactly. Any other type leaves the
                    // title part empty and keeps the default color.
                    when (history.type) {
                        "Buy Limit" -> {
                            type = appContext.getString(R.string.trade_buy_limit)
                            color = appContext.getColor(R.color.light_blue)
                        }

                        "Buy Stop" -> {
                            type = appContext.getString(R.string.trade_buy_stop)
                            color = appContext.getColor(R.color.light_blue)
                        }

                        "Sell Limit" -> {
                            type = appContext.getString(R.string.trade_sell_limit)
                            color = appContext.getColor(R.color.color_red_price)
                        }

                        "Sell Stop" -> {
                            type = appContext.getString(R.string.trade_sell_stop)
                            color = appContext.getColor(R.color.color_red_price)
                        }
                    }
                    itemBinding.tvName.text = "${history.currencyName}, $type $displayLots @${history.openPrice2}"
                    colorText(
                        "${history.currencyName}, ",
                        "$type $displayLots @${history.openPrice2}",
                        itemBinding.tvName,
                        color
                    )
                } else {
                    // SL/TP change records use a fixed title and the default text color.
                    val type = appContext.getString(R.string.history_sltp)
                    itemBinding.tvName.text = "${history.currencyName}, $type $displayLots"
                    colorText(
                        "${history.currencyName}, ",
                        "$type $displayLots",
                        itemBinding.tvName,
                        color
                    )
                }
                // Cleared because pending and SL/TP records have no profit. Only deleted orders
                // fill this slot with a status.
                itemBinding.tvPl.text = ""

                // For a deleted order, the comment decides the status: a comment containing
                // "filled" in any letter case shows the filled label in blue, and any other
                // comment shows the cancelled label in red.
                if (history.deleted) {
                    if (history.comment.lowercase(Locale.getDefault()).contains("filled")) {
                        itemBinding.tvPl.text = appContext.getString(R.string.history_plDesc_filled)
                        itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
                    } else {
                        itemBinding.tvPl.text = appContext.getString(R.string.history_PLDesk_cancelled)
                        itemBinding.tvPl.setTextColor(appContext.getColor(R.color.color_red_price))
                    }
                }

            }
            // For Arabic the title is right-aligned. colorText also sets an opposite-alignment
            // span for the same language.
            if (AppManager.instance.currentLanguage().equals("ar",true)) {
                itemBinding.tvName.gravity= Gravity.RIGHT
            }

            // Reapplies the stored expanded state so a reused view does not keep the previous
            // record's state.
            if (history.isExpanded) {
                itemBinding.layoutBottom.visibility = View.VISIBLE
            } else {
                itemBinding.layoutBottom.visibility = View.GONE
            }
        }


        /**
         * Builds a two-color title: the symbol part uses the night-mode text color and the
         * type/amount part uses typeColor. The result replaces whatever text the view had.
         */
        private fun colorText(symbolName: String, typeAmount: String, textView: TextView, typeColor: Int) {
            val ssb = SpannableStringBuilder()

            // A space is appended after the symbol. The span below covers only symbolName.length
            // characters, so that space stays uncolored.
            val spName = SpannableString("$symbolName ")
            var nameColor = if (prefs.pull("is_night_mode", false)) {
                appContext.getColor(R.color.white)
            } else {
                appContext.getColor(R.color.black)
            }
            spName.setSpan(ForegroundColorSpan(nameColor), 0, symbolName.length, 0)
            ssb.append(spName)

            // The span covers the whole type/amount string, so all of it takes one color.
            val sbType = SpannableString(typeAmount).apply {
                setSpan(ForegroundColorSpan(typeColor), 0, length, 0)
            }
            ssb.append(sbType)


            // The alignment span covers the whole builder, from 0 to its full length, so both
            // colored parts are aligned together.
            if (AppManager.instance.currentLanguage().equals("ar",true)) {
                ssb.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            textView.setText(ssb, TextView.BufferType.SPANNABLE)

        }
    }


    class HistorySummaryViewHolder(private val itemBinding: HistorySummaryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Totals every row in the list it receives. Any exception, for example a commission string
         * that cannot be parsed, lands in the catch below and replaces all six values with the
         * same string resource.
         */
        fun bind(historyList: List<History>) {
            try {
                var credit = 0.0
                var deposit = 0.0
                var withdraw = 0.0
                var adjustment = 0.0
                var profit = 0.0
                var commission = 0.0
                if (historyList.isNotEmpty()) {
                    historyList.forEach { history ->

                        when (history.historyType) {
                            // Only close records add profit. Open, entry and SL/TP records add
                            // nothing here, though any of them can still add commission below.
                            HistoryType.CLOSE.value -> {
                                profit += history.closeProfit
                            }
                            HistoryType.MONEY.value -> {
                                // Withdrawals are summed as stored, with no sign flip, unlike the
                                // row display. CreditIn adds to credit and CreditOut subtracts
                                // from the same total, so it is a net figure.
                                if (history.type.equals("Deposit", true)) {
                                    deposit += history.amount
                                } else if (history.type.equals("Withdrawal", true)) {
                                    withdraw += history.amount
                                } else if (history.type.equals("Adjustment", true)) {
                                    adjustment += history.amount
                                } else if (history.type.equals("CreditIn", true)) {
                                    credit += history.amount
                                } else if (history.type.equals("CreditOut", true)) {
                                    credit -= history.amount
                                }
                            }
                        }
                        // Commission is summed from the formatted commission2 text, not the raw
                        // number. In premium mode it is also folded into profit, matching the
                        // per-row P/L.
                        if (history.commission != 0.0) {
                            commission += history.commission2.toDouble()
                            if (getCurrentServer().commissionAsPremium) {
                                profit += history.commission2.toDouble()
                            }

                        }
                        // Example: a close row with opening commission -1.0 whose open row, with
                        // commission -1.0, is also in the list adds -1.0 from each row, giving
                        // -2.0 in total. If the open row has been filtered out, the close row's
                        // opening commission is added instead, so the total is still -2.0.
                        if (history.openPositionCommission != 0.0) {
                            // Count the opening commission only when the opening entry is not in the list itself
                            var positionHistory = historyList.find { it.id == history.openPositionId }

                            if (positionHistory == null) {
                                commission += history.openPositionCommission2.toDouble()
                                if (getCurrentServer().commissionAsPremium) {
                                    profit += history.openPositionCommission2.toDouble()
                                }
                            }
                        }
                    }
                } else {
                    credit = 0.0
                    deposit = 0.0
                    withdraw = 0.0
                    adjustment = 0.0
                    profit = 0.0
                    commission = 0.0
                }

                // "%,12.2f" groups thousands, keeps two decimals and pads to width 12. For
                // example, 1234.5 becomes "    1,234.50".
                itemBinding.tvCredit.text = String.format(Locale.US, "%,12.2f", BigDecimal(credit))
                itemBinding.tvDeposit.text =
                    String.format(Locale.US, "%,12.2f", BigDecimal(deposit))
                itemBinding.tvWithdrawal.text =
                    String.format(Locale.US, "%,12.2f", BigDecimal(withdraw))
                itemBinding.tvAdjustment.text =
                    String.format(Locale.US, "%,12.2f", BigDecimal(adjustment))
                itemBinding.tvProfit.text = String.format(Locale.US, "%,12.2f", BigDecimal(profit))
                itemBinding.tvCommission.text =
                    String.format(Locale.US, "%,12.2f", BigDecimal(commission))
                // The row is hidden when the server flag is set. This code never sets it visible
                // again.
                if (getCurrentServer().hideTotalCommissions) {
                    itemBinding.clCommission.visibility = View.GONE
                }
                // Premium servers get different labels. setLabelCurrency runs afterwards, and when
                // the user has a currency sign it replaces these labels with its own.
                if (getCurrentServer().commissionAsPremium) {
                    itemBinding.lblCredit.text = appContext.getString(R.string.summary_trust)
                    itemBinding.lblDeposit.text = appContext.getString(R.string.summary_advance)
                    itemBinding.lblWithdrawal.text = appContext.getString(R.string.summary_refund)
                    itemBinding.lblAdjustment.text =
                        appContext.getString(R.string.history_summary_adjustment)
                    itemBinding.lblCommission.text = appContext.getString(R.string.premium_full)
                }

                setLabelCurrency()
            } catch (ex: Exception) {
                ex.printStackTrace()
                itemBinding.tvCredit.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvDeposit.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvWithdrawal.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvAdjustment.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvCommission.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvProfit.text = appContext.getString(R.string.ticket_id)
            }


        }

        /**
         * Does nothing when the user has no currency sign, so labels set earlier in bind stay as
         * they are. Otherwise all six labels are rewritten with the sign, in the premium or
         * standard wording.
         */
        fun setLabelCurrency() {
            val user = AppManager.instance.currentUser()
            if (user.currencySign.isNotEmpty()) {
                if (getCurrentServer().commissionAsPremium) {
                    itemBinding.lblProfit.text = labelWithSign(
                        appContext.getString(R.string.history_profit), user.currencySign
                    )
                    itemBinding.lblCredit.text = labelWithSign(
                        appContext.getString(R.string.history_trust), user.currencySign
                    )
                    itemBinding.lblDeposit.text = labelWithSign(
                        appContext.getString(R.string.history_advance), user.currencySign
                    )
                    itemBinding.lblWithdrawal.text = labelWithSign(
                        appContext.getString(R.string.history_refund), user.currencySign
                    )
                    itemBinding.lblAdjustment.text = labelWithSign(
                        appContext.getString(R.string.history_adjustment),
                        user.currencySign
                    )
                    itemBinding.lblCommission.text = labelWithSign(
                        appContext.getString(R.string.history_premium), user.currencySign
                    )
                } else {
                    itemBinding.lblProfit.text = labelWithSign(
                        appContext.getString(R.string.history_profit), user.currencySign
                    )
                    itemBinding.lblCredit.text = labelWithSign(
                        appContext.getString(R.string.history_credit), user.currencySign
                    )
                    itemBinding.lblDeposit.text = labelWithSign(
                        appContext.getString(R.string.history_deposit), user.currencySign
                    )
                    itemBinding.lblWithdrawal.text = labelWithSign(
                        appContext.getString(R.string.history_withdrawal), user.currencySign
                    )
                    itemBinding.lblAdjustment.text = labelWithSign(
                        appContext.getString(R.string.history_adjustment),
                        user.currencySign
                    )
                    itemBinding.lblCommission.text = labelWithSign(
                        appContext.getString(R.string.history_commission), user.currencySign
                    )
                }

            }
        }

        /**
         * The format resource takes the label as its first argument and the sign as its second, so
         * their order and placement come from the resource string.
         */
        private fun labelWithSign(label: String, sign: String): String {
            val labelWithSignFormat = appContext.getString(R.string.currency_sign_format)
            return String.format(labelWithSignFormat, label, sign)
        }
    }

    /**
     * Each call creates a new Filter object. The adapter's state it changes is historyFilterList
     * and the stored constraint.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                // This runs on a worker thread, so it reads a copy of histories and leaves
                // historyFilterList to publishResults on the main thread.
                val filtered = if (charString.isEmpty()) {
                    // An empty search returns histories itself, not a copy, so historyFilterList
                    // becomes the same object again.
                    histories
                } else {
                    val filteredList = ArrayList<History>()
                    ArrayList(histories).forEach { history ->
                        if (history.currencyName.lowercase().contains(charString.lowercase())) {
                            filteredList.add(history)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The cast requires results to be present with an ArrayList value.
                // performFiltering always returns one.
                historyFilterList = results?.values as ArrayList<History>
                // Stored only after publishing, so setData reapplies the same constraint that the
                // list currently shows.
                this@HistoryAdapter.constraint = constraint
                notifyDataSetChanged()
            }
        }
    }
}
