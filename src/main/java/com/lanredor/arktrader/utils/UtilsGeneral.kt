/*
 * Static helpers in a companion object: logging that only prints when
 * AppConfig.shouldLogForDebugging is on, strings picked by AppConfig.enumAppEnvironment, and small
 * number and text formatting. Nothing is stored, and each getter recomputes its value on every
 * access.
 */
package com.lanredor.arktrader.utils

import com.lanredor.arktrader.data.global.AppConfig
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class UtilsGeneral {
  companion object {
    fun log(text: String) {
      if (AppConfig.shouldLogForDebugging) {
        println(" [arkTrader] : $text")
      }
    }

    val apiBaseUrl: String
      get() {
        return if (AppConfig.enumAppEnvironment == EnumAppEnvironment.SANDBOX) {
          ""
        } else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.STAGING) {
          ""
        } else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.PRODUCTION) {
          ""
        } else {
          ""
        }
      }

    val appVersionString: String
      get() =
        "5.8.1929"

    val appBuildString: String
      get() = "1929"

    // to beautify text string,
    // e.g. Version <VERSION> - <ENV>
    // Version 1.0 - DEV
    val beautifiedAppVersionInfo: String
      get() {
        // PRODUCTION gets no suffix, and any environment not listed falls back to the DEV label.
        return if (AppConfig.enumAppEnvironment == EnumAppEnvironment.SANDBOX) {
          "Version $appVersionString - DEV"
        } else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.STAGING) {
          "Version $appVersionString - QA"
        } else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.PRODUCTION) {
          "Version $appVersionString"
        } else {
          "Version $appVersionString - DEV"
        }
      }

    /**
     * Keeps at most three decimals and rounds toward negative infinity, so 1.23456 becomes 1.234
     * and -1.2341 becomes -1.235.
     */
    fun roundOffDecimal(number: Double): Double? {
      val decimalFormat = DecimalFormat("#.###", DecimalFormatSymbols(Locale.US))
      decimalFormat.roundingMode = RoundingMode.FLOOR
      return decimalFormat.format(number).toDouble()
    }

    fun replaceString(input: String): String {
      // Each '#' becomes five spaces.
      return input.replace("#", "     ")
    }
  }
}
