package app.accounting.ui.common.adapter

import android.view.View
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.bean.BillChartBean

class BillChartAdapter : BaseQuickAdapter<BillChartBean.TypeStatisticsList, BaseViewHolder> {

    var selectedPosition = 0

    /**
     * type is stored as selectedPosition. Here it only picks between the two variants of 其他 and
     * 礼金. With 2, both get the same backgrounds that SingleBillAdapter uses when billTypeName
     * contains 支出.
     */
    constructor(type: Int) : super(2131427531) {
        selectedPosition = type
    }

    override fun convert(holder: BaseViewHolder, item: BillChartBean.TypeStatisticsList) {
        holder.setText(2131231633, item.billName)
                .setText(2131231517, item.totalAmount.toString())
        val progressBar = holder.getView<View>(2131231248) as ProgressBar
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
                // The branch depends on the constructor argument, not the item, so every 其他 row in
                // one adapter looks alike.
                if (selectedPosition == 2) {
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
                if (selectedPosition == 2) {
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

        // 按账单类别选择进度条样式
        val progressDrawable = when (item.billName) {
            "餐饮" -> 2131165415
            "购物" -> 2131165417
            "交通" -> 2131165418
            "住房" -> 2131165420
            "学习" -> 2131165420
            "通讯" -> 2131165417
            "医疗" -> 2131165422
            "理财" -> 2131165417
            "日用" -> 2131165416
            "水果" -> 2131165420
            "服饰" -> 2131165418
            "汽车" -> 2131165421
            "蔬菜" -> 2131165419
            "运动" -> 2131165422
            "零食" -> 2131165421
            "工资" -> 2131165415
            "兼职" -> 2131165416
            "其他" -> {
                if (selectedPosition == 2) {
                    2131165416
                } else {
                    2131165419
                }
            }
            "维修" -> 2131165422
            "美容" -> 2131165415
            "烟酒" -> 2131165415
            "办公" -> 2131165417
            "社交" -> 2131165417
            "亲友" -> 2131165421
            "宠物" -> 2131165418
            "孩子" -> 2131165422
            "捐赠" -> 2131165419
            "礼金" -> {
                if (selectedPosition == 2) {
                    2131165415
                } else {
                    2131165418
                }
            }
            "礼物" -> 2131165416
            "快递" -> 2131165415
            "长辈" -> 2131165419
            "书籍" -> 2131165419
            "娱乐" -> 2131165416
            "居家" -> 2131165421
            "彩票" -> 2131165420
            "数码" -> 2131165416
            "旅行" -> 2131165418
            else -> 2131165415
        }

        // 取百分比的整数部分作为进度
        val percentage = item.percentage.toString().split(".")
        // Keeps the integer part without rounding, so 37.9 shows as 37 on both the bar and the
        // label. With no decimal point, the whole string is parsed. ProgressBar clamps the value
        // to its range.
        progressBar.progress = percentage[0].toInt()
        holder.setText(2131231603, percentage[0] + "%")
        // Set on every bind because rows are recycled. Leaving it out would keep the previous
        // row's style.
        progressBar.progressDrawable = context.resources.getDrawable(progressDrawable)
    }

}
