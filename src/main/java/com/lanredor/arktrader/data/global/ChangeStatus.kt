package com.lanredor.arktrader.data.global

/** How a price moved on its last tick; value is what the Realm cache stores. */
enum class ChangeStatus(val value: Int) {
    /**
     * A stored value that matches none reads back as NO_CHANGE.
     */
    NO_CHANGE(0),
    UP(1),
    DOWN(2)
}
