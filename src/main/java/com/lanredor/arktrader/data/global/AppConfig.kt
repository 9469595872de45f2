package com.lanredor.arktrader.data.global

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.utils.EnumAppEnvironment

/** Build-wide settings, and the display modes every screen applies before it is created. */
object AppConfig {
    val enumAppEnvironment = EnumAppEnvironment.PRODUCTION
    val shouldLogForDebugging = false

    /** Night mode, the allowed orientation and keeping the screen on, as the settings say. */
    fun setActivityModes(activity: Activity) {
        // The night mode is process-wide in AppCompat. Setting it on every screen applies a
        // changed setting to the next screen.
        AppCompatDelegate.setDefaultNightMode(
            if (ATraderApp.prefs.pull("is_night_mode", false)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        // UNSPECIFIED lets the system rotate freely. Otherwise the screen is locked to portrait.
        activity.requestedOrientation = if (ATraderApp.prefs.pull("isLandscapeAllowed", false))
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (ATraderApp.prefs.pull("isAlwaysOn", false)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            // Cleared as well, so calling this again on a live screen drops the flag once the
            // setting is off.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
