/*
 * Builds a GradientDrawable from the rv_ attributes and installs it as the view's background
 * during construction, so the host view needs no further setup. An unset colour is transparent, an
 * unset radius is 0 and both flags are false. setRadius changes that same drawable, while the XML
 * radius stays in cornerRadius so resetRadius can restore it.
 */
package app.ui.base.base.roundview.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.cytaria.accounting.carefree.R

/**
 * 按 XML 属性给 View 设置圆角背景：rv_backgroundColor、rv_cornerRadius、rv_isCircle、rv_isSquare
 */
class RoundViewDelegate(view: View, context: Context, attrs: AttributeSet?) {
    private val background = GradientDrawable()
    private val cornerRadius: Int
    private val isSquare: Boolean
    val isCircle: Boolean

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundViewDelegate)
        background.setColor(ta.getColor(R.styleable.RoundViewDelegate_rv_backgroundColor, Color.TRANSPARENT))
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundViewDelegate_rv_cornerRadius, 0)
        isCircle = ta.getBoolean(R.styleable.RoundViewDelegate_rv_isCircle, false)
        isSquare = ta.getBoolean(R.styleable.RoundViewDelegate_rv_isSquare, false)
        // Recycled only after all four reads, because a TypedArray must not be read once recycled.
        ta.recycle()
        background.cornerRadius = cornerRadius.toFloat()
        view.background = background
    }

    fun setRadius(radius: Int) {
        background.cornerRadius = radius.toFloat()
    }

    /** 恢复 XML 中的圆角 */
    fun resetRadius() {
        setRadius(cornerRadius)
    }

    fun shouldMeasureSquare(): Boolean = isSquare
}
