/*
 * Holds the broker's single policy flag, whether the e-souk is enabled.
 */
package com.lanredor.arktrader.data.model

class GenericPolicy {
    var enableESouq: Boolean = false
}
