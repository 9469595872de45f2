/*
 * Two callbacks: one for accepted terms, one for rejected terms.
 */
package com.lanredor.arktrader.interfaces

interface TermsClickListener {
    fun termsAccepted()
    fun termsRejected()
}
