package com.lanredor.arktrader.data.api

import android.os.Handler
import android.os.Looper
import com.lanredor.arktrader.data.AppManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor

/**
 * Retrofit on AppManager.instance.baseUrl, rebuilt when the selected server changes. The session
 * that login returned goes with every request as the "session" header; callbacks run on the main
 * thread.
 */
object RetrofitClient {
    /**
     * Read on every request, so a new session applies without a rebuild. Before login an empty
     * header is sent.
     */
    var session: String = ""

    /**
     * The baseUrl setting the current api was built for. It is null until the first build.
     */
    private var builtFor: String? = null
    private lateinit var api: ApiInterface

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("session", session).build()) }
        .build()

    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    val apiInterface: ApiInterface
        /**
         * Synchronized so that two threads cannot build the client at the same time.
         */
        @Synchronized get() {
            val baseUrl = AppManager.instance.baseUrl
            if (builtFor != baseUrl || !::api.isInitialized) {
                // Retrofit needs an absolute base URL ending in "/"; with no server chosen yet the
                // calls go nowhere and fail, the server list (an absolute URL) still works.
                val url = if (baseUrl.isEmpty()) "http://localhost/" else if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
                api = Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .callbackExecutor(mainThread)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface::class.java)
                // Stores the raw setting rather than the normalised URL, so the check above
                // compares against baseUrl as it is set.
                builtFor = baseUrl
            }
            return api
        }
}
