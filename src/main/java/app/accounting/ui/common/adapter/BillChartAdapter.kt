/*
 * Binds per-category bill statistics to the item_bill_chart row, showing the name, total amount, a
 * category icon, a coloured progress bar and the whole-number percentage. Each bind looks up the
 * bill name in two parallel tables, one for the icon and one for the progress drawable. Names
 * missing from the tables fall back to the other-expense icon and the blue bar. The
 * `selectedPosition` value given at construction affects only the two category names that have
 * separate income and expense resources.
 */
package app.accounting.ui.common.adapter

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.BillChartBean

class BillChartAdapter : BaseQuickAdapter<BillChartBean.TypeStatisticsList, BaseViewHolder> {

    /**
     * Read only for the names "其他" and "礼金". A value of 2 picks their expense icon and colour, and
     * any other value picks the income ones. Changing it affects rows only when they are bound
     * again.
     */
    var selectedPosition = 0

    constructor(type: Int) : super(R.layout.item_bill_chart) {
        selectedPosition = type
    }

    override fun convert(holder: BaseViewHolder, item: BillChartBean.TypeStatisticsList) {
        holder.setText(R.id.tv_name, item.billName)
                .setText(R.id.tv_amount, item.totalAmount.toString())
        // Rows are recycled, so the bar's progress and drawable are set again on every bind
        // instead of keeping an earlier row's state.
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)
        // 按账单类别选择图标背景
        val id = when (item.billName) {
            "餐饮" -> R.mipmap.ic_bill_food
            "购物" -> R.mipmap.ic_bill_shopping
            "交通" -> R.mipmap.ic_bill_traffic
            "住房" -> R.mipmap.ic_bill_housing
            "学习" -> R.mipmap.ic_bill_study
            "通讯" -> R.mipmap.ic_bill_telecom
            "医疗" -> R.mipmap.ic_bill_medical
            "理财" -> R.mipmap.ic_bill_finance
            "日用" -> R.mipmap.ic_bill_daily
            "水果" -> R.mipmap.ic_bill_fruit
            "服饰" -> R.mipmap.ic_bill_clothes
            "汽车" -> R.mipmap.ic_bill_car
            "蔬菜" -> R.mipmap.ic_bill_vegetable
            "运动" -> R.mipmap.ic_bill_sport
            "零食" -> R.mipmap.ic_bill_snack
            "工资" -> R.mipmap.ic_bill_salary
            "兼职" -> R.mipmap.ic_bill_parttime
            "其他" -> {
                // For example, with type 2 an "其他" row gets the other-expense icon, and with type
                // 0 or 1 it gets the other-income icon.
                if (selectedPosition == 2) {
                    R.mipmap.ic_bill_other_expense
                } else {
                    R.mipmap.ic_bill_other_income
                }
            }
            "维修" -> R.mipmap.ic_bill_repair
            "美容" -> R.mipmap.ic_bill_beauty
            "烟酒" -> R.mipmap.ic_bill_tobacco
            "办公" -> R.mipmap.ic_bill_office
            "社交" -> R.mipmap.ic_bill_social
            "亲友" -> R.mipmap.ic_bill_relatives
            "宠物" -> R.mipmap.ic_bill_pet
            "孩子" -> R.mipmap.ic_bill_child
            "捐赠" -> R.mipmap.ic_bill_donation
            "礼金" -> {
                if (selectedPosition == 2) {
                    R.mipmap.ic_bill_gift_money_expense
                } else {
                    R.mipmap.ic_bill_gift_money_income
                }
            }
            "礼物" -> R.mipmap.ic_bill_gift
            "快递" -> R.mipmap.ic_bill_express
            "长辈" -> R.mipmap.ic_bill_elders
            "书籍" -> R.mipmap.ic_bill_books
            "娱乐" -> R.mipmap.ic_bill_entertainment
            "居家" -> R.mipmap.ic_bill_home
            "彩票" -> R.mipmap.ic_bill_lottery
            "数码" -> R.mipmap.ic_bill_digital
            "旅行" -> R.mipmap.ic_bill_travel
            else -> R.mipmap.ic_bill_other_expense
        }
        // The icon is applied as the view's background, not as its image source.
        holder.setBackgroundResource(R.id.iv_icon, id)

        // 按账单类别选择进度条样式
        val progressDrawable = when (item.billName) {
            "餐饮" -> R.drawable.progress_bar_blue
            "购物" -> R.drawable.progress_bar_green
            "交通" -> R.drawable.progress_bar_yellow
            "住房" -> R.drawable.progress_bar_pink
            "学习" -> R.drawable.progress_bar_pink
            "通讯" -> R.drawable.progress_bar_green
            "医疗" -> R.drawable.progress_bar_brown
            "理财" -> R.drawable.progress_bar_green
            "日用" -> R.drawable.progress_bar_orange
            "水果" -> R.drawable.progress_bar_pink
            "服饰" -> R.drawable.progress_bar_yellow
            "汽车" -> R.drawable.progress_bar_cyan
            "蔬菜" -> R.drawable.progress_bar_purple
            "运动" -> R.drawable.progress_bar_brown
            "零食" -> R.drawable.progress_bar_cyan
            "工资" -> R.drawable.progress_bar_blue
            "兼职" -> R.drawable.progress_bar_orange
            "其他" -> {
                // The same rule as for the icon applies here: 2 gives the orange bar, and anything
                // else gives the purple bar.
                if (selectedPosition == 2) {
                    R.drawable.progress_bar_orange
                } else {
                    R.drawable.progress_bar_purple
                }
            }
            "维修" -> R.drawable.progress_bar_brown
            "美容" -> R.drawable.progress_bar_blue
            "烟酒" -> R.drawable.progress_bar_blue
            "办公" -> R.drawable.progress_bar_green
            "社交" -> R.drawable.progress_bar_green
            "亲友" -> R.drawable.progress_bar_cyan
            "宠物" -> R.drawable.progress_bar_yellow
            "孩子" -> R.drawable.progress_bar_brown
            "捐赠" -> R.drawable.progress_bar_purple
            "礼金" -> {
                if (selectedPosition == 2) {
                    R.drawable.progress_bar_blue
                } else {
                    R.drawable.progress_bar_yellow
                }
            }
            "礼物" -> R.drawable.progress_bar_orange
            "快递" -> R.drawable.progress_bar_blue
            "长辈" -> R.drawable.progress_bar_purple
            "书籍" -> R.drawable.progress_bar_purple
            "娱乐" -> R.drawable.progress_bar_orange
            "居家" -> R.drawable.progress_bar_cyan
            "彩票" -> R.drawable.progress_bar_pink
            "数码" -> R.drawable.progress_bar_orange
            "旅行" -> R.drawable.progress_bar_yellow
            else -> R.drawable.progress_bar_blue
        }

        // 取百分比的整数部分作为进度
        val percentage = item.percentage.toString().split(".")
        // The percentage is truncated, not rounded. For example, 37.85 becomes "37.85", splits
        // into ["37", "85"], and gives 37. If the text has no dot, the whole string is parsed.
        progressBar.progress = percentage[0].toInt()
        // The label shows the same truncated number as the bar, so 37.85 displays as "37%".
        holder.setText(R.id.tv_percent, percentage[0] + "%")
        // The bar's drawable is replaced on every bind, so a recycled row takes the colour for the
        // current category.
        progressBar.progressDrawable = context.resources.getDrawable(progressDrawable)
    }

}
