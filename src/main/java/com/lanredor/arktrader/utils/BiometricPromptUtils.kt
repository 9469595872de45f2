/*
 * Builds the two parts of an androidx biometric prompt. createBiometricPrompt wraps the caller's
 * success and error lambdas in an AuthenticationCallback. createPromptInfo supplies the dialog's
 * title, subtitle and negative-button text. The callback runs on the activity's main executor, so
 * the lambdas run on the main thread and may touch views directly.
 */
package com.lanredor.arktrader.utils

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lanredor.arktrader.R

/**
 * Builds the biometric prompt used for storing (MainActivity) and reading back (LoginActivity) the
 * encrypted password. The prompt has a negative button, as authenticate(info, CryptoObject) needs.
 */
object BiometricPromptUtils {
    fun createBiometricPrompt(
        activity: FragmentActivity,
        processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        processError: (String) -> Unit
    ): BiometricPrompt {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Only the error text is passed on; the error code is dropped, so callers cannot
                // tell a cancel from a lockout.
                processError(errString.toString())
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                processSuccess(result)
            }
        }
        return BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
    }

    fun createPromptInfo(activity: FragmentActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.prompt_info_title, activity.getString(R.string.app_name)))
            .setSubtitle(activity.getString(R.string.prompt_info_subtitle))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.prompt_info_use_app_password))
            .build()
}
