/*
 * Fetches JSON from the channels API with HTTP GET and parses the body into a JSONObject or a
 * JSONArray. Both public readers go through fetch, which builds the URL from the base, the path
 * and the API key and returns the body only for status 200. Every failure, whether it comes from
 * the network, the status code or parsing, is logged and becomes null or an empty array, so
 * callers never receive an exception.
 */
package com.calrevel.app

import logging.AppLog
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Channels API: plain GETs of `<base>/api/channels/<path>`. Blocking; call it off the main
 * thread (ChannelRepository runs it on its own background threads).
 */
object VividChannelsApi {

    private const val TAG = "VividChannelsApi"
    private const val API_KEY = "YOUR_API_KEY"

    /** The JVM property `vivid.api` points the app at another host, e.g. a local stand-in. */
    private fun baseUrl(): String =
        (System.getProperty("vivid.api") ?: "https://settings.example") + "/api/channels/"

    /** A JSON object response (meta.php), or null on any failure. */
    fun getObject(path: String): JSONObject? {
        val body = fetch(path) ?: return null
        return try {
            JSONObject(body)
        } catch (e: Exception) {
            AppLog.error("getObject $path failed: ", e.message, TAG)
            null
        }
    }

    /** A JSON array response (categories.php, channels.php); empty on any failure. */
    fun getArray(path: String): JSONArray {
        val body = fetch(path) ?: return JSONArray()
        return try {
            JSONArray(body)
        } catch (e: Exception) {
            AppLog.error("getArray $path failed: ", e.message, TAG)
            JSONArray()
        }
    }

    private fun fetch(path: String): String? {
        return try {
            // For example, "channels.php?cat=3" gets "&api_key=…" appended, while "meta.php" gets
            // "?api_key=…".
            val sep = if (path.contains('?')) '&' else '?'
            val conn = URL("${baseUrl()}$path${sep}api_key=$API_KEY").openConnection() as HttpURLConnection
            conn.requestMethod   = "GET"
            conn.connectTimeout  = 10_000
            conn.readTimeout     = 10_000
            // The key is sent twice, as a query parameter and as this header.
            conn.setRequestProperty("X-API-Key", API_KEY)

            // Only 200 is parsed; any other status counts as a failure.
            try {
                if (conn.responseCode == 200) {
                    // use closes the reader even when reading throws. The body is always decoded
                    // as UTF-8, whatever charset the response declares.
                    InputStreamReader(conn.inputStream, Charsets.UTF_8).buffered().use { it.readText() }
                } else {
                    AppLog.warn("fetch $path: ", "HTTP ${conn.responseCode}", TAG)
                    null
                }
            } finally {
                // This runs on every path, failed reads included, so the connection is released
                // before the result or the exception leaves.
                conn.disconnect()
            }
        } catch (e: Exception) {
            AppLog.error("fetch $path failed: ", e.message, TAG)
            null
        }
    }
}
