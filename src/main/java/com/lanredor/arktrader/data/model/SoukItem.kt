package com.lanredor.arktrader.data.model

/** An item of the e-souk catalogue. */
class SoukItem {
    var id: Int = 0
    var name: String = ""
    var description: String = ""
    var price: Double = 0.0
}
