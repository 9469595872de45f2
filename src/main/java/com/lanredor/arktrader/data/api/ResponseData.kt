package com.lanredor.arktrader.data.api

/** The result of a request as a screen observes it: its data, or the error message. */
sealed class ResponseData<out T> {
    /**
     * data may be null when a successful answer carries nothing.
     */
    data class Success<out T>(val data: T?) : ResponseData<T>()
    data class Error(val message: String) : ResponseData<Nothing>()
}
