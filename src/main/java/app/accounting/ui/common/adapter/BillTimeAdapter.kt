/*
 * Binds date-index entries to rows and marks the row whose adapter position equals
 * `selectedPosition` with a visible indicator and bold text.
 */
package app.accounting.ui.common.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.BillTimeBean

class BillTimeAdapter : BaseQuickAdapter<BillTimeBean.InfoBean, BaseViewHolder> {

    constructor() : super(R.layout.item_bill_time)

    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: BillTimeBean.InfoBean) {
        val imageView = holder.getView<ImageView>(R.id.iv_indicator)
        val textView = holder.getView<TextView>(R.id.tv_date)
        textView.text = item.indexName
        // Updating `selectedPosition` redraws nothing by itself, and rows change only when they
        // are bound again.
        if (selectedPosition == holder.adapterPosition) {
            imageView.visibility = View.VISIBLE
            textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            // INVISIBLE keeps the indicator's space in the layout, so the text does not shift when
            // the selection moves.
            imageView.visibility = View.INVISIBLE
            textView.typeface = Typeface.DEFAULT
        }
    }
}
