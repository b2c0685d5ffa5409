/*
 * Checks what application startup leaves behind: the Koin repositories, the ongoing notification
 * channel and its single post, analytics gated on the stored agreement, and the theme lookup with
 * its default.
 */
package com.cytaria.accounting.carefree

import android.app.NotificationManager
import app.accounting.repository.FeedbackRepository
import app.accounting.repository.LoginRepository
import app.accounting.repository.SplashRepository
import app.accounting.ui.common.config.AgreementStore
import app.session.ThemeConfig
import com.cytaria.accounting.carefree.app.EasyApplication
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

class AppStartTest : AppTestSupport() {

    @Test
    fun startProvidesRepositoriesAndPostsNotification() {
        val koin = GlobalContext.get()
        assertNotNull(koin.get<LoginRepository>())
        assertNotNull(koin.get<FeedbackRepository>())
        assertNotNull(koin.get<SplashRepository>())
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("Notifa"))
        // single() also asserts that exactly one notification was posted.
        assertEquals("Notifa", shadowOf(manager).allNotifications.single().channelId)
    }

    @Test
    fun analyticsStartsOnlyWithAgreement() {
        // Startup ran without a stored agreement, so analytics stayed uninitialised.
        assertFalse(UMConfigure.initialized)
        AgreementStore.setAgreementStatus(true)
        // Koin must be stopped first, because starting it while it is already running throws.
        stopKoin()
        (app as EasyApplication).onCreate()
        assertTrue(UMConfigure.initialized)
    }

    @Test
    fun themeIsStoredOrDefault() {
        // With no stored theme, the lookup falls back to AppTheme.
        assertEquals(R.style.AppTheme, ThemeConfig.getTheme())
        // commit writes synchronously, so the next getTheme call reads the new value.
        app.getSharedPreferences("mmkv", 0).edit().putInt("theme", android.R.style.Theme_Material).commit()
        assertEquals(android.R.style.Theme_Material, ThemeConfig.getTheme())
    }
}
