/*
 * Holds one shared cookie jar that caches cookies in memory with SetCookieCache and persists them
 * to SharedPreferences through cookiePersistor. Both fields are built on first access to the
 * object, so EasyApplication.CONTEXT must already be set by then.
 */
package app.session

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.cytaria.accounting.carefree.app.EasyApplication

object CookieJarHolder {
    @JvmField
    val cookiePersistor = SharedPrefsCookiePersistor(EasyApplication.CONTEXT)
    @JvmField
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
    fun getCookieJar(): PersistentCookieJar = cookieJar
}
