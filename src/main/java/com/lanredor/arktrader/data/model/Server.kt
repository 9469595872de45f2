package com.lanredor.arktrader.data.model

/**
 * One entry of the server list: the broker's REST base URL (url), its Redis host:port (redisUrl)
 * with the encrypted Redis password (redisPW), and the broker's display settings. isHeader rows
 * are the list's section titles, not servers.
 */
class Server {
    var companyName: String = ""
    var companyLogo: String = ""
    var url: String = ""
    var redisUrl: String = ""
    var redisPW: String = ""
    var chartUrl: String = ""
    var afterLoginMessage: String = ""
    var realAccountURL: String = ""
    var demoParentUserID: String = "-1"
    var externalDeposit: Boolean = false
    var onlineDepositURL: String = ""
    var commissionAsPremium: Boolean = false
    /**
     * Unlike the other flags here, this one is on unless the server says otherwise.
     */
    var showCloseItems: Boolean = true
    var hideTotalCommissions: Boolean = false
    var isRecommend: Boolean = false
    var isHeader: Boolean = false
    var isSelected: Boolean = false
}
