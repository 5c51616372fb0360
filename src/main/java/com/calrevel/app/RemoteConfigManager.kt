/*
 * Keeps one process-wide map of app settings, seeded with defaults, and replaces entries with
 * values fetched as JSON from a settings endpoint. init() performs the fetch on the IO dispatcher
 * at most once per cache window and copies every top-level JSON key over the map. Until a fetch
 * succeeds, every reader sees the defaults. Typed getters turn the stored values into Boolean,
 * String or Long with fixed fallbacks, and the ad and update helpers are built on those getters.
 */
package com.calrevel.app

import logging.AppLog
import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object RemoteConfigManager {

    private const val TAG = "RemoteConfigManager"
    // ★ API se fetch
    // The vivid.api system property points the app at another host, e.g. a local stand-in.
    private val API_URL get() = (System.getProperty("vivid.api") ?: "https://config.example") + "/api/settings.php"
    private const val API_KEY = "YOUR_API_KEY"
    // 6 hours cache
    private const val CACHE_MS = 6 * 60 * 60 * 1000L

    /**
     * Values are typed Any because JSON can deliver Boolean, String, Int, Long or Double. A remote
     * key replaces its default, a key missing remotely keeps its default, and an unknown remote
     * key is simply added.
     */
    private var settings: MutableMap<String, Any> = mutableMapOf(
        "user_agent"            to "Mozilla/5.0",
        "maintenance_mode"      to false,
        "maintenance_message"   to "App is under maintenance",
        // Ad Settings
        "ads_enabled"           to true,
        "ads_enabled_tv"        to true,         // TV pe ad dikhaye ya nahi (alag control)
        "ad_network"            to "admob",      // Mobile/TV ad network
        "ad_network_tv"         to "",           // TV pe different network (empty = same as above)
        "ad_min_interval_ms"    to "60000",      // minimum gap between any two ads (ms)
        // Network keys
        "admob_app_id"                  to "",
        "admob_banner_id"               to "",
        "admob_interstitial_id"         to "",
        "admob_rewarded_id"             to "",
        "unity_game_id"                 to "",
        "unity_banner_placement"        to "",
        "unity_interstitial_placement"  to "",
        "fb_banner_placement"           to "",
        "fb_interstitial_placement"     to "",
        "startapp_app_id"               to "",
        "applovin_interstitial_id"      to "",
        "ironsource_app_key"            to "",
        "welcome_message"               to "",
        // Security settings
        "root_detection"                to false,
        "prevent_screenshot"            to false,
        "url_masking"                   to true,
        // Update settings
        "min_version_code"              to 1L,
        "force_update"                  to false,
        "update_url"                    to ""
    )

    /**
     * Set only after a fetch returns parsed JSON, so a failed fetch makes the next init() try
     * again instead of waiting out the cache window.
     */
    private var isLoaded = false
    private var lastFetch = 0L

    // No-op: settings are fetched via init()
    fun startListening(context: Context) {}
    fun stopListening() {}

    suspend fun init() {
        val now = System.currentTimeMillis()
        // Example: after a successful load at time t, a call at t + 1 h returns at once, while a
        // call at t + 7 h fetches again.
        if (isLoaded && now - lastFetch < CACHE_MS) return

        try {
            // HttpURLConnection blocks, so the request runs off the caller's thread.
            val data = withContext(Dispatchers.IO) {
                fetchSettings("vivid_player")
            }
            // A null result (non-200 reply or failed request) leaves the settings and both flags
            // untouched.
            data?.let {
                for (key in it.keys()) {
                    settings[key] = it.get(key)
                }
                isLoaded = true
                // The timestamp is taken after the fetch completes, so the cache window starts
                // then.
                lastFetch = System.currentTimeMillis()
                Log.d(TAG, "Settings loaded from API")
            }
        } catch (e: Exception) {
            AppLog.error("Failed to load settings: ", e.message, TAG)
        }
    }

    /**
     * "TRUE" gives true, but a numeric 1, a missing key or any other type gives false.
     */
    fun getBoolean(key: String): Boolean {
        val value = settings[key]
        return when (value) {
            is Boolean -> value
            is String  -> value.equals("true", ignoreCase = true)
            else       -> false
        }
    }

    fun getString(key: String): String = settings[key]?.toString() ?: ""

    /**
     * Fallback is 1. For example, "abc" gives 1 and 3.9 is truncated to 3.
     */
    fun getLong(key: String): Long {
        return when (val v = settings[key]) {
            is Long   -> v
            is Int    -> v.toLong()
            is Double -> v.toLong()
            is String -> v.toLongOrNull() ?: 1L
            else      -> 1L
        }
    }

    fun getUserAgent(): String = getString("user_agent").ifEmpty { "Mozilla/5.0" }
    val isMaintenanceMode: Boolean get() = getBoolean("maintenance_mode")

    // Ad settings helpers
    fun isAdsEnabled()        : Boolean = getBoolean("ads_enabled")
    fun isAdsEnabledForTv()   : Boolean = getBoolean("ads_enabled_tv")
    /**
     * Trimming comes before ifEmpty, so a value of "  " also falls back to admob.
     */
    fun getActiveAdNetwork()  : String  = getString("ad_network").lowercase().trim()
        .ifEmpty { "admob" }
    /**
     * The TV override is used only when ad_network_tv is non-empty. Otherwise TV uses the mobile
     * network.
     */
    fun getActiveAdNetworkForDevice(isTv: Boolean): String {
        if (isTv) {
            val tvNet = getString("ad_network_tv")
            if (tvNet.isNotEmpty()) return tvNet.lowercase().trim()
        }
        return getActiveAdNetwork()
    }
    /**
     * Going through getString lets a JSON number such as 30000 parse, while "30000.5" or a missing
     * key gives 60000.
     */
    fun getAdMinIntervalMs()  : Long    = getString("ad_min_interval_ms").toLongOrNull() ?: 60000L

    // Update helpers
    val minVersionCode : Long    get() = getLong("min_version_code")
    val isForceUpdate  : Boolean get() = getBoolean("force_update")
    val updateUrl      : String  get() = getString("update_url")

    // ── Fetch Settings from API ──────────────────
    private fun fetchSettings(appId: String): JSONObject? {
        return try {
            val urlStr = "$API_URL?id=$appId&api_key=$API_KEY"
            val conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.requestMethod   = "GET"
            conn.connectTimeout  = 10_000
            conn.readTimeout     = 10_000
            conn.setRequestProperty("X-API-Key", API_KEY)

            try {
                if (conn.responseCode == 200) {
                    val response = InputStreamReader(conn.inputStream, Charsets.UTF_8).buffered().use { it.readText() }
                    JSONObject(response)
                } else null
            } finally {
                // Runs whether or not the body was read or parsed.
                conn.disconnect()
            }
        } catch (e: Exception) {
            AppLog.error("fetchSettings failed: ", e.message, TAG)
            null
        }
    }
}
