/*
 * setTheme runs before super.onCreate so the theme applies to the window and to inflated views.
 * The layout is set before initView, so subclasses can look up views there, and initData runs
 * last.
 */
package com.cytaria.accounting.carefree.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.session.ThemeConfig

/**
 * 页面基类：应用主题，设置 setLayoutId() 给出的布局，再依次调用 initView 与 initData
 */
abstract class BaseEasyActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeConfig.getTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
