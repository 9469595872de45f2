package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.utils.NotificationService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** How many of the user's mails of the last month are unread. */
object MailRepository {
    /**
     * Starts at 0, so the first fetch with any unread mail sets isNewMail.
     */
    var unReadMails = 0

    /** True when the last fetch found more unread mails than before. */
    var isNewMail = false

    /** Posts GetAllMails with the number of unread mails. */
    fun getMailLastMonth() {
        // The English locale keeps the digits ASCII whatever the device language. The times are
        // device-local with no zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        val to = format.format(calendar.time)
        // Calendar.add clamps the day: one month back from the 31st lands on the last day of a
        // shorter month.
        calendar.add(Calendar.MONTH, -1)
        val from = format.format(calendar.time)
        RetrofitClient.apiInterface.getMails(from, to).send(null) { body ->
            val unread = body.data.orEmpty().count { !it.isRead }
            // Compared before unReadMails is overwritten. A drop in the count lets the next rise
            // flag again.
            isNewMail = unread > unReadMails
            unReadMails = unread
            // Unlike the other notifications here, this one carries the count as its payload.
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetAllMails", unread)
        }
    }
}
