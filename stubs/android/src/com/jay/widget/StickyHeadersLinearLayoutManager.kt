// Replaces com.jay.widget.StickyHeadersLinearLayoutManager of the sticky-headers library (not served
// by any registry): a plain LinearLayoutManager; the rows, headers included, scroll as in any list.
package com.jay.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context)
        where T : RecyclerView.Adapter<*>, T : StickyHeaders
