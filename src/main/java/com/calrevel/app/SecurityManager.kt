/*
 * Checks the app's signing certificate against a list of allowed SHA-256 hashes fetched from a
 * settings endpoint. verify calls onSuccess at once, then hashes the certificate and starts a
 * background thread with it. verifyLocalHash refreshes the cached settings when they are empty or
 * stale, and on a mismatch reports a violation and posts work to the UI thread. The cached fields
 * are shared state written only by fetchSecurity and read by the check and the download button.
 */
package com.calrevel.app

import logging.AppLog
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import org.json.JSONObject

object SecurityManager {

    private const val TAG = "SecurityManager"
    /**
     * Read on every access, so a system property set at runtime replaces the default base URL.
     */
    private val API_URL get() = (System.getProperty("vivid.security.api") ?: "https://settings.example") + "/api/settings.php"
    private const val API_KEY = "YOUR_API_KEY"
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private const val CACHE_MS = 6 * 60 * 60 * 1000L

    private var downloadUrl  = ""
    private var cachedHash   = ""
    /**
     * Starts at zero, so the first check always triggers a fetch.
     */
    private var lastFetch    = 0L
    private var cachedEnabled = false

    fun verify(activity: Activity, onSuccess: () -> Unit) {
        // Runs before any check, so the caller always proceeds and a mismatch shows up later.
        onSuccess()

        // background ma internet check + violation report
        try {
            // Any exception here is swallowed, so verify never throws after onSuccess has run.
            val hash = getHash(activity)
            Thread(DeferredAction(hash, activity, 3)).start()
        } catch (e: Exception) {}
    }

    /** Runs on a background thread: compares this build's hash with the allowed ones. */
    @JvmStatic
    fun verifyLocalHash(hash: String, activity: Activity) {
        val now = System.currentTimeMillis()
        // An empty cached hash forces a fetch on every call, not once per six hours.
        if (cachedHash.isEmpty() || now - lastFetch > CACHE_MS) {
            fetchSecurity()
            android.util.Log.e("SECURITY_DEBUG", "cachedEnabled=$cachedEnabled cachedHash='$cachedHash' localHash='$hash'")
        }
        if (cachedEnabled && cachedHash.isNotEmpty()) {
            // " ab, cd,,ef " becomes [ab, cd, ef].
            val allowed = cachedHash.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            // This is an exact, case-sensitive match against getHash's lowercase hex, and an empty
            // hash from a failed lookup always counts as a mismatch.
            if (hash !in allowed) {
                DeviceReporter.reportViolation(activity, "Modified APK")
                // This method runs off the main thread, so UI work is posted back to it.
                activity.runOnUiThread(ActivityActionRunnable(activity, 2))
            }
        }
    }

    @JvmStatic
    fun showPiratedDialogIfActive(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) showPiratedDialog(activity)
    }

    private fun fetchSecurity() {
        try {
            val url = URL("$API_URL?id=security_player&api_key=$API_KEY")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // A non-200 response leaves every cached value and lastFetch unchanged, so the next
            // call retries.
            if (conn.responseCode == 200) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // Missing keys give "" or false, either of which skips the check.
                cachedHash    = json.optString("signature_hash", "")
                cachedEnabled = json.optBoolean("signature_check_enabled", false)
                downloadUrl   = json.optString("download_url", "")
                lastFetch     = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            AppLog.error("fetchSecurity failed: ", e.message, TAG)
        }
    }

    private fun getHash(context: Context): String {
        return try {
            // API 28 and later read signingInfo, while older versions use the deprecated
            // signatures field, and only the first signer is hashed.
            val sig: Signature? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners?.firstOrNull()
            } else {
                @Suppress("DEPRECATION")
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.firstOrNull()
            }
            // without a signature the digest of an empty array is used
            MessageDigest.getInstance("SHA-256")
                .digest(sig?.toByteArray() ?: ByteArray(0))
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) { "" }
    }

    fun printHash(context: Context) {
        android.util.Log.d("SIGNATURE_HASH", "══════════════════════════")
        android.util.Log.d("SIGNATURE_HASH", getHash(context))
        android.util.Log.d("SIGNATURE_HASH", "══════════════════════════")
    }

    private fun showPiratedDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle("⛔ Unofficial Version")
            .setMessage("This is a modified version.\nPlease download the official app.")
            .setCancelable(false)
            .setPositiveButton("Download", DialogClickDispatcher(activity, 3))
            .setNegativeButton("Close", DialogClickDispatcher(activity, 4))
            .show()
    }

    @JvmStatic
    fun onDownloadClicked(activity: Activity, dialog: DialogInterface, which: Int) {
        // With no cached download URL, the button only closes the app.
        if (downloadUrl.isNotEmpty()) {
            // If the link can't be opened, the error is ignored and the app still closes.
            try { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))) }
            catch (_: Exception) {}
        }
        activity.finishAffinity()
    }

    @JvmStatic
    fun onExitClicked(activity: Activity, dialog: DialogInterface, which: Int) {
        activity.finishAffinity()
    }
}
