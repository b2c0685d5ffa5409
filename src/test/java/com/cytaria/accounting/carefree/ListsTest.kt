/*
 * Renders each list adapter inside a real RecyclerView and checks the bound rows: bill chart,
 * single bill, time tabs and clock. It also checks the circle corner radius of
 * RoundConstraintLayout and Glide's bitmap format on a low-RAM device.
 */
package com.cytaria.accounting.carefree

import android.app.ActivityManager
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounting.ui.common.adapter.BillChartAdapter
import app.accounting.ui.common.adapter.BillTimeAdapter
import app.accounting.ui.common.adapter.ClockAdapter
import app.accounting.ui.common.adapter.SingleBillAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaria.accounting.carefree.bean.BillChartBean.TypeStatisticsList
import com.cytaria.accounting.carefree.bean.BillTimeBean
import com.cytaria.accounting.carefree.bean.ClockBean
import com.cytaria.accounting.carefree.bean.SingleBillBean
import com.cytaria.accounting.carefree.view.roundview.RoundConstraintLayout
import java.text.ParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ListsTest : AppTestSupport() {

    /**
     * Measures and lays out at 1080x1920 so the layout manager binds rows; only items that fit on
     * screen come back.
     */
    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        val list = RecyclerView(app)
        list.layoutManager = LinearLayoutManager(app)
        list.adapter = adapter
        adapter.setList(items)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The resource id that the icon view's background drawable was created from.
     */
    private fun View.icon() = shadowOf(findViewById<View>(R.id.iv_icon).background).createdFromResId

    @Test
    fun billChartRowShowsCategoryAmountAndPercent() {
        val row = rows(BillChartAdapter(1), listOf(TypeStatisticsList("餐饮", 120.5, 37.9))).single()
        assertEquals("餐饮", row.text(R.id.tv_name))
        // The amount appears in Double.toString form.
        assertEquals("120.5", row.text(R.id.tv_amount))
        // 37.9 shows as 37% and as progress 37, so the percentage is truncated, not rounded.
        assertEquals("37%", row.text(R.id.tv_percent))
        val bar = row.findViewById<ProgressBar>(R.id.progress_bar)
        assertEquals(37, bar.progress)
        // Adapter type 1 gives the blue progress drawable and, for 餐饮, the food icon.
        assertEquals(R.drawable.progress_bar_blue, shadowOf(bar.progressDrawable).createdFromResId)
        assertEquals(R.mipmap.ic_bill_food, row.icon())
    }

    @Test
    fun billChartOtherAndGiftMoneyFollowAdapterType() {
        val items = listOf(TypeStatisticsList("其他", 1.0, 5.0), TypeStatisticsList("礼金", 2.0, 10.0))
        // For 其他 and 礼金 the constructor argument picks the icon: 2 gives the expense icons and 1
        // the income icons.
        assertEquals(listOf(R.mipmap.ic_bill_other_expense, R.mipmap.ic_bill_gift_money_expense),
            rows(BillChartAdapter(2), items).map { it.icon() })
        assertEquals(listOf(R.mipmap.ic_bill_other_income, R.mipmap.ic_bill_gift_money_income),
            rows(BillChartAdapter(1), items).map { it.icon() })
    }

    @Test
    fun singleBillRowReformatsDateAndPicksIconByType() {
        val rows = rows(SingleBillAdapter(), listOf(
            SingleBillBean("2024年03月05日", "工资", 8000.0, "收入"),
            SingleBillBean("2024年03月06日", "其他", 12.0, "支出"),
            SingleBillBean("2024年03月07日", "礼金", 200.0, "收入")))
        // 2024年03月05日 is reparsed and shown as 2024/03/05, and 8000.0 keeps its decimal.
        assertEquals(listOf("工资", "8000.0", "2024/03/05"),
            listOf(R.id.tv_name, R.id.tv_amount, R.id.tv_date).map { rows[0].text(it) })
        // The icon follows the name plus the type: 其他 with 支出 gives the expense icon, and 礼金 with
        // 收入 gives the income one.
        assertEquals(listOf(R.mipmap.ic_bill_salary, R.mipmap.ic_bill_other_expense, R.mipmap.ic_bill_gift_money_income),
            rows.map { it.icon() })
    }

    @Test
    fun singleBillDateInAnotherFormThrows() {
        // A date in another form fails during binding, and the ParseException escapes the layout
        // pass.
        assertThrows(ParseException::class.java) {
            rows(SingleBillAdapter(), listOf(SingleBillBean("2024-03-05", "工资", 1.0, "收入")))
        }
    }

    @Test
    fun billTimeMarksSelectedTab() {
        val adapter = BillTimeAdapter()
        // The selection is set before the data, so the first bind already marks row 1.
        adapter.selectedPosition = 1
        val rows = rows(adapter, listOf("本周", "本月", "本年").map { BillTimeBean.InfoBean(it) })
        assertEquals("本月", rows[1].text(R.id.tv_date))
        // Only the selected row shows its indicator and a bold title; the others stay invisible
        // and in the default typeface.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
            rows.map { it.findViewById<ImageView>(R.id.iv_indicator).visibility })
        assertEquals(listOf(Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.DEFAULT),
            rows.map { it.findViewById<TextView>(R.id.tv_date).typeface })
    }

    @Test
    fun clockRowShowsTime() {
        assertEquals("08:30", rows(ClockAdapter(), listOf(ClockBean("08:30"))).single().text(R.id.tv_time))
    }

    @Test
    fun roundLayoutMarkedCircleTakesHalfItsHeight() {
        // Sets the circle flag together with an explicit 4dp radius, to see which one wins.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rv_isCircle, "true")
            .addAttribute(R.attr.rv_cornerRadius, "4dp").build()
        val layout = RoundConstraintLayout(app, attrs)
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 300, 200)
        // Laid out at 300 by 200, the circle radius becomes 100, half the height, overriding the
        // 4dp.
        assertEquals(100f, (layout.background as GradientDrawable).cornerRadius)
    }

    @Test
    fun glideModuleDecodesRgb565OnLowRamDevice() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        try {
            // The low-RAM choice shows up as the decode format in the default bitmap options.
            assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).asBitmap().options.get(Downsampler.DECODE_FORMAT))
        } finally {
            // tearDown drops the Glide singleton so its low-RAM setup does not carry into later
            // tests.
            Glide.tearDown()
        }
    }
}
