package app.accounting.ui.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.bean.SingleBillBean
import java.text.SimpleDateFormat

class SingleBillAdapter : BaseQuickAdapter<SingleBillBean, BaseViewHolder> {

    constructor() : super(2131427533)

    override fun convert(holder: BaseViewHolder, item: SingleBillBean) {
        // billDate must be in the yyyy年MM月dd日 form, or parse throws ParseException. The row shows
        // the same date re-formatted as yyyy/MM/dd.
        val titleiedf = SimpleDateFormat("yyyy年MM月dd日")
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        val date = titleiedf.parse(item.billDate)
        holder.setText(2131231633, item.billName)
                .setText(2131231517, item.billAmount.toString())
                .setText(2131231626, sdf.format(date))
        // 按账单类别选择图标背景
        val id = when (item.billName) {
            "餐饮" -> 2131492914
            "购物" -> 2131492925
            "交通" -> 2131492948
            "住房" -> 2131493043
            "学习" -> 2131493029
            "通讯" -> 2131493020
            "医疗" -> 2131493034
            "理财" -> 2131492954
            "日用" -> 2131492998
            "水果" -> 2131493008
            "服饰" -> 2131492923
            "汽车" -> 2131492992
            "蔬菜" -> 2131493001
            "运动" -> 2131493032
            "零食" -> 2131492959
            "工资" -> 2131492927
            "兼职" -> 2131492944
            "其他" -> {
                // 其他 and 礼金 have two backgrounds each. The choice depends on whether billTypeName
                // contains 支出.
                if (item.billTypeName.contains("支出")) {
                    2131492919
                } else {
                    2131492941
                }
            }
            "维修" -> 2131493027
            "美容" -> 2131492973
            "烟酒" -> 2131493036
            "办公" -> 2131492903
            "社交" -> 2131493015
            "亲友" -> 2131492995
            "宠物" -> 2131492912
            "孩子" -> 2131492937
            "捐赠" -> 2131492950
            "礼金" -> {
                if (item.billTypeName.contains("支出")) {
                    2131492917
                } else {
                    2131492939
                }
            }
            "礼物" -> 2131492961
            "快递" -> 2131492952
            "长辈" -> 2131493041
            "书籍" -> 2131493013
            "娱乐" -> 2131493038
            "居家" -> 2131492946
            "彩票" -> 2131492910
            "数码" -> 2131493017
            "旅行" -> 2131492963
            else -> 2131492919
        }
        holder.setBackgroundResource(2131231073, id)
    }
}
