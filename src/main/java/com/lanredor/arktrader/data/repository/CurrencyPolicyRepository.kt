/*
 * Keeps the server's list of per-symbol spreads and copies each entry's bid and ask spreads onto
 * the matching loaded Symbol, then calls refreshBidAskValues on it. The list is replaced before
 * the copy runs, so listeners of GetCurrencyPolicies see symbols that already carry the new
 * spreads.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.lanredor.arktrader.utils.NotificationService

/** The broker's spreads per symbol. */
object CurrencyPolicyRepository {
    var mCurrencyPolicyList = arrayListOf<CurrencyPolicy>()

    /** Posts GetCurrencyPolicies; symbols already loaded get their spreads at once. */
    fun getCurrencyPolicies() {
        RetrofitClient.apiInterface.getCurrencyPolicies().send(null) { body ->
            mCurrencyPolicyList = body.data ?: arrayListOf()
            setCurrencyPolicyToSymbols()
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetCurrencyPolicies", "")
        }
    }

    /**
     * Can run again at any time; policies whose symbol is not loaded yet are skipped, so calling
     * this after the symbols arrive fills those in.
     */
    fun setCurrencyPolicyToSymbols() {
        for (policy in mCurrencyPolicyList) {
            SymbolsRepository.getSymbolById(policy.symbolId)?.let {
                it.bidSpread = policy.bidSpread
                it.askSpread = policy.askSpread
                it.refreshBidAskValues()
            }
        }
    }
}
