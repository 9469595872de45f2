package com.lanredor.arktrader.utils

import android.content.Intent
import android.widget.RemoteViewsService

/** Feeds the home-screen widget's list with the watched symbols. */
class SymbolRemoteViewsService : RemoteViewsService() {
    /**
     * Builds a new factory for each widget intent. The intent carries the widget id.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        SymbolRemoteViewsFactory(applicationContext, intent)
}
