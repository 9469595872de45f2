package com.lanredor.arktrader.utils

import android.app.Activity
import android.content.Intent
import com.lanredor.arktrader.data.global.Constants
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Play in-app update: a flexible update is offered when the store has one, and installed once it
 * has downloaded. Without the Play Store nothing is offered.
 */
class InAppUpdate(private val activity: Activity) : InstallStateUpdatedListener {
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)

    init {
        // The listener is registered before any flow starts, so a DOWNLOADED state is not missed.
        // onDestroy must unregister it.
        appUpdateManager.registerListener(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // The result comes back through the activity's onActivityResult with this request
                // code. When appUpdateInfo fails, nothing is offered.
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, Constants.UPDATE_REQUEST_CODE)
            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
        // completeUpdate restarts the app to install the downloaded update.
        if (state.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
    }

    /** A declined or failed flexible update needs nothing done. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** An update that finished downloading while the app was away is installed now. */
    fun onResume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
        }
    }

    /**
     * This pairs with registerListener in init. Without it the manager keeps this activity
     * referenced.
     */
    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }
}
