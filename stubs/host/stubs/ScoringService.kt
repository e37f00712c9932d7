// Stand-in for Lethe's scoring service (https://score-service.example), which cannot be reached
// from host tests. Serves GET /v1/trackers and POST /v1/device/report on 127.0.0.1, from the
// tracker list in trackers.json, scoring each app from what was sent. Used by the tests and the start.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class ScoringService {
    private val trackers = JSONObject(ScoringService::class.java.getResource("/trackers.json")!!.readText())
        .getJSONArray("trackers").let { a -> List(a.length()) { a.getJSONObject(it) } }
    private val byName = trackers.associateBy { it.getString("name") }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String = "http://127.0.0.1:${server.address.port}"

    /** Number of apps in each POST /v1/device/report received, in order. */
    val batchSizes: MutableList<Int> = CopyOnWriteArrayList()

    init {
        server.createContext("/") { ex ->
            when ("${ex.requestMethod} ${ex.requestURI.path}") {
                "GET /v1/trackers" -> send(ex, 200, JSONObject().put("trackers", JSONArray(trackers.map {
                    JSONObject().put("name", it.getString("name")).put("signatures", it.getJSONArray("signatures"))
                })).toString())
                "POST /v1/device/report" -> runCatching {
                    val apps = JSONObject(String(ex.requestBody.readBytes())).getJSONArray("apps")
                    JSONArray(List(apps.length()) { score(apps.getJSONObject(it)) })
                }.fold({ batchSizes += it.length(); send(ex, 200, JSONObject().put("apps", it).toString()) },
                    { send(ex, 400, "expected JSON with an \"apps\" array") })
                else -> send(ex, 404, "not found")
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun send(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", if (code == 200) "application/json" else "text/plain")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Every point comes from a factor; over 100, the last factors are trimmed to fit. */
    private fun score(app: JSONObject): JSONObject {
        val pkg = app.getString("package")
        val found = strings(app.optJSONArray("matched_trackers")).distinct().mapNotNull { byName[it] }
        val companies = found.map { it.getString("company") }.distinct()
        val brokers = found.filter { it.optBoolean("data_broker") }
        val perms = strings(app.optJSONArray("permissions")).map { it.substringAfterLast('.') }.filter { it in SENSITIVE }.distinct()
        val factors = listOf(
            Triple("tracker_sdks", 8 * found.size, "8 per tracker SDK: " + names(found)),
            Triple("tracker_companies", 6 * companies.size, "6 per company: " + companies.joinToString()),
            Triple("data_broker_link", 20 * brokers.size, "20 per SDK of a publicly identified data broker: " + names(brokers)),
            Triple("sensitive_permissions", 5 * perms.size, "5 per sensitive permission: " + perms.joinToString()),
        )
        var excess = factors.sumOf { it.second } - 100
        val capped = factors.reversed().map { f ->
            val cut = excess.coerceIn(0, f.second); excess -= cut; f.copy(second = f.second - cut)
        }.reversed().filter { it.second > 0 }
        val score = capped.sumOf { it.second }
        return JSONObject()
            .put("package", pkg)
            .put("name", app.optString("name", pkg))
            .put("risk_score", score)
            .put("risk_band", when { score >= 75 -> "High"; score >= 50 -> "Elevated"; score >= 25 -> "Moderate"; else -> "Low" })
            .put("tracker_count", found.size)
            .put("distinct_companies", companies.size)
            .put("trackers", JSONArray(found.map {
                JSONObject().put("name", it.getString("name")).put("company", it.getString("company"))
                    .put("classes", JSONArray()).put("is_data_broker_linked", it.optBoolean("data_broker"))
            }))
            .put("risk_factors", JSONArray(capped.map { (s, c, d) -> JSONObject().put("signal", s).put("contribution", c).put("detail", d) }))
    }

    private fun names(l: List<JSONObject>) = l.joinToString { it.getString("name") }
    private fun strings(a: JSONArray?) = if (a == null) emptyList() else List(a.length()) { a.optString(it) }

    private companion object {
        val SENSITIVE = setOf(
            "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION", "READ_CONTACTS",
            "RECORD_AUDIO", "CAMERA", "READ_PHONE_STATE", "READ_SMS", "READ_CALL_LOG",
        )
    }
}
