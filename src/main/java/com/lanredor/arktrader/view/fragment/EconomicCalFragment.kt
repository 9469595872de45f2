/*
 * Shows an economic calendar web page inside this fragment's WebView. onCreateView sets the title
 * and toolbar text and inflates the layout binding. onActivityCreated, which runs afterwards,
 * configures the WebView, picks the light or dark page from the stored night-mode preference, and
 * loads it.
 */
package com.lanredor.arktrader.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.databinding.EconomicCalFragmentBinding
import com.lanredor.arktrader.view.viewmodel.EconomicCalViewModel

class EconomicCalFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read in onActivityCreated, which runs later, so it is set
     * before use.
     */
    private lateinit var binding: EconomicCalFragmentBinding
    private lateinit var viewModel: EconomicCalViewModel

    private val calendarUrl = "https://tradevendor.example/eco.html"
    private val calendarDarkUrl = "https://tradevendor.example/ecodark.html"

    companion object {
        fun newInstance() = EconomicCalFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        activity?.let { setTitle(it.getString(R.string.economic_calendar)) }
        toolBar()?.text = getString(R.string.economic_calendar)
        binding = EconomicCalFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(EconomicCalViewModel::class.java)
        with(binding.webViewCalendar) {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            // A textZoom of 100 sets page text to normal size, with no scaling.
            settings.textZoom = 100
        }

        // Night mode shows the dark-themed calendar page
        var uri = calendarUrl
        // The preference defaults to false, so the light page loads when no value is stored.
        if (ATraderApp.prefs.pull("is_night_mode", false)){
            uri = calendarDarkUrl
        }

        binding.webViewCalendar.loadUrl(uri)
        // Setting an empty WebViewClient makes links followed inside this WebView instead of
        // opening another app.
        binding.webViewCalendar.webViewClient = object : WebViewClient() {}
    }
}
