/*
 * Receives the star count of a rating at or below the bound.
 */
package com.lanredor.arktrader.utils.fivestarsdialog

interface NegativeReviewListener {
    fun onNegativeReview(stars: Int)
}
