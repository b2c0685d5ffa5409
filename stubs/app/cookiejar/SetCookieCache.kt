// Stand-in for the PersistentCookieJar library's cache, which is not served: one cookie for each
// name, domain and path, a newer one replacing the older.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {
    internal val cookies = LinkedHashMap<String, Cookie>()

    internal fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[it.key()] = it }
    }

    /** Removes and returns the cookies that match [predicate]. */
    internal fun removeIf(predicate: (Cookie) -> Boolean): List<Cookie> {
        val removed = cookies.values.filter(predicate)
        removed.forEach { cookies.remove(it.key()) }
        return removed
    }
}

internal fun Cookie.key(): String =
    (if (secure()) "https" else "http") + "://" + domain() + path() + "|" + name()
