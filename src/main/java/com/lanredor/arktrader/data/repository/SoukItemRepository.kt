package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.utils.NotificationService

/** The e-souk catalogue, the script it is browsed at (0 = top), and the cart. */
object SoukItemRepository {
    /**
     * Replaced on each fetch. A null data field leaves it empty.
     */
    var soukItems = arrayListOf<SoukItem>()
    /**
     * A fetch never touches the cart, so cart entries can outlive their catalogue item.
     */
    var cartItems = arrayListOf<SoukItem>()
    var baseScriptId = 0

    /** Posts GetSoukItems. */
    fun getSoukItems() {
        RetrofitClient.apiInterface.getSoukItems().send(null) { body ->
            soukItems = body.data ?: arrayListOf()
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetSoukItems", "")
        }
    }
}
