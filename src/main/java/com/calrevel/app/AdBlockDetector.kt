package com.calrevel.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Detects whether the user's DNS is blocking ad domains.
 *
 * Covers a blocking private DNS server (matched by host name) and DNS filters that
 * black-hole ad hosts. We use MULTIPLE hosts and treat the device as blocked only if
 * EVERY one gets black-holed or fails to resolve.
 */
object AdBlockDetector {

    private const val TAG = "AdBlockDetector"

    // Control host — if this fails too, the device is offline, not ad-blocked.
    private const val CONTROL_HOST = "www.google.com"

    // Ad hosts to test. If even one gets a real address, the DNS is NOT blocking ads.
    private val AD_HOSTS = listOf(
        "googleads.g.doubleclick.net",
        "pagead2.googlesyndication.com",
        "securepubads.g.doubleclick.net"
    )

    /**
     * Session state — persists across Activities for the lifetime of the process.
     * Set once the user has been warned; reset when the user taps "Retry".
     */
    private var alreadyWarned = false

    // ── Ad failure tracking ────────────────────────────────────────────────────
    // Consecutive ad failures and whether an ad has ever worked in this process.
    private var adFailureStreak = 0
    private var adsWorkedBefore = false

    // Bootstrap heuristic: count mid-session checks this session (in-process, reset on app restart)
    // so we can still notice "3+ switches and never saw an ad" before any ad has ever worked.
    private var switchesSinceStart = 0

    /** Records an ad failure. */
    fun reportAdFailure() { adFailureStreak++ }

    /** Records a successful ad; resets the failure streak. */
    fun reportAdSuccess() {
        adFailureStreak = 0
        adsWorkedBefore = true
    }

    fun showDialog(activity: Activity) {
        // Don't show a dialog on a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return

        val message = RemoteConfigManager.getString("adblock_message")
            .ifEmpty {
                "This app is free thanks to advertising.\n\n" +
                "An ad blocker or a DNS filter is preventing ads from loading. " +
                "Please disable it for this app and try again."
            }

        // Not cancelable, so the user must choose Retry or Close.
        AlertDialog.Builder(activity, R.style.DarkDialogTheme)
            .setTitle("Ads Are Blocked")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Retry", DialogClickDispatcher(activity, 0))
            .setNegativeButton("Close", DialogClickDispatcher(activity, 1))
            .show()
    }

    @JvmStatic
    fun recheckOnClick(activity: Activity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Cleared before the re-test so that checks in the recreated activity can run
        // again.
        alreadyWarned = false
        // Re-test the DNS: still blocked -> show the dialog again, else reload the activity.
        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            if (dnsLooksBlocked()) {
                withContext(Dispatchers.Main) { showDialog(activity) }
            } else {
                withContext(Dispatchers.Main) { activity.recreate() }
            }
        }
    }

    @JvmStatic
    fun finishAffinityOnClick(activity: Activity, dialog: DialogInterface, which: Int) {
        activity.finishAffinity()
    }

    // ── Check functions ────────────────────────────────────────────────────────

    private var vpnAtStart: Boolean? = null

    /**
     * On the FIRST call only, snapshots whether a VPN was already active.
     */
    fun captureBaseline(ctx: Context) {
        // Only the first call records a value. Later calls keep that first snapshot.
        if (vpnAtStart == null) vpnAtStart = isVpnActive(ctx)
    }

    private fun isVpnActive(ctx: Context): Boolean = try {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        // No active network or no capabilities yields false.
        caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    } catch (_: Exception) { false }

    /**
     * Detect a user-configured blocking PRIVATE DNS server (Android 9+).
     * Patterns are read from adblock_dns_hosts in the remote config, with a built-in default list.
     * Returns the private DNS host name if it matches a pattern, or null otherwise.
     */
    private fun blockingPrivateDns(ctx: Context): String? {
        // privateDnsServerName needs API 28, so older devices never report a blocking private DNS.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null
        return try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val lp = cm.getLinkProperties(cm.activeNetwork) ?: return null
            // A null server name means no named private DNS host is set, so there is nothing to
            // match.
            val host = lp.privateDnsServerName?.lowercase() ?: return null
            val patterns = RemoteConfigManager.getString("adblock_dns_hosts").ifEmpty {
                "adguard,nextdns,controld,cleanbrowsing,blahdns,mullvad,ahadns,dnsforge"
            }.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            // This is a substring match, so a host such as "dns.adguard.com" matches the pattern
            // "adguard".
            if (patterns.any { host.contains(it) }) host else null
        } catch (_: Exception) { null }
    }

    /** True ONLY if the control host resolves normally AND every ad host is black-holed or unresolvable. */
    private suspend fun dnsLooksBlocked(): Boolean = withContext(Dispatchers.IO) {
        // 1) Control check: if even a normal domain fails, we're offline -> not blocking.
        val control = try {
            // The control host counts as reachable if any returned address is not a black-hole
            // one. A filter that black-holes this host as well therefore reads as offline, not as
            // blocking.
            InetAddress.getAllByName(CONTROL_HOST).any { !isBlackhole(it) }
        } catch (_: Exception) {
            // An exception here means the control host would not resolve. The device is treated as
            // offline, so ad-host failures are not counted.
            return@withContext false          // can't resolve control -> offline, don't warn
        }
        if (!control) return@withContext false

        // 2) Test each ad host. Blocked only if EVERY one returns only black-hole addresses.
        var poisoned = 0
        for (host in AD_HOSTS) {
            try {
                val all = InetAddress.getAllByName(host)
                val allBad = all.all { isBlackhole(it) }
                Log.d(TAG, "dns $host -> ${all.joinToString { it.hostAddress ?: "?" }} poisoned=$allBad")
                if (allBad) {
                    poisoned++
                }
            } catch (e: Exception) {
                // Resolution error counts as blocked (NXDOMAIN / no answer)
                poisoned++
                Log.d(TAG, "dns $host -> FAILED (${e.javaClass.simpleName})")
            }
        }
        // Blocked only when all three ad hosts fail. If one host returns a real address, poisoned
        // stays at 2 of 3 and the result is false.
        poisoned == AD_HOSTS.size
    }

    private fun isBlackhole(addr: InetAddress): Boolean {
        return addr.isAnyLocalAddress ||                 // 0.0.0.0 / ::
            addr.isLoopbackAddress ||                    // 127.x / ::1
            addr.hostAddress == "0.0.0.0"
    }

    /**
     * Checks for a blocking private DNS or DNS-level ad blocking, skipped while a VPN is active.
     * Calls [onBlocked] on the main thread when blocking is found.
     * Never calls recreate() from here.
     */
    suspend fun check(activity: Activity, onBlocked: () -> Unit) {
        // Process-wide flag, so once any activity has warned, no activity checks again until Retry
        // clears it.
        if (alreadyWarned) return   // Already warned this session
        val enabled = RemoteConfigManager.getBoolean("adblock_check_enabled")
        Log.d(TAG, "check() enabled=$enabled")
        if (!enabled) return

        if (isVpnActive(activity)) {
            Log.d(TAG, "VPN active \u2014 skipping ad-block check entirely")
            return
        }
        val privateDns = blockingPrivateDns(activity)
        val dnsBlocked = dnsLooksBlocked()
        Log.d(TAG, "privateDns=$privateDns dnsBlocked=$dnsBlocked")

        // Either signal alone is enough to warn.
        if (privateDns == null && !dnsBlocked) return
        withContext(Dispatchers.Main) {
            // The activity may have finished while DNS was tested on IO. alreadyWarned is set only
            // when onBlocked actually runs, so a skipped warning leaves later checks enabled.
            if (activity.isFinishing || activity.isDestroyed) return@withContext
            alreadyWarned = true
            onBlocked()
        }
    }

    /**
     * Mid-session check, skipped while a VPN is active.
     * Warns at once on a blocking private DNS. Otherwise triggers only if EITHER:
     *   • ads worked before and enough ad failures were reported, OR
     *   • no ad ever worked and this is the 3rd or later call in-process,
     * AND the DNS test confirms the ad hosts are black-holed.
     * Never calls recreate() from here.
     */
    suspend fun checkDuringSession(activity: Activity, onBlocked: () -> Unit) {
        if (alreadyWarned) return   // Already warned this session
        if (!RemoteConfigManager.getBoolean("adblock_check_enabled")) return

        if (isVpnActive(activity)) {
            Log.d(TAG, "VPN active \u2014 skipping mid-session ad-block check")
            return
        }
        val privateDns = blockingPrivateDns(activity)
        if (privateDns != null) {
            Log.d(TAG, "blocking private DNS active: $privateDns")
            withContext(Dispatchers.Main) {
                if (activity.isFinishing || activity.isDestroyed) return@withContext
                alreadyWarned = true
                onBlocked()
            }
            return
        }

        // A missing or non-numeric value falls back to 2. The streak counts failures since the
        // last reported success.
        val failThreshold = RemoteConfigManager.getString("adblock_min_failures")
            .toIntOrNull() ?: 2
        // A failure streak is ignored until some ad has succeeded in this process. Before that,
        // only the bootstrap path can trigger.
        val failureObserved = adsWorkedBefore && adFailureStreak >= failThreshold
        // Counted only for calls that get past the VPN and private-DNS exits. The third such call
        // gives switches = 3 and enables the bootstrap path.
        val switches = ++switchesSinceStart
        // Bootstrap applies only while no ad has ever worked in this process.
        val bootstrap = !adsWorkedBefore && switches >= 3
        if (!failureObserved && !bootstrap) return
        val dnsBlocked = dnsLooksBlocked()
        if (!dnsBlocked) return
        withContext(Dispatchers.Main) {
            if (activity.isFinishing || activity.isDestroyed) return@withContext
            alreadyWarned = true
            onBlocked()
        }
    }
}
