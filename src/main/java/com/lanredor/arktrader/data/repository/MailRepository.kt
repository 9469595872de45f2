package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.utils.NotificationService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The user's mails of the last month and how many are unread. */
object MailRepository {
    var mails = arrayListOf<Mail>()
    var unReadMails = 0

    /** True when the last fetch found more unread mails than before. */
    var isNewMail = false

    /** Posts GetAllMails with the number of unread mails. */
    fun getMailLastMonth() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        val to = format.format(calendar.time)
        calendar.add(Calendar.MONTH, -1)
        val from = format.format(calendar.time)
        RetrofitClient.apiInterface.getMails(from, to).send(null) { body ->
            mails = body.data ?: arrayListOf()
            val unread = mails.count { !it.isRead }
            isNewMail = unread > unReadMails
            unReadMails = unread
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetAllMails", unread)
        }
    }
}
