/*
 * Outcome of a request: a success message, or the failing Throwable.
 */
package com.lanredor.arktrader.data.api

interface RequestCallBack {
    fun onSuccess(message: String)
    fun onFailure(th: Throwable)
}
