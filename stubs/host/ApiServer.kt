// Stand-in for the app's API server, which cannot be had here: the four paths the app calls, on the
// JDK's own HTTP server, with its users, SMS codes and feedback kept in memory. Replies are JSON
// {code, message, data}; the SMS itself is printed on the console.
package stubs.host

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(port: Int = 8080) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = Gson()
    private val random = SecureRandom()
    private val usersByToken = ConcurrentHashMap<String, User>()
    private val usersByPhone = ConcurrentHashMap<String, User>()
    /** The last SMS code sent to each phone, as the phone would show it. */
    val codes = ConcurrentHashMap<String, String>()
    val feedback = CopyOnWriteArrayList<Map<*, *>>()

    /** The Cookie header of the last request, to see what the app's cookie jar sends. */
    @Volatile
    var lastCookie: String? = null

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    private class User(val token: String, val loginStatus: Int)

    init {
        server.createContext("/ntyyap/agmbrv/") { exchange ->
            try {
                reply(exchange, handle(exchange))
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange): Map<String, Any?> {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return when (exchange.requestURI.path.removePrefix("/ntyyap/agmbrv/")) {
            "user/touristsRegisterOrGetInfo.json" -> {
                val user = exchange.requestHeaders.getFirst("token")?.let { usersByToken[it] }
                    ?: register(0)
                ok(user)
            }
            "user/sendAuthSms.json" -> {
                val phone = form(body)["phone"].orEmpty()
                if (!phone.matches(Regex("1[3-9]\\d{9}"))) {
                    return result(400, "手机号格式不正确", null)
                }
                val code = (random.nextInt(900000) + 100000).toString()
                codes[phone] = code
                println("SMS to $phone: code $code")
                ok(null)
            }
            "user/phoneLoginAccount.json" -> {
                val form = form(body)
                val phone = form["phone"].orEmpty()
                if (form["code"].isNullOrEmpty() || !codes.remove(phone, form["code"])) {
                    return result(400, "验证码错误", null)
                }
                ok(usersByPhone.getOrPut(phone) { register(1) })
            }
            "feedback/add.json" -> {
                val bean = gson.fromJson(body, Map::class.java)
                if ((bean?.get("content") as? String).isNullOrBlank()) {
                    return result(400, "反馈内容不能为空", null)
                }
                feedback.add(bean)
                ok(feedback.size.toString())
            }
            else -> result(404, "not found", null)
        }
    }

    private fun register(loginStatus: Int): User {
        val user = User(UUID.randomUUID().toString(), loginStatus)
        usersByToken[user.token] = user
        return user
    }

    private fun form(body: String): Map<String, String> = body.split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun ok(data: Any?) = result(200, "success", data)

    private fun result(code: Int, message: String, data: Any?) =
        mapOf("code" to code, "message" to message, "data" to data)

    private fun reply(exchange: HttpExchange, result: Map<String, Any?>) {
        lastCookie = exchange.requestHeaders.getFirst("Cookie")
        if (lastCookie?.contains("SESSION=") != true) {
            exchange.responseHeaders.add("Set-Cookie", "SESSION=${UUID.randomUUID()}; Path=/")
        }
        val bytes = gson.toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("API server listening on ${server.baseUrl}")
        }
    }
}
