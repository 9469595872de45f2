package com.lanredor.arktrader.utils.fivestarsdialog

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

/**
 * Rating dialog. A rating above the upper bound opens the store page; a lower one goes to the
 * negative-review listener (its one caller always sets one, so supportEmail is not used). Rating
 * or "Never" sets the "disabled" flag in the package-named preferences, which stops the dialog
 * from showing again.
 */
class FiveStarsDialog(private val context: Context, @Suppress("UNUSED_PARAMETER") supportEmail: String) {
    /**
     * This file is named after the package. It is separate from Prefs' "_preferences" file.
     */
    private val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    private var rateText = ""
    private var title = ""
    private var forceMode = false
    private var upperBound = 3
    private var negativeReviewListener: NegativeReviewListener? = null
    private var reviewListener: ReviewListener? = null

    fun setRateText(rateText: String): FiveStarsDialog = apply { this.rateText = rateText }

    fun setTitle(title: String): FiveStarsDialog = apply { this.title = title }

    /** In force mode every rating goes to the store page. */
    fun setForceMode(forceMode: Boolean): FiveStarsDialog = apply { this.forceMode = forceMode }

    fun setUpperBound(upperBound: Int): FiveStarsDialog = apply { this.upperBound = upperBound }

    fun setNegativeReviewListener(listener: NegativeReviewListener): FiveStarsDialog =
        apply { negativeReviewListener = listener }

    fun setReviewListener(listener: ReviewListener): FiveStarsDialog = apply { reviewListener = listener }

    /** Counts this call and shows the dialog once the count reaches [numberOfAccess]. */
    fun showAfter(numberOfAccess: Int) {
        // The count rises on every call, even once the dialog is disabled.
        val count = prefs.getInt("numOfAccess", 0) + 1
        prefs.edit().putInt("numOfAccess", count).apply()
        // With showAfter(5), the dialog shows on the fifth call and every later one until
        // disabled. A value of 1 or less shows it on the first call.
        if (count >= numberOfAccess && !prefs.getBoolean("disabled", false)) show()
    }

    /**
     * context must be an Activity for the AlertDialog to show.
     */
    private fun show() {
        // stepSize 1 keeps ratings to whole stars, so toInt below drops nothing.
        val ratingBar = RatingBar(context).apply { numStars = 5; stepSize = 1f }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = rateText })
            addView(ratingBar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setNegativeButton("Not Now", null)
            .setNeutralButton("Never") { _, _ -> disable() }
            .create()
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            val stars = rating.toInt()
            // With upperBound 3, four or five stars open the store, and one to three go to the
            // negative-review listener.
            if (forceMode || stars > upperBound) openMarket() else negativeReviewListener?.onNegativeReview(stars)
            // Any rating disables the dialog for good, whichever path it took.
            disable()
            dialog.dismiss()
            // Runs for every user rating, after the store or negative path.
            reviewListener?.onReview(stars)
        }
        dialog.show()
    }

    private fun openMarket() {
        val id = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    private fun disable() {
        prefs.edit().putBoolean("disabled", true).apply()
    }
}
