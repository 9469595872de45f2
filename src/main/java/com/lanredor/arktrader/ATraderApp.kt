/*
 * Sets up the process-wide state before any screen runs: it stores the application context and
 * Prefs in the companion, restores the selected server's URL and name into AppManager, and starts
 * loading the server list. A lifecycle callback counts started screens. It sets
 * AppManager.goToBackground when that count falls to zero and swaps it for comeFromBackground when
 * the next screen starts. It also keeps a weak reference to the last resumed screen. realmConfig
 * reads appContext, so it must not be touched before onCreate has run.
 */
package com.lanredor.arktrader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.model.realm.SymbolRealm
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.utils.Prefs
import com.lanredor.arktrader.view.MainActivity
import io.realm.kotlin.RealmConfiguration
import java.lang.ref.WeakReference

class ATraderApp : Application() {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; both run on the main thread,
     * so no locking is needed.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Set first, because realmConfig and other users of the companion read appContext.
        appContext = applicationContext
        prefs = Prefs(this)
        // Both values are empty until a server has been selected once.
        AppManager.instance.baseUrl = prefs.pull("SELECTED_SERVER_URL", "")
        AppManager.instance.currentServerName = prefs.pull("selectedServerName", "")
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // The app is in the background once none of its screens is started, and comes back
            // with the next one that starts.
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old count, so only the step from 0 to 1 can turn
                // a pending goToBackground into comeFromBackground.
                if (startedActivities++ == 0 && AppManager.instance.goToBackground) {
                    AppManager.instance.goToBackground = false
                    AppManager.instance.comeFromBackground = true
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // The pre-decrement compares the new count, so the stop that takes it from 1 to 0
                // marks the app as backgrounded.
                if (--startedActivities == 0) AppManager.instance.goToBackground = true
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // The reference is cleared only if it still points at this screen, so a newer
                // resumed screen is kept.
                if (currentActivityRef?.get() === activity) currentActivityRef = null
            }
        })
        // Runs once Prefs and the server URL are in place.
        ServersRepository.getServers()
    }

    companion object {
        lateinit var appContext: Context
        lateinit var prefs: Prefs
        /**
         * Not assigned here; reading it before it is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mainActivity: MainActivity
        var isDedicatedApp = false

        private var currentActivityRef: WeakReference<Activity>? = null

        /** The screen last resumed, while it lives. */
        fun currentActivity(): Activity? = currentActivityRef?.get()

        /** Built on first use: Realm's native library does not load everywhere (x86-64 only). */
        val realmConfig: RealmConfiguration by lazy {
            // Only these two classes are stored, in the app's private files directory.
            RealmConfiguration.Builder(schema = setOf(UnPwRealm::class, SymbolRealm::class))
                .directory(appContext.filesDir.absolutePath)
                .schemaVersion(Constants.REALM_SCHEMA_VERSION)
                .build()
        }
    }
}
