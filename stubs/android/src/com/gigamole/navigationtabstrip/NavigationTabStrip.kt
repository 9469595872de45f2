// Replaces com.gigamole.navigationtabstrip.NavigationTabStrip (not served by any registry): a tab
// strip that draws its titles side by side with a line under the active one, and reports a tapped
// tab to its listener. Only the members its callers use; titles come from the layout attribute
// app:nts_titles (a string-array).
package com.gigamole.navigationtabstrip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

class NavigationTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)
        fun onEndTabSelected(title: String?, index: Int)
    }

    var onTabStripSelectedIndexListener: OnTabStripSelectedIndexListener? = null

    private var titles: Array<String> = emptyArray()

    var tabIndex = 0
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ACTIVE_COLOR }
    private val stripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "nts_titles") titles = resources.getStringArray(attrs.getAttributeResourceValue(i, 0))
            }
        }
        isClickable = true
    }

    /**
     * Makes [index] the active tab. A forced change only moves the line; otherwise the listener
     * hears of the new tab. Choosing the active tab again does nothing.
     */
    fun setTabIndex(index: Int, force: Boolean) {
        if (titles.isEmpty()) return
        val newIndex = index.coerceIn(0, titles.size - 1)
        if (newIndex == tabIndex) return
        tabIndex = newIndex
        invalidate()
        if (!force) {
            onTabStripSelectedIndexListener?.onStartTabSelected(titles[newIndex], newIndex)
            onTabStripSelectedIndexListener?.onEndTabSelected(titles[newIndex], newIndex)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && titles.isNotEmpty() && width > 0) {
            setTabIndex((event.x / (width.toFloat() / titles.size)).toInt(), false)
            performClick()
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(minHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (titles.isEmpty()) return
        val tabWidth = width.toFloat() / titles.size
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        for ((i, title) in titles.withIndex()) {
            textPaint.color = if (i == tabIndex) ACTIVE_COLOR else INACTIVE_COLOR
            canvas.drawText(title, tabWidth * i + tabWidth / 2f, baseline, textPaint)
        }
        canvas.drawRect(tabWidth * tabIndex, height - stripHeight, tabWidth * (tabIndex + 1), height.toFloat(), stripPaint)
    }

    private companion object {
        val ACTIVE_COLOR = Color.rgb(0x21, 0x96, 0xF3)
        const val INACTIVE_COLOR = Color.GRAY
    }
}
