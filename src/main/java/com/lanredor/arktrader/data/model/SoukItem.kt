package com.lanredor.arktrader.data.model

/** An item of the e-souk catalogue, listed under its script (scriptId). */
class SoukItem {
    var id: Int = 0
    var scriptId: Int = 0
    var name: String = ""
    var description: String = ""
    var price: Double = 0.0
}
