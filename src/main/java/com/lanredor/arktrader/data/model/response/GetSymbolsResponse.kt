/*
 * Answer of the symbols call; data stays null when the body omits it.
 */
package com.lanredor.arktrader.data.model.response

import com.lanredor.arktrader.data.model.Symbol

class GetSymbolsResponse : BaseResponse() {
    var data: ArrayList<Symbol>? = null
}
