package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.api.send
import com.lanredor.arktrader.data.model.GenericPolicy
import com.lanredor.arktrader.utils.NotificationService

/** The broker's policy for the logged-in user (which features are on). */
object GenericPolicyRepository {
    /**
     * Holds the default policy until the first response; check isPolicyInitialized before relying
     * on it.
     */
    var mGenericPolicy = GenericPolicy()
    /**
     * Nothing in this object sets it back to false.
     */
    private var initialized = false

    /** Whether the policy has come from the server. */
    fun isPolicyInitialized(): Boolean = initialized

    /** Posts GetGenericPolicy. */
    fun getGenericPolicy() {
        RetrofitClient.apiInterface.getGenericPolicy().send(null) { body ->
            mGenericPolicy = body.data ?: GenericPolicy()
            // Set even when the response carried no data, so it means answered, not populated.
            initialized = true
            NotificationService.instance.postNotification("com.lanredor.arktrader.GetGenericPolicy", "")
        }
    }
}
