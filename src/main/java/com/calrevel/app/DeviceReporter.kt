package com.calrevel.app

import logging.AppLog
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Device block list and violation reports, both through the settings API's device.php:
 * `GET  <base>/api/device.php?device_id=<ANDROID_ID>&api_key=<key>` answers {"blocked": true|false};
 * `POST <base>/api/device.php?api_key=<key>` with form body `device_id=<ANDROID_ID>&reason=<text>`
 * records a violation.
 */
object DeviceReporter {

    private const val TAG = "DeviceReporter"
    private const val API_KEY = "YOUR_API_KEY"

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The JVM property `vivid.api` points the app at another host, e.g. a local stand-in. */
    private fun apiUrl(): String =
        (System.getProperty("vivid.api") ?: "https://settings.example") + "/api/device.php"

    private fun deviceId(ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    /** Asks the server on a background thread; [callback] gets the answer on the main thread. */
    fun checkBlocked(activity: Activity, callback: (Boolean) -> Unit) {
        val onStatus: (Any?) -> Any? = { blocked -> mainHandler.post { callback(blocked == true) } }
        Thread(DeferredAction(activity.applicationContext, onStatus, 2)).start()
    }

    /**
     * Blocking network call: [callback] gets true only when the server answers 200 with
     * "blocked": true; any failure answers false (not blocked).
     */
    @JvmStatic
    fun fetchBlockedStatus(ctx: Context, callback: (Any?) -> Any?) {
        val blocked = try {
            val urlStr = "${apiUrl()}?device_id=${enc(deviceId(ctx))}&api_key=$API_KEY"
            val conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.requestMethod   = "GET"
            conn.connectTimeout  = 10_000
            conn.readTimeout     = 10_000
            conn.setRequestProperty("X-API-Key", API_KEY)

            try {
                if (conn.responseCode == 200) {
                    val response = InputStreamReader(conn.inputStream, Charsets.UTF_8).buffered().use { it.readText() }
                    JSONObject(response).optBoolean("blocked", false)
                } else false
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            AppLog.error("fetchBlockedStatus failed: ", e.message, TAG)
            false
        }
        if (blocked) Log.w(TAG, "device is blocked")
        callback(blocked)
    }

    fun showBlockedDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        // Not cancelable, so closing the app is the only way out.
        AlertDialog.Builder(activity, R.style.DarkDialogTheme)
            .setTitle("Device Blocked")
            .setMessage("This device has been blocked from using Vivid Player.")
            .setCancelable(false)
            .setPositiveButton("Close", DialogClickDispatcher(activity, 2))
            .show()
    }

    @JvmStatic
    fun closeBlockedApp(activity: Activity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finishAffinity()
    }

    /** Reports this device and [reason] on a new background thread; failures are only logged. */
    fun reportViolation(context: Context, reason: String) {
        val ctx = context.applicationContext ?: context
        Thread {
            try {
                val body = "device_id=${enc(deviceId(ctx))}&reason=${enc(reason)}"
                val conn = URL("${apiUrl()}?api_key=$API_KEY").openConnection() as HttpURLConnection
                conn.requestMethod   = "POST"
                conn.connectTimeout  = 10_000
                conn.readTimeout     = 10_000
                conn.doOutput        = true
                conn.setRequestProperty("X-API-Key", API_KEY)
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                Log.d(TAG, "violation reported ($reason): HTTP ${conn.responseCode}")
            } catch (e: Exception) {
                AppLog.error("reportViolation failed: ", e.message, TAG)
            }
        }.start()
    }
}
