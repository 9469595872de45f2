package com.lanredor.arktrader.data.api

import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.model.response.GetAccountsResponse
import com.lanredor.arktrader.data.model.response.GetCurrencyPoliciesResponse
import com.lanredor.arktrader.data.model.response.GetFSResponse
import com.lanredor.arktrader.data.model.response.GetGenericPolicyResponse
import com.lanredor.arktrader.data.model.response.GetHistoryResponse
import com.lanredor.arktrader.data.model.response.GetMailsResponse
import com.lanredor.arktrader.data.model.response.GetServersResponse
import com.lanredor.arktrader.data.model.response.GetSoukItemsResponse
import com.lanredor.arktrader.data.model.response.GetSymbolsResponse
import com.lanredor.arktrader.data.model.response.GetTradesResponse
import com.lanredor.arktrader.data.model.response.LoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The broker's REST calls, relative to the selected server's base URL (AppManager.baseUrl). Every
 * call after login carries the session that login returned (RetrofitClient adds it as the
 * "session" header).
 */
interface ApiInterface {
    /**
     * Answers with LoginData: the session for later calls, plus the account's settings.
     */
    @POST("login")
    fun login(@Body body: LoginRequest): Call<LoginResponse>

    /**
     * Takes the same body as login, with the code filled in.
     */
    @POST("verifyOtp")
    fun verifyOTP(@Body body: LoginRequest): Call<LoginResponse>

    @POST("resendToken")
    fun resendToken(@Body body: EmailRequest): Call<BaseResponse>

    @POST("verifyEmail")
    fun verifyEmail(@Body body: EmailRequest): Call<BaseResponse>

    @GET("heartbeat")
    fun heartBeat(): Call<BaseResponse>

    @POST("logout")
    fun logout(): Call<BaseResponse>

    @GET("accounts")
    fun getAccounts(): Call<GetAccountsResponse>

    /**
     * accountId goes in the query string, as in financialStanding?accountId=123.
     */
    @GET("financialStanding")
    fun getFinancialStanding(@Query("accountId") accountId: String): Call<GetFSResponse>

    @GET("symbols")
    fun getSymbols(): Call<GetSymbolsResponse>

    @GET("openTrades")
    fun getOpenTrades(@Query("accountId") accountId: String): Call<GetTradesResponse>

    /**
     * One request closes positions and orders of the same account together.
     */
    @POST("closeTrades")
    fun closeTrades(@Body body: CloseTradesRequest): Call<BaseResponse>

    /**
     * from and to are sent exactly as given, so the caller chooses their format.
     */
    @GET("history")
    fun getHistory(
        @Query("accountId") accountId: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Call<GetHistoryResponse>

    /** The server list lives outside any broker server: the full URL is R.string.servers_url. */
    @GET
    fun getServers(@Url url: String): Call<GetServersResponse>

    /**
     * Read as BaseResponse, so only the message field of the answer is parsed.
     */
    @GET("news/public")
    fun getPublicNews(): Call<BaseResponse>

    @GET("news/private")
    fun getPrivateNews(): Call<BaseResponse>

    /**
     * from and to are sent as given, as with history.
     */
    @GET("mails")
    fun getMails(@Query("from") from: String, @Query("to") to: String): Call<GetMailsResponse>

    @GET("genericPolicy")
    fun getGenericPolicy(): Call<GetGenericPolicyResponse>

    @GET("currencyPolicies")
    fun getCurrencyPolicies(): Call<GetCurrencyPoliciesResponse>

    @GET("soukItems")
    fun getSoukItems(): Call<GetSoukItemsResponse>

    /**
     * No body is sent. Only the session header identifies who accepts.
     */
    @POST("acceptTerms")
    fun acceptTerms(): Call<BaseResponse>
}

/** Body of login and verifyOtp; code is empty for login. */
data class LoginRequest(val username: String, val password: String, val code: String = "")

/** Body of resendToken and verifyEmail; token is empty for resendToken. */
data class EmailRequest(val email: String, val token: String = "")

/** Body of closeTrades: the ticket ids of the positions and the ids of the orders to close. */
data class CloseTradesRequest(val accountId: String, val positions: List<Long>, val orders: List<Long>)
