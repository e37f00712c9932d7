/*
 * Stores one scan result as a JSON string under a single SharedPreferences key and rebuilds it on
 * demand. save turns each app, with its trackers, risk factors and permissions, into nested JSON
 * objects and arrays, and adds the device summary beside them. load reads back the same keys in
 * the same nesting. The two methods must keep identical key names, because load requires almost
 * every key and gives up on the first one it cannot find.
 */
package com.prideria.lethe

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/** Last-scan cache, stored as JSON in SharedPreferences. */
object CachedScan {
    private const val KEY = "last_scan"

    fun load(prefs: SharedPreferences): ScoreResponse? {
        // Having no stored scan returns null, exactly as unreadable data does, so callers cannot
        // tell the two cases apart.
        val s = prefs.getString(KEY, null) ?: return null
        // Any missing key or wrong type throws inside runCatching, so the whole result becomes
        // null rather than a partial list; for example, a cache written without "summary" loads as
        // null.
        return runCatching {
            val root = JSONObject(s)
            val appsArr = root.getJSONArray("apps")
            val apps = (0 until appsArr.length()).map { i ->
                val a = appsArr.getJSONObject(i)
                val tArr = a.getJSONArray("trackers")
                val trackers = (0 until tArr.length()).map { j ->
                    val t = tArr.getJSONObject(j)
                    val cArr = t.getJSONArray("classes")
                    TrackerInfo(
                        name = t.getString("name"),
                        company = t.getString("company"),
                        classes = (0 until cArr.length()).map(cArr::getString),
                        brokerLinked = t.getBoolean("brokerLinked"),
                    )
                }
                val fArr = a.getJSONArray("factors")
                val factors = (0 until fArr.length()).map { j ->
                    val f = fArr.getJSONObject(j)
                    RiskFactor(
                        signal = f.getString("signal"),
                        contribution = f.getInt("contribution"),
                        detail = f.getString("detail"),
                    )
                }
                // Only permissions is optional. An entry saved without that key loads with an
                // empty list, while any other missing key discards the whole cache.
                val permArr = a.optJSONArray("permissions") ?: JSONArray()
                ScoredApp(
                    pkg = a.getString("pkg"),
                    name = a.getString("name"),
                    riskScore = a.getInt("riskScore"),
                    riskBand = a.getString("riskBand"),
                    trackerCount = a.getInt("trackerCount"),
                    companies = a.getInt("companies"),
                    trackers = trackers,
                    factors = factors,
                    permissions = (0 until permArr.length()).map(permArr::getString),
                )
            }
            // The summary counts are read as stored and are not recomputed from the apps list, so
            // they match whatever save was given.
            val s2 = root.getJSONObject("summary")
            ScoreResponse(
                apps = apps,
                summary = DeviceSummary(
                    appsScanned = s2.getInt("appsScanned"),
                    trackerInstalls = s2.getInt("trackerInstalls"),
                    distinctCompanies = s2.getInt("distinctCompanies"),
                    highRiskApps = s2.getInt("highRiskApps"),
                ),
            )
        }.getOrNull()
    }

    /**
     * Replaces any earlier scan, because every save writes to the same key.
     */
    fun save(prefs: SharedPreferences, r: ScoreResponse) {
        val apps = JSONArray()
        r.apps.forEach { a ->
            val trackers = JSONArray()
            a.trackers.forEach { t ->
                trackers.put(
                    JSONObject()
                        .put("name", t.name)
                        .put("company", t.company)
                        .put("classes", JSONArray(t.classes))
                        .put("brokerLinked", t.brokerLinked),
                )
            }
            val factors = JSONArray()
            a.factors.forEach { f ->
                factors.put(
                    JSONObject()
                        .put("signal", f.signal)
                        .put("contribution", f.contribution)
                        .put("detail", f.detail),
                )
            }
            apps.put(
                JSONObject()
                    .put("pkg", a.pkg)
                    .put("name", a.name)
                    .put("riskScore", a.riskScore)
                    .put("riskBand", a.riskBand)
                    .put("trackerCount", a.trackerCount)
                    .put("companies", a.companies)
                    .put("trackers", trackers)
                    .put("factors", factors)
                    .put("permissions", JSONArray(a.permissions)),
            )
        }
        val root = JSONObject()
            .put("apps", apps)
            .put(
                "summary",
                JSONObject()
                    .put("appsScanned", r.summary.appsScanned)
                    .put("trackerInstalls", r.summary.trackerInstalls)
                    .put("distinctCompanies", r.summary.distinctCompanies)
                    .put("highRiskApps", r.summary.highRiskApps),
            )
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load straight after this call already sees the new scan.
        prefs.edit().putString(KEY, root.toString()).apply()
    }
}
