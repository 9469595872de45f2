package com.lanredor.arktrader.data.global

/** History.historyType values: the footer totals count CLOSE (2) profit and MONEY (3) amounts. */
enum class HistoryType(val value: Int) {
    /**
     * The numbers must match the server's historyType, so they must not be renumbered.
     */
    OPEN(1),
    CLOSE(2),
    MONEY(3),
    ENTRY(4),
    SLTP(5)
}
