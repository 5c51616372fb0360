/*
 * Runs the player screen's startup gates in a fixed order before any playback. Remote config is
 * loaded first. A forced-update check and then a maintenance check can each show a non-cancelable
 * dialog and end the sequence, with screenshot protection applied between them. A device-block
 * check follows, and only if it passes does a coroutine run the ad-block check,
 * ComplianceManager.verify, URL resolution and the player start. The two helpers below are the
 * dialog button actions, and both end with finishAffinity.
 */
package com.calrevel.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun PlayerActivity.runStartupChecks(mediaUrl: String) {
        // This is called before any RemoteConfigManager value is read below.
        RemoteConfigManager.init()

        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        Log.e("FORCE_UPDATE_DEBUG",
            "isForceUpdate=${RemoteConfigManager.isForceUpdate} " +
            "currentVersion=$versionCode " +
            "minVersion=${RemoteConfigManager.minVersionCode}"
        )

        if (RemoteConfigManager.isForceUpdate) {
            val currentVersion = packageManager.getPackageInfo(packageName, 0).versionCode
            // For example, an installed version 12 with minVersionCode 15 shows the update dialog,
            // while version 15 or higher passes on.
            if (currentVersion < RemoteConfigManager.minVersionCode) {
                val url = RemoteConfigManager.updateUrl
                AlertDialog.Builder(this, R.style.DarkDialogTheme)
                    .setTitle("Required Update")
                    .setMessage("A new version of the app is available. Please update to continue using Vivid Player.")
                    .setPositiveButton("Update Now") { d, w -> openUrlThenFinish(url, this, d, w) }
                    .setCancelable(false)
                    .show()
                // Returning here skips the screenshot, maintenance, block and playback steps
                // entirely.
                return
            }
        }

        // FLAG_SECURE is added only when the remote flag is on and isSecureFlagSafeDevice() also
        // returns true.
        if (RemoteConfigManager.getBoolean("prevent_screenshot") && isSecureFlagSafeDevice()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (RemoteConfigManager.isMaintenanceMode) {
            // An empty remote message falls back to the built-in text.
            val msg = RemoteConfigManager.getString("maintenance_message").ifEmpty {
                "App is under maintenance. Please try again later."
            }
            AlertDialog.Builder(this, R.style.DarkDialogTheme)
                .setTitle("Under Maintenance")
                .setMessage(msg)
                .setPositiveButton("OK") { d, w -> finishAffinityOnClick(this, d, w) }
                .setCancelable(false)
                .show()
            return
        }

        // التحقق من الحظر ثم التشغيل
        DeviceReporter.checkBlocked(this) { blocked ->
            if (blocked) {
                // A blocked device gets its dialog and never reaches the URL check or playback.
                DeviceReporter.showBlockedDialog(this)
                return@checkBlocked
            }

            if (mediaUrl.isNotEmpty()) {
                lifecycleScope.launch {
                    var adBlocked = false
                    // adBlocked is set only by this callback and is read once after check returns.
                    // When it is true, the spinner is hidden and the coroutine ends before
                    // verification.
                    AdBlockDetector.check(this@runStartupChecks) {
                        adBlocked = true
                        AdBlockDetector.showDialog(this@runStartupChecks)
                    }

                    if (adBlocked) {
                        progressBar.visibility = View.GONE
                        return@launch
                    }

                    ComplianceManager.verify(this@runStartupChecks) {
                        // Each verify callback captures its own started flag, so initPlayer runs
                        // at most once even if the resolver calls back more than once.
                        var started = false
                        // Starts playback only once
                        fun startWhenReady(targetUrl: String) {
                            if (started) return
                            started = true
                            initPlayer(targetUrl)
                        }

                        resolveMovieBoxIfNeeded(mediaUrl) { freshUrl ->
                            startWhenReady(freshUrl)
                        }

                        // AdMob is initialized only when the interstitial-ready listener fires,
                        // and the listener is registered right after resolution is requested.
                        AdMobManager.setOnInterstitialReadyListener(this@runStartupChecks) {
                            AdMobManager.initialize(this@runStartupChecks)
                        }
                    }
                }
            } else {
                // An empty URL closes the screen with a toast instead of starting playback.
                Toast.makeText(this@runStartupChecks, "No URL provided", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

internal fun openUrlThenFinish(url: String, activity: PlayerActivity, d: DialogInterface, w: Int) {
        // An empty update URL skips the browser intent, but the task is still closed.
        if (url.isNotEmpty()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        activity.finishAffinity()
    }

internal fun finishAffinityOnClick(activity: PlayerActivity, d: DialogInterface, w: Int) {
        // Closes this activity and every activity below it in the task, and the dialog arguments
        // are ignored.
        activity.finishAffinity()
    }
