/*
 * Koin definitions: one RemoteDataSource singleton, injected through get() into each of the three
 * repository singletons, which therefore share it.
 */
package com.cytaria.accounting.carefree.app

import app.accounting.repository.FeedbackRepository
import app.accounting.repository.LoginRepository
import app.accounting.repository.SplashRepository
import com.cytaria.accounting.carefree.repository.datasource.RemoteDataSource
import org.koin.dsl.module

val appModule = module {
    single { RemoteDataSource() }
    single { LoginRepository(get()) }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
}
