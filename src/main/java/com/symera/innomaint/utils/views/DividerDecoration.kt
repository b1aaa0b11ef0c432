/*
 * Reserves and paints a fixed strip after every child of a RecyclerView, picking its side from the
 * linear layout manager's orientation. The builder resolves the colour and pixel size, then the
 * private constructor fixes them for getItemOffsets and onDraw.
 */
package com.symera.innomaint.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of one size and colour after each item: below it in a vertical list, to its right in a
 * horizontal one. A transparent colour makes it plain spacing.
 */
class DividerDecoration private constructor(color: Int, private val size: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the gap, the last one included; with a size of 8 px, each row of a
        // vertical list is pushed 8 px lower.
        if (isHorizontal(parent)) outRect.set(0, 0, size, 0) else outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isHorizontal(parent)) {
                // Paints exactly the strip reserved in getItemOffsets, across the child's full
                // height.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            } else {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }

    /**
     * A layout manager that is not a LinearLayoutManager, or no layout manager at all, counts as
     * vertical.
     */
    private fun isHorizontal(parent: RecyclerView) =
        (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

    class DividerDecorationBuilder(private val context: Context) {
        private var color = Color.TRANSPARENT
        private var size = 0

        fun setColor(color: Int) = apply { this.color = color }

        fun setSize(@DimenRes sizeRes: Int) = apply { size = context.resources.getDimensionPixelSize(sizeRes) }

        fun build() = DividerDecoration(color, size)
    }
}
