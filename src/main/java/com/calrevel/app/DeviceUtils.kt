package com.calrevel.app

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager

/** Device facts that the ad code branches on. */
object DeviceUtils {

    @Suppress("DEPRECATION")
    fun isOnline(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** The same test as MainActivity's: the leanback feature or the television UI mode. */
    fun isTvDevice(ctx: Context): Boolean = ctx.packageManager.hasSystemFeature("android.software.leanback") ||
            (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    fun getDeviceType(ctx: Context): String = if (isTvDevice(ctx)) "TV" else "Mobile"

    fun hasGooglePlayServices(ctx: Context): Boolean = try {
        ctx.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
