/*
 * Shows the chart page in a WebView and reloads it when the charted symbol changes. loadChart
 * builds the URL and remembers it in loadedUrl. The observer rebuilds the URL on each
 * UpdateChartData notification and reloads only if the result differs. The observer is added in
 * onViewCreated and removed in onDestroyView, so it is registered only while a binding exists.
 */
package com.lanredor.arktrader.view.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.databinding.ChartViewFragmentBinding
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

/**
 * Shows the chart of ChartDataRepository.chartSymbolId: the selected server's chart page, asked for
 * that symbol. The UpdateChartData notification loads the page again when the charted symbol has
 * changed since it was loaded.
 */
class ChartViewFragment : BaseFragment() {

    private lateinit var binding: ChartViewFragmentBinding
    /**
     * Empty until the first load in onViewCreated.
     */
    private var loadedUrl = ""

    /**
     * If chartSymbolId and the server's chart URL are unchanged, the rebuilt string equals
     * loadedUrl and the notification is ignored, so the page is not reloaded needlessly.
     */
    private val updateChartObserver = Observer { _, _ ->
        if (chartUrl() != loadedUrl) loadChart()
    }

    companion object {
        fun newInstance() = ChartViewFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setTitle(getString(R.string.chart))
        binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables JavaScript for pages loaded in this WebView.
        binding.webViewChart.settings.javaScriptEnabled = true
        // Setting any WebViewClient, even an empty one, makes links on the page load inside this
        // WebView instead of being handed to another app.
        binding.webViewChart.webViewClient = object : WebViewClient() {}
        loadChart()
        // The observer is registered after the first load, so a notification can reload only a
        // page that has already been started.
        NotificationService.instance.addObserver(Constants.UPDATE_CHARTDATA_NOTIFICATION, updateChartObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the addObserver in onViewCreated. Without it, a notification could call
        // loadChart on the binding of a destroyed view.
        NotificationService.instance.removeObserver(Constants.UPDATE_CHARTDATA_NOTIFICATION, updateChartObserver)
    }

    /** The selected server's chart URL with the charted symbol's id as its "symbol" parameter. */
    private fun chartUrl(): String =
        Uri.parse(ATraderApp.prefs.pull(Constants.SELECTED_SERVER_ChartUrl, "")).buildUpon()
            .appendQueryParameter(Constants.SYMBOL, ChartDataRepository.chartSymbolId.toString())
            .build().toString()

    private fun loadChart() {
        // The URL is stored before loading, so the observer's comparison uses the exact string
        // that was loaded.
        loadedUrl = chartUrl()
        binding.webViewChart.loadUrl(loadedUrl)
    }
}
