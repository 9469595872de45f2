/*
 * Starts the public and the private news requests in init, so they run once per model instance and
 * each result lands in its own LiveData for the activity to observe. The two calls are independent
 * and may finish in either order. fetchNews maps every Retrofit outcome onto ResponseData: either
 * Success with text or Error with a reason.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the public and the private news once, when the main screen creates it. The news text is
 * the response message; a failed request gives ResponseData.Error.
 */
class MainActivityViewModel : ViewModel() {
    val publicNews = MutableLiveData<ResponseData<String>>()
    val privateNews = MutableLiveData<ResponseData<String>>()

    init {
        fetchNews(RetrofitClient.apiInterface.getPublicNews(), publicNews)
        fetchNews(RetrofitClient.apiInterface.getPrivateNews(), privateNews)
    }

    private fun fetchNews(call: Call<BaseResponse>, target: MutableLiveData<ResponseData<String>>) {
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val body = response.body()
                // A 2xx with no body also counts as an error; its errorBody is null then, so
                // response.message() supplies the text.
                target.value = if (response.isSuccessful && body != null) ResponseData.Success(body.message)
                else ResponseData.Error(response.errorBody()?.string() ?: response.message())
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // Network and conversion failures land here and carry the throwable's text.
                target.value = ResponseData.Error(t.toString())
            }
        })
    }
}
