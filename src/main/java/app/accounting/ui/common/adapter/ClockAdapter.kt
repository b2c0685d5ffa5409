/*
 * Binds each clock entry's time string to the tv_time view of item_clock, with no other logic.
 */
package app.accounting.ui.common.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.ClockBean

class ClockAdapter : BaseQuickAdapter<ClockBean, BaseViewHolder> {

    constructor() : super(R.layout.item_clock)

    override fun convert(holder: BaseViewHolder, item: ClockBean) {
        holder.getView<TextView>(R.id.tv_time).text = item.time
    }
}
