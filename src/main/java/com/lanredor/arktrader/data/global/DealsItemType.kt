package com.lanredor.arktrader.data.global

/** The row kinds of the deals list; DealsAdapter uses their ordinals as view types. */
enum class DealsItemType {
    /**
     * Reordering these changes the ordinals, and with them the adapter's view types.
     */
    TYPE_ITEM,
    TYPE_POSITION_HEADER,
    TYPE_ORDER_HEADER,
    TYPE_EMPTY_ITEM
}
