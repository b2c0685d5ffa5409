// Stand-in for the PersistentCookieJar library's persistor, which is not served: cookies stored as
// Set-Cookie strings in the SharedPreferences file "CookiePersistence".
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.key
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    internal fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        HttpUrl.parse(key.substringBefore('|'))?.let { Cookie.parse(it, value as String) }
    }

    internal fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(it.key(), it.toString()) }
        editor.apply()
    }

    internal fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(it.key()) }
        editor.apply()
    }
}
