package com.lanredor.arktrader.data.model

class Mail {
    var id: Long = 0L
    var from: String = ""
    var to: String = ""
    var subject: String = ""
    var body: String = ""
    var date: String = ""
    var isRead: Boolean = false
}
