package com.lanredor.arktrader.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.interfaces.ServerItemClickListener
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.adapter.ServerRecyclerAdapter
import java.util.Observer

/**
 * Server picker opened from the login screen. It lists ServersRepository.servers (header rows
 * included) and refreshes when GetServers is posted; a tap makes that server the current one.
 */
class ServerListActivity : BaseActivity(), ServerItemClickListener {

    private lateinit var adapter: ServerRecyclerAdapter

    /**
     * Runs on the main thread, as NotificationService delivers there. Each refresh hands the
     * adapter a fresh copy.
     */
    private val getServersObserver = Observer { _, _ ->
        adapter.setData(ArrayList(ServersRepository.servers))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets a copy: its setData clears its own list before refilling it.
        adapter = ServerRecyclerAdapter(ArrayList(ServersRepository.servers), this)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ServerListActivity)
            adapter = this@ServerListActivity.adapter
        })
        // Registered only after adapter is assigned, since the observer reads it. onDestroy
        // removes it so the finished activity is not kept.
        NotificationService.instance.addObserver(Constants.GET_SERVERS_NOTIFICATION, getServersObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationService.instance.removeObserver(Constants.GET_SERVERS_NOTIFICATION, getServersObserver)
    }

    /** The server becomes current (kept in the settings by selectServer); GetServers tells the login screen. */
    override fun onCellClickListener(server: Server) {
        ServersRepository.selectServer(server)
        // On the main thread this post also runs this screen's own observer before finish.
        NotificationService.instance.postNotification(Constants.GET_SERVERS_NOTIFICATION, "")
        // Closing returns to the login screen that opened this picker.
        finish()
    }
}
