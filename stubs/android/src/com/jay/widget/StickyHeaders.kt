// Replaces com.jay.widget.StickyHeaders of the sticky-headers library (not served by any registry):
// only the member its callers use.
package com.jay.widget

/** Implemented by an adapter whose header rows stick to the top of the list. */
interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
