/*
 * Binds single bill records to item_single_bill rows, showing name, amount, a reformatted date and
 * a category icon. It uses the same icon table as the chart adapter. For the two names that have
 * separate income and expense icons, the choice here comes from the bill's type name instead of an
 * adapter-level position. Unknown names fall back to the other-expense icon.
 */
package app.accounting.ui.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.SingleBillBean
import java.text.SimpleDateFormat

class SingleBillAdapter : BaseQuickAdapter<SingleBillBean, BaseViewHolder> {

    constructor() : super(R.layout.item_single_bill)

    override fun convert(holder: BaseViewHolder, item: SingleBillBean) {
        // New formatter instances are created on every bind. The input pattern uses the Chinese
        // year, month and day markers, and the output uses slashes.
        val billDateFormat = SimpleDateFormat("yyyy年MM月dd日")
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        // `SimpleDateFormat.parse` throws ParseException if `billDate` does not match the input
        // pattern from its start.
        val date = billDateFormat.parse(item.billDate)
        holder.setText(R.id.tv_name, item.billName)
                .setText(R.id.tv_amount, item.billAmount.toString())
                .setText(R.id.tv_date, sdf.format(date))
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
                // An expense or income icon is chosen when the bill's type name contains "支出". Any
                // other type name gives the income variant.
                if (item.billTypeName.contains("支出")) {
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
                // The same type-name test as "其他" above chooses between the gift-money expense and
                // income icons.
                if (item.billTypeName.contains("支出")) {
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
        // The icon is applied as the background of iv_icon.
        holder.setBackgroundResource(R.id.iv_icon, id)
    }
}
