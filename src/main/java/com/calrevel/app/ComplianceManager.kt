package com.calrevel.app

import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import java.io.File

/**
 * Root check before playback, switched on by the remote `root_detection` flag.
 */
object ComplianceManager {

    private const val TAG = "ComplianceManager"

    // Where su binaries usually live on rooted Android devices.
    private val SU_PATHS = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su",
        "/vendor/bin/su",
    )

    /** Calls [onPass] unless root detection is on and the device is rooted; then a blocking dialog. */
    fun verify(activity: Activity, onPass: () -> Unit) {
        if (RemoteConfigManager.getBoolean("root_detection") && isRooted()) {
            Log.w(TAG, "rooted device — playback blocked")
            showRootedDialog(activity)
            return
        }
        onPass()
    }

    private fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    private fun showRootedDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        // Not cancelable, so closing the app is the only way out.
        AlertDialog.Builder(activity, R.style.DarkDialogTheme)
            .setTitle("Unsupported Device")
            .setMessage("Vivid Player cannot run on a rooted device.")
            .setCancelable(false)
            .setPositiveButton("Close") { _, _ -> activity.finishAffinity() }
            .show()
    }
}
