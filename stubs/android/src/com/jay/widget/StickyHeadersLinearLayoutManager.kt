// Replaces com.jay.widget.StickyHeadersLinearLayoutManager of the sticky-headers library (not served
// by any registry): a LinearLayoutManager that pins the last header at or above the first visible row
// to the top of the list (drawn over the rows; the next header pushes it up), and passes taps on the
// pinned header to its clickable views.
package com.jay.widget

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context)
        where T : RecyclerView.Adapter<*>, T : StickyHeaders {
    /** The pinned header's view as last drawn, null while no header is at or above the first row. */
    var stickyHeader: View? = null
        private set
    private var stickyTop = 0
    private var holder: RecyclerView.ViewHolder? = null

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            @Suppress("UNCHECKED_CAST") val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>
            val sticky = adapter as? StickyHeaders
            val pos = (findFirstVisibleItemPosition() downTo 0).firstOrNull { sticky?.isStickyHeader(it) == true }
            if (adapter == null || sticky == null || pos == null) {
                stickyHeader = null
                return
            }
            val type = adapter.getItemViewType(pos)
            val h = holder?.takeIf { it.itemViewType == type } ?: adapter.createViewHolder(parent, type).also { holder = it }
            adapter.bindViewHolder(h, pos)
            val v = h.itemView
            v.measure(View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            val next = (0 until parent.childCount).map { parent.getChildAt(it) }
                .firstOrNull { val p = parent.getChildAdapterPosition(it); p > pos && sticky.isStickyHeader(p) }
            stickyTop = minOf(parent.paddingTop, (next?.top ?: Int.MAX_VALUE) - v.height)
            c.save()
            c.translate(parent.paddingLeft.toFloat(), stickyTop.toFloat())
            v.draw(c)
            c.restore()
            stickyHeader = v
        }
    }

    private val touch = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = e.actionMasked == MotionEvent.ACTION_DOWN &&
                stickyHeader?.let { e.y >= stickyTop && e.y < stickyTop + it.height } == true

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val v = stickyHeader ?: return
            if (e.actionMasked == MotionEvent.ACTION_UP) click(v, e.x - rv.paddingLeft, e.y - stickyTop)
        }
    }

    /** Clicks the innermost clickable view of the (detached) pinned header under x, y. */
    private fun click(v: View, x: Float, y: Float): Boolean {
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) {
            val c = v.getChildAt(i)
            if (c.visibility == View.VISIBLE && x >= c.left && x < c.right && y >= c.top && y < c.bottom && click(c, x - c.left, y - c.top)) return true
        }
        return v.isClickable && v.performClick()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(decoration)
        view.addOnItemTouchListener(touch)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeItemDecoration(decoration)
        view.removeOnItemTouchListener(touch)
    }
}
