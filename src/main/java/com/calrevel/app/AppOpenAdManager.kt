package com.calrevel.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Shows an app-open ad when the app comes to the foreground.
 *
 * Driven by remote config:
 *  - `app_open_enabled` (boolean) — master switch.
 *  - `admob_app_open_id` (string) — AdMob app-open ad unit. When empty,
 *    no ad is loaded.
 *  - ads must also be enabled overall, otherwise no app-open ad shows.
 *
 * When the app is started and an ad is ready and not expired, it's shown
 * unless the ad-free reward window is active. Otherwise a new ad is
 * loaded for next time. The player screens are excluded so a fullscreen
 * ad is never stacked on top of video playback.
 */
object AppOpenAdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private const val TAG = "AppOpenAd"
    private var appContext: Application? = null

    private var currentActivity: Activity? = null
    private var appOpenAd: AppOpenAd? = null
    private var loading = false
    private var showing = false
    /**
     * Stays 0 until the first load, so isExpired is true while nothing has ever loaded.
     */
    private var loadedAt = 0L

    /** A loaded app-open ad is treated as expired after 4 hours. */
    private val EXPIRY_MS = 4 * 60 * 60 * 1000L

    /**
     * Read on every access, so remote-config changes apply at the next load or show.
     */
    private val enabled: Boolean
        get() = RemoteConfigManager.getBoolean("app_open_enabled") &&
            RemoteConfigManager.isAdsEnabled()

    private val adUnitId: String
        get() = RemoteConfigManager.getString("admob_app_open_id")

    fun init(app: Application) {
        // load and showIfAvailable return early until this is set.
        appContext = app
        app.registerActivityLifecycleCallbacks(this)
        // onStart of the process owner is the trigger for showIfAvailable. The activity callbacks
        // keep currentActivity for it to show on.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Pre-load a fullscreen ad so it's ready to show on next foreground. */
    fun load() {
        val ctx = appContext ?: return
        // Cleared in both load callbacks, so only one request is in flight at a time.
        if (loading) return
        // A held ad that has passed EXPIRY_MS is replaced by a new load.
        if (appOpenAd != null && !isExpired()) return
        if (!enabled) {
            Log.d(TAG, "load skipped: feature disabled")
            return
        }
        val id = adUnitId
        if (id.isEmpty()) {
            Log.w(TAG, "load skipped: admob_app_open_id is empty")
            return
        }
        Log.d(TAG, "loading app open ad…")
        loading = true
        AppOpenAd.load(
            ctx,
            id,
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    loadedAt = System.currentTimeMillis()
                    loading = false
                    AdBlockDetector.reportAdSuccess()
                    Log.d(TAG, "✅ App open loaded")
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                    AdBlockDetector.reportAdFailure()
                    Log.d(TAG, "❌ App open failed: ${error.message}")
                }
            }
        )
    }

    private fun isExpired(): Boolean =
        System.currentTimeMillis() - loadedAt > EXPIRY_MS

    /** Called whenever the app returns to the foreground. */
    private fun showIfAvailable() {
        val activity = currentActivity
        val ctx = appContext
        if (activity == null || ctx == null) {
            Log.d(TAG, "skip: no foreground activity")
            return
        }
        val cls = activity.javaClass.simpleName
        // Never stack a fullscreen ad over playback.
        if (cls == "PlayerActivity" || cls == "TvPlayerActivity") {
            Log.d(TAG, "skip: player is in front ($cls)")
            return
        }
        // This and the checks before it return without loading. Only the no-ad branch below starts
        // a load.
        if (AdFreeManager.isAdFree(ctx)) {
            Log.d(TAG, "skip: ad-free window active")
            return
        }
        if (showing) {
            Log.d(TAG, "skip: already showing")
            return
        }
        if (!enabled) {
            Log.d(TAG, "skip: disabled — app_open_enabled=${RemoteConfigManager.getBoolean("app_open_enabled")} adsEnabled=${RemoteConfigManager.isAdsEnabled()}")
            return
        }
        val ready = appOpenAd
        if (ready == null || isExpired()) {
            Log.d(TAG, "skip: no ad ready (loaded=${ready != null} expired=${isExpired()}) — loading")
            // None ready yet — make sure one is on its way for next time.
            load()
            return
        }

        Log.d(TAG, "showing app open ad on $cls")
        // Both ending paths drop the ad so it is never shown twice, then preload the next one.
        ready.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                showing = false
                load()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                showing = false
                load()
            }

            override fun onAdShowedFullScreenContent() {
                // Set only once the ad is on screen, so a show that fails never leaves this stuck
                // true.
                showing = true
            }
        }
        ready.show(activity)
    }

    // ── Foreground detection ────────────────────────────────────────────
    // ProcessLifecycle fires onStart when ANY activity starts and onStop
    // when ALL have stopped — exactly "the app came to the foreground".

    override fun onStart(owner: LifecycleOwner) {
        showIfAvailable()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // While an ad is showing, the ad's own activity must not replace the app activity kept
        // here.
        if (!showing) currentActivity = activity
    }
    override fun onActivityResumed(activity: Activity) {
        if (!showing) currentActivity = activity
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        if (!showing && currentActivity === activity) currentActivity = null
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Cleared even while showing, so a destroyed activity is never held.
        if (currentActivity === activity) currentActivity = null
    }
}
