/*
 * Supplies a new default Gson on each call, usable wherever a () -> Gson initializer is expected.
 */
package app.session

import com.google.gson.Gson

/**
 * 创建 Gson 实例
 */
object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
