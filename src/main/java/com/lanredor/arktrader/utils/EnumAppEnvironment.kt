/*
 * Three app environments: sandbox, staging and production.
 */
package com.lanredor.arktrader.utils

enum class EnumAppEnvironment {
    SANDBOX,
    STAGING,
    PRODUCTION
}
