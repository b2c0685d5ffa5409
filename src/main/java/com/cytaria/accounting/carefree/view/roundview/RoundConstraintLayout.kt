/*
 * A ConstraintLayout that hands its rounded-corner drawing to a RoundViewDelegate built from the
 * same XML attributes, recomputes the corner radius after every layout, and can force a square
 * size while measuring.
 */
package com.cytaria.accounting.carefree.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.base.roundview.base.RoundViewDelegate

class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate: RoundViewDelegate = RoundViewDelegate(this, context, attrs)
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isCircle) {
            // Half the current height is used, e.g. a view laid out 120 px tall gets radius 60;
            // redone on each layout so it follows size changes.
            delegate.setRadius(height / 2)
        } else {
            delegate.resetRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Force a square size once the view has been laid out
        if (delegate.shouldMeasureSquare() && width > 0 && height > 0) {
            // This uses the size from the previous layout, not the incoming specs: a view last
            // laid out at 300x200 is re-measured as EXACTLY 200x200.
            val newSize = width.coerceAtMost(height)
            val newMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(newSize, View.MeasureSpec.EXACTLY)
            super.onMeasure(newMeasureSpec, newMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
