package com.lanredor.arktrader.data.api

import android.util.Log
import com.lanredor.arktrader.data.AppManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the request; a 2xx answer with a body goes to onOk, anything else to the callback's
 * onFailure with the server's message (logged when there is no callback).
 */
fun <T> Call<T>.send(callback: RequestCallBack?, onOk: (T) -> Unit) {
    // Callbacks arrive on the main thread through RetrofitClient's callback executor.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // A 2xx answer with no body counts as a failure.
            if (response.isSuccessful && body != null) {
                onOk(body)
            } else if (callback != null) {
                // The error body can be read only once, and string() consumes it.
                AppManager.instance.showError(response.errorBody()?.string(), callback)
            } else {
                // With no callback, a failure is only logged with its URL and status and is never
                // shown.
                Log.e("Api", call.request().url().toString() + ": " + response.code())
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (callback != null) AppManager.instance.showError(t, callback)
            else Log.e("Api", call.request().url().toString() + ": " + t)
        }
    })
}
