package com.lanredor.arktrader.view

import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.biometric.BiometricPrompt
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.fivestarsdialog.NegativeReviewListener
import com.lanredor.arktrader.utils.fivestarsdialog.ReviewListener
import java.util.TimerTask

/**
 * When it fires and the app is still in the background, the live feed and the heartbeat stop,
 * as onStop does for goToBackground.
 */
fun doAsynchronousTask(handler: Handler, activity: MainActivity): TimerTask = object : TimerTask() {
    override fun run() {
        // The timer thread only posts. The background check and the stop calls run on the
        // handler's looper.
        handler.post {
            // If the app came back before the timer fired, nothing is stopped.
            if (activity.isInBackground) {
                JedisClient.unSubscribe()
                UserRepository.stopHeartBeat()
            }
        }
    }
}

/** A low rating opens the mail composer with a feedback subject for the server. */
fun negativeReviewListener(serverName: String, activity: MainActivity) = object : NegativeReviewListener {
    override fun onNegativeReview(stars: Int) {
        val intent = Intent(activity, MailComposerActivity::class.java)
        // Server "Demo" with 2 stars gives "Demo feedback (2 stars)".
        intent.putExtra("MailSubject", "$serverName feedback ($stars stars)")
        intent.putExtra("MailTo", "")
        activity.startActivity(intent)
    }
}

fun reviewListener() = object : ReviewListener {
    override fun onReview(stars: Int) {
        // Only logs. The store or mail step has already run.
        Log.d("Rating", "rated $stars stars")
    }
}

/**
 * Runs on the main thread, through the executor in BiometricPromptUtils.
 */
fun biometricSuccessListener(activity: MainActivity): (BiometricPrompt.AuthenticationResult) -> Unit =
    { result -> activity.encryptAndStorePassword(result) }

fun biometricErrorListener(activity: MainActivity): (String) -> Unit = { error -> activity.authFailed(error) }
