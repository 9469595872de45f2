package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.FinancialStanding
import com.lanredor.arktrader.utils.NotificationService

/** The selected account's financial standing; its open trades load with it. */
object FSRepository {
    /**
     * Falls back to a default FinancialStanding when the server sends no data, so it is never
     * null.
     */
    var mFs = FinancialStanding()

    /**
     * Posts GetFS (and LoginSuccess when it completes a login), then loads the account's open
     * trades; the callback answers once those are in too.
     */
    fun getFinancialStanding(callback: RequestCallBack?, fromLogin: Boolean = false) {
        RetrofitClient.apiInterface.getFinancialStanding(AppManager.instance.loggedInUserId).send(callback) { body ->
            mFs = body.data ?: FinancialStanding()
            // Posted before the trades load, so listeners may still see the previous trade lists.
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetFS", "")
            // fromLogin defaults to false, so only the login path posts LoginSuccess.
            if (fromLogin) {
                NotificationService.instance.postNotification("com.lanredor.arktrader.LoginSuccess", "")
            }
            // Chained inside the success block, so trades load only after the standing did. If
            // GetFS fails, no trade request is made.
            TradesRepository.getTrades(callback)
        }
    }
}
