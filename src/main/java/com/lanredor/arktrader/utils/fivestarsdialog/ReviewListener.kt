/*
 * Receives the star count after the user picks a rating.
 */
package com.lanredor.arktrader.utils.fivestarsdialog

interface ReviewListener {
    fun onReview(stars: Int)
}
