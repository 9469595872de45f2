package com.lanredor.arktrader.data.model.response

/** Every answer of the broker's server carries a message; error answers carry only that. */
open class BaseResponse {
    /**
     * Empty when the server sends none.
     */
    var message: String = ""
}
