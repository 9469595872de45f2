/*
 * Sets up each home-screen widget instance. Its list gets rows from SymbolRemoteViewsService and
 * shows the empty view when there are none. Row taps launch the app through one shared
 * pending-intent template.
 */
package com.lanredor.arktrader.utils

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.lanredor.arktrader.R

/**
 * The home-screen widget: the watched symbols with their prices (SymbolRemoteViewsService); a tap
 * on a row opens the app.
 */
class SymbolWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val serviceIntent = Intent(context, SymbolRemoteViewsService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Setting the intent's own URI as its data makes each widget id's intent distinct,
                // so the system keeps a separate adapter for each widget.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            // Falls back to a bare package intent when the package has no launcher activity.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent().setPackage(context.packageName)
            // Mutable: each row's fill-in intent adds the tapped position (LIST_ITEM_CLICKED_ACTION).
            val openApp = PendingIntent.getActivity(
                context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val views = RemoteViews(context.packageName, R.layout.widget_symbols).apply {
                setRemoteAdapter(R.id.widget_list, serviceIntent)
                setEmptyView(R.id.widget_list, R.id.widget_empty)
                setPendingIntentTemplate(R.id.widget_list, openApp)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
