package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.utils.NotificationService

/**
 * The broker servers to choose from (from the URL in R.string.servers_url) and the chosen one.
 */
object ServersRepository {
    /**
     * An empty Server until getServers or selectServer runs. Readers test its fields for
     * emptiness.
     */
    private var currentServer = Server()

    fun getCurrentServer() = currentServer

    /** The list as shown: a header row before the recent and before the recommended servers. */
    var servers = arrayListOf<Server>()
    val hideOneClickLiveData = MutableLiveData(false)

    /**
     * Fetches the list and posts GetServers. The server chosen before becomes current again
     * with its full entry; with none chosen yet, the first recommended one is chosen.
     */
    fun getServers() {
        val url = ATraderApp.appContext.getString(R.string.servers_url)
        RetrofitClient.apiInterface.getServers(url).send(null) { body ->
            val list = body.data ?: arrayListOf()
            // Any server not flagged recommended counts as recent.
            val recent = list.filter { !it.isRecommend }
            val recommended = list.filter { it.isRecommend }
            val rows = arrayListOf<Server>()
            // Headers are placeholder Servers with isHeader set; isRecommend tells the second one
            // apart. A section with no servers gets no header.
            if (recent.isNotEmpty()) rows.add(Server().apply { isHeader = true })
            rows.addAll(recent)
            if (recommended.isNotEmpty()) rows.add(Server().apply { isHeader = true; isRecommend = true })
            rows.addAll(recommended)
            // Assigned only once built, so readers never see a half-built list.
            servers = rows

            // With a saved name, only that server (matched ignoring case) is picked. If it is gone
            // from the list, nothing is selected and the current server stays.
            val savedName = ATraderApp.prefs.pull("selectedServerName", "")
            // With no saved name, the first recommended server is picked, else the first of the
            // list. An empty list selects nothing.
            val server = if (savedName.isEmpty()) recommended.firstOrNull() ?: list.firstOrNull()
            else list.firstOrNull { it.companyName.equals(savedName, ignoreCase = true) }
            // Re-selecting rewrites the settings from the fresh entry, so a changed URL or Redis
            // password replaces the stored one.
            server?.let { selectServer(it) }
            // Posted even when no server was selected.
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetServers", "")
        }
    }

    /** Makes the server current and keeps it in the settings the REST client and Redis read. */
    fun selectServer(server: Server) {
        currentServer = server
        // getServers matches this name later, ignoring case, so names must stay distinct up to
        // case.
        ATraderApp.prefs.push("selectedServerName", server.companyName)
        ATraderApp.prefs.push("SELECTED_SERVER_URL", server.url)
        ATraderApp.prefs.push("SELECTED_SERVER_REDIS_HOST", server.redisUrl)
        ATraderApp.prefs.push("SELECTED_SERVER_REDIS_PW", server.redisPW)
        ATraderApp.prefs.push("selectedServerChartUrl", server.chartUrl)
        ATraderApp.prefs.push("selectedServerAfterLoginMessage", server.afterLoginMessage)
        AppManager.instance.currentServerName = server.companyName
        AppManager.instance.baseUrl = server.url
    }
}
