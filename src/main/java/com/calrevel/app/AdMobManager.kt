/*
 * Picks one interstitial ad network from remote config, starts it at most once per process (after
 * a UMP consent check when an Activity is available), keeps an interstitial loading in the
 * background and shows it on request. initialize leads to proceedInitialize, which chooses AdMob,
 * AppLovin MAX, IronSource, StartApp or Unity from the device type, Play Services presence and
 * configured keys. Each network's load callbacks set that network's ready flag, fire the pending
 * ready listener, report to AdBlockDetector and retry after a delay on failure. showInterstitial
 * checks config, the ad-free window, connectivity and a minimum interval, then gives the active
 * network a dismiss callback that runs at most once and reloads after each close. All state sits
 * in this singleton's fields and is shared by every caller.
 */
package com.calrevel.app

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import kotlin.jvm.internal.Ref

/**
 * Manages interstitial ads across AdMob, AppLovin MAX, IronSource, StartApp and Unity.
 * UMP consent is requested before the active ad SDK is initialized, and the SDK is
 * initialized only once.
 */
object AdMobManager {

    private const val TAG = "AdMobManager"

    // ── AdMob ────────────────────────────────────────────────────────────────
    private var admobInterstitial: InterstitialAd? = null
    /**
     * True only while an AdMob load request is in flight; it is set before InterstitialAd.load and
     * cleared in both load callbacks, so overlapping calls to loadAdMobInterstitial do not start a
     * second request.
     */
    private var admobLoading = false

    // ── AppLovin MAX ─────────────────────────────────────────────────────────
    private var applovinInterstitial: MaxInterstitialAd? = null
    /**
     * Set by the MAX listener on load and cleared on hide, display failure or load failure;
     * showInterstitial also checks the ad object's own isReady before showing.
     */
    private var applovinReady = false

    // ── IronSource ────────────────────────────────────────────────────────────
    private var ironSourceReady = false

    // ── StartApp ─────────────────────────────────────────────────────────────
    private var startAppAd: StartAppAd? = null
    /**
     * Set when StartApp delivers an ad and cleared when it is hidden or fails to load;
     * adNotDisplayed reloads but does not clear it.
     */
    private var startAppReady = false

    // ── Unity ────────────────────────────────────────────────────────────────
    private var unityAdLoaded = false

    // ── State ────────────────────────────────────────────────────────────────
    private var isInitialized = false
    /**
     * Wall-clock time of the last interstitial that started showing; 0 means none yet, which turns
     * off the interval check in showInterstitial.
     */
    private var lastInterstitialTime: Long = 0L
    /**
     * Single pending ready listener: a later setOnInterstitialReadyListener call replaces an
     * earlier one, and notifyReady clears it after one call.
     */
    private var onReadyCallback: (() -> Unit)? = null
    
    // Dismiss callbacks for interstitial ads
    private var ironSourceDismissCallback: (() -> Unit)? = null
    /**
     * One-shot dismiss hooks for networks whose close and failure events arrive on listeners
     * registered at load or init time rather than per show; each is run and then nulled so the
     * caller continues only once.
     */
    private var applovinDismissCallback: (() -> Unit)? = null

    /**
     * The chosen network can differ between TV and non-TV devices because the device type is
     * passed to the remote config lookup.
     */
    private fun getActiveNetworkForContext(context: Context): String {
        return RemoteConfigManager.getActiveAdNetworkForDevice(DeviceUtils.isTvDevice(context))
    }

    /**
     * Ads need the global switch on, and on a TV device the TV switch as well; on a non-TV device
     * the global switch alone decides.
     */
    private fun isAdsEnabledForContext(context: Context): Boolean {
        if (!RemoteConfigManager.isAdsEnabled()) return false
        val isTv = DeviceUtils.isTvDevice(context)
        return !isTv || RemoteConfigManager.isAdsEnabledForTv()
    }

    // ── Entry Point ───────────────────────────────────────────────────────────

    fun initialize(context: Context) {
        // Already-initialized or ads-off calls return with no consent request, so repeated calls
        // from several screens are harmless.
        if (!isAdsEnabledForContext(context) || isInitialized) return
        // A non-Activity context cannot host the consent flow, so initialization goes straight
        // ahead without asking for consent.
        val activity = context as? Activity ?: run {
            proceedInitialize(context); return
        }
        try {
            val params = ConsentRequestParameters.Builder().build()
            // Per the UMP API, the third argument receives the success callback and the fourth the
            // failure callback; onConsentInfoUpdateFailed below is the static path that logs a
            // failure and still initializes.
            UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(
                activity, params,
                AdSdkCallback(activity, context),
                PlayerInsetsConsentListener(context)
            )
        } catch (e: Exception) {
            Log.e(TAG, "UMP consent check exception: ${e.message}")
            // A thrown consent error must not block ads, so initialization continues as if consent
            // had been settled.
            proceedInitialize(context)
        }
    }

    /**
     * Shows the consent form if required; ads are initialized afterwards even when the form fails.
     */
    @JvmStatic
    fun showConsentForm(activity: Activity, context: Context) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentDismissListener(context, 0))
    }

    @JvmStatic
    fun onConsentInfoUpdateFailed(context: Context, error: FormError) {
        Log.w(TAG, "UMP consent info update failed: ${error.message}")
        // Consent lookup failure still leads to SDK initialization; proceedInitialize's own guard
        // stops a second start if another path already ran it.
        proceedInitialize(context)
    }

    @JvmStatic
    fun onConsentFormDismissed(context: Context, error: FormError?) {
        if (error != null) Log.w(TAG, "UMP form error: ${error.message}")
        // A form error is only logged; initialization continues whether or not the form succeeded.
        proceedInitialize(context)
    }

    private fun proceedInitialize(context: Context) {
        // Several consent paths can reach here, so this guard stops the SDK from being started
        // twice.
        if (isInitialized) return
        val appContext = context.applicationContext

        // isInitialized is not set on this early return, so a later initialize call can retry once
        // the device is online.
        if (!DeviceUtils.isOnline(appContext)) {
            Log.w(TAG, "No internet connection, skipping ads init")
            return
        }

        val deviceType = DeviceUtils.getDeviceType(appContext)
        val hasGms     = DeviceUtils.hasGooglePlayServices(appContext)

        Log.d(TAG, "Device: $deviceType | GMS: $hasGms")

        // Networks other than the five named below fall to the else branch and use AdMob.
        val activeNetwork = getActiveNetworkForContext(appContext)
        // Without Google Play Services, AdMob, AppLovin and IronSource fall back to StartApp or Unity.
        if (!hasGms && (activeNetwork == "admob" || activeNetwork == "applovin" || activeNetwork == "ironsource")) {
            Log.w(TAG, "No Google Play Services, falling back to StartApp/Unity")
            isInitialized = true
            // With no Play Services, a non-empty StartApp id selects StartApp; otherwise Unity,
            // which itself stops if no game id is set.
            if (RemoteConfigManager.getString("startapp_app_id").isNotEmpty()) initStartApp(appContext)
            else initUnity(appContext)
            return
        }

        Log.d(TAG, "Initializing ads for network: $activeNetwork on $deviceType")

        when (activeNetwork) {
            "ironsource" -> {
                val savedKey = RemoteConfigManager.getString("ironsource_app_key")
                // An empty IronSource key sends this device to AdMob; isInitialized is set either
                // way, so the choice is not revisited in this process.
                if (savedKey.isEmpty()) {
                    Log.w(TAG, "IronSource App Key missing. Falling back to AdMob.")
                    isInitialized = true
                    initAdMob(appContext)
                } else {
                    isInitialized = true
                    initIronSource(appContext)
                }
            }
            "applovin" -> {
                // The AppLovin key is read from manifest meta-data, not remote config; a missing,
                // empty, or "YOUR_"-containing value falls back to AdMob.
                val appInfo = appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                val key = appInfo.metaData?.getString("applovin.sdk.key")
                if (key == null || key.contains("YOUR_") || key.isEmpty()) {
                    Log.w(TAG, "AppLovin SDK Key missing or invalid. Falling back to AdMob.")
                    isInitialized = true
                    initAdMob(appContext)
                } else {
                    isInitialized = true
                    initApplovin(appContext)
                }
            }
            "unity" -> {
                isInitialized = true
                initUnity(appContext)
            }
            "startapp" -> {
                isInitialized = true
                initStartApp(appContext)
            }
            else -> {
                isInitialized = true
                initAdMob(appContext)
            }
        }
    }

    // ── AdMob ─────────────────────────────────────────────────────────────────

    private fun initAdMob(context: Context) {
        try {
            // The first load is requested from the initialization-complete callback, so no load is
            // attempted before the SDK reports ready.
            MobileAds.initialize(context) {
                Log.d(TAG, "AdMob SDK initialized")
                loadAdMobInterstitial(context)
            }
        } catch (e: Exception) {
            Log.e(TAG, "AdMob init failed: ${e.message}")
        }
    }

    @JvmStatic
    fun loadAdMobInterstitial(context: Context) {
        val adId = RemoteConfigManager.getString("admob_interstitial_id").trim()
        // The id check comes before the in-flight guard, so an empty id schedules AdLoadRunnable
        // on the main looper after 30 s without touching loading state.
        if (adId.isEmpty()) { 
            Log.w(TAG, "AdMob ID is empty, retrying in 30s...")
            Handler(Looper.getMainLooper()).postDelayed(AdLoadRunnable(context, 0), 30_000L)
            return 
        }
        // An ad already held or a request in flight makes this a no-op; the field is nulled after
        // dismissal or show failure, which re-enables loading.
        if (admobInterstitial != null || admobLoading) return
        admobLoading = true
        Log.d(TAG, "Loading AdMob Interstitial with ID: $adId")

        InterstitialAd.load(context, adId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    admobInterstitial = ad; admobLoading = false; AdBlockDetector.reportAdSuccess()
                    Log.d(TAG, "✅ AdMob Interstitial Loaded"); notifyReady()
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    admobInterstitial = null; admobLoading = false; AdBlockDetector.reportAdFailure()
                    Log.e(TAG, "❌ AdMob Load Failed: ${error.message} (Code: ${error.code})")
                    // Failure clears the loading flag first so the scheduled AdLoadRunnable, run
                    // after 60 s, is not blocked by the in-flight guard.
                    Handler(Looper.getMainLooper()).postDelayed(AdLoadRunnable(context, 1), 60_000L)
                }
            }
        )
    }

    // ── AppLovin MAX ──────────────────────────────────────────────────────────

    private fun initApplovin(context: Context) {
        val adUnitId = RemoteConfigManager.getString("applovin_interstitial_id")
        try {
            // The mediation provider is set on the SDK instance before initializeSdk; completion
            // goes to the callback object, and onApplovinInitialized is the static entry that
            // starts the first load for the ad unit id.
            AppLovinSdk.getInstance(context).setMediationProvider("max")
            AppLovinSdk.getInstance(context).initializeSdk(AdSdkCallback(context, adUnitId, 0))
        } catch (e: Exception) { Log.e(TAG, "AppLovin init failed: ${e.message}") }
    }

    @JvmStatic
    fun onApplovinInitialized(context: Context, adUnitId: String, configuration: AppLovinSdkConfiguration) {
        Log.d(TAG, "AppLovin initialized")
        loadApplovinInterstitial(context, adUnitId)
    }

    private fun loadApplovinInterstitial(context: Context, adUnitId: String) {
        // Skip when no ad unit id is configured
        if (adUnitId.isEmpty()) { Log.w(TAG, "AppLovin ID is empty"); return }
        // Every call builds a new MaxInterstitialAd and replaces the field, so retries and
        // post-close reloads each use a fresh object with its own listener.
        applovinInterstitial = MaxInterstitialAd(adUnitId, context).apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) { applovinReady = true; AdBlockDetector.reportAdSuccess(); Log.d(TAG, "✅ AppLovin Interstitial Loaded"); notifyReady() }
                override fun onAdLoadFailed(failedAdUnitId: String, error: MaxError) { 
                    applovinReady = false; 
                    Log.e(TAG, "❌ AppLovin Load Failed: ${error.message}")
                    // Retries after 30 s with the same ad unit id; there is no retry limit, so
                    // failures keep rescheduling.
                    Handler(Looper.getMainLooper()).postDelayed({ loadApplovinInterstitial(context, adUnitId) }, 30_000L)
                }
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) { 
                    applovinReady = false; 
                    // The reload runs before the dismiss hook, so a new ad is requested even if
                    // the caller's continuation throws.
                    loadApplovinInterstitial(context, adUnitId)
                    applovinDismissCallback?.invoke()
                    applovinDismissCallback = null
                }
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    applovinReady = false
                    applovinDismissCallback?.invoke()
                    applovinDismissCallback = null
                }
                override fun onAdClicked(ad: MaxAd) {}
            })
            loadAd()
        }
    }

    // ── IronSource ────────────────────────────────────────────────────────────

    private fun initIronSource(context: Context) {
        val appKey = RemoteConfigManager.getString("ironsource_app_key")

        if (appKey.isEmpty()) {
            Log.w(TAG, "IronSource key is empty")
            return
        }
        try {
            // The listener is registered before IronSource.init so load events from the first
            // request are not missed.
            IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                override fun onAdReady(adInfo: AdInfo?) { 
                    ironSourceReady = true
                    AdBlockDetector.reportAdSuccess()
                    Log.d(TAG, "✅ IronSource Interstitial Ready")
                    notifyReady()
                }
                override fun onAdLoadFailed(ironSourceError: IronSourceError?) { 
                    ironSourceReady = false
                    Log.e(TAG, "❌ IronSource Load Failed: ${ironSourceError?.errorMessage}")
                    // Each load failure schedules another load after 30 s, with no limit on
                    // attempts.
                    Handler(Looper.getMainLooper()).postDelayed({ loadIronSourceInterstitial() }, 30_000L)
                }
                override fun onAdShowSucceeded(adInfo: AdInfo?) {}
                override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
                    ironSourceDismissCallback?.invoke()
                    ironSourceDismissCallback = null
                }
                override fun onAdClicked(adInfo: AdInfo?) {}
                override fun onAdOpened(adInfo: AdInfo?) {}
                override fun onAdClosed(adInfo: AdInfo?) { 
                    ironSourceReady = false
                    // Reloading first, then running and clearing the dismiss hook, mirrors the
                    // AppLovin hide handling.
                    loadIronSourceInterstitial() 
                    ironSourceDismissCallback?.invoke()
                    ironSourceDismissCallback = null
                }
            })
            // Load the first interstitial once the SDK has finished initializing
            IronSource.init(context, appKey, { loadIronSourceInterstitial() }, IronSource.AD_UNIT.INTERSTITIAL)
        } catch (e: Exception) { Log.e(TAG, "IronSource init failed: ${e.message}") }
    }

    /**
     * IronSource keeps the loaded ad inside its SDK, so readiness is tracked only through
     * ironSourceReady set by the listener.
     */
    private fun loadIronSourceInterstitial() { IronSource.loadInterstitial() }

    // ── StartApp ──────────────────────────────────────────────────────────────

    private fun initStartApp(context: Context) {
        val appId = RemoteConfigManager.getString("startapp_app_id")
        // An empty app id leaves StartApp unstarted and nothing is loaded.
        if (appId.isNotEmpty()) {
            try {
                StartAppSDK.init(context, appId, true)
                loadStartAppInterstitial(context)
            } catch (e: Exception) { Log.e(TAG, "StartApp init failed: ${e.message}") }
        }
    }

    @JvmStatic
    fun loadStartAppInterstitial(context: Context) {
        // A new StartAppAd replaces the previous one on each load, so showInterstitial shows
        // whichever object was loaded last.
        startAppAd = StartAppAd(context)
        startAppAd?.loadAd(object : AdEventListener {
            override fun onReceiveAd(ad: Ad) { startAppReady = true; Log.d(TAG, "✅ StartApp Interstitial Loaded"); notifyReady() }
            override fun onFailedToReceiveAd(ad: Ad?) { 
                startAppReady = false; 
                Log.e(TAG, "❌ StartApp Load Failed")
                // Failure schedules AdLoadRunnable after 30 s; the ready flag is cleared so
                // showInterstitial will not show a stale ad meanwhile.
                Handler(Looper.getMainLooper()).postDelayed(AdLoadRunnable(context, 2), 30_000L)
            }
        })
    }

    // ── UnityAds ──────────────────────────────────────────────────────────────

    private fun initUnity(context: Context) {
        val gameId = RemoteConfigManager.getString("unity_game_id")

        // With an empty game id nothing is loaded and unityAdLoaded stays false, so Unity shows
        // are skipped.
        if (gameId.isEmpty()) {
            Log.w(TAG, "Unity Game ID is empty")
            return
        }
        try {
            UnityAds.initialize(context, gameId, false, object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    Log.d(TAG, "Unity initialized")
                    loadUnityInterstitial()
                }
                override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
                    // An initialization failure is only logged; no load or retry follows.
                    Log.e(TAG, "Unity init failed: $message")
                }
            })
        } catch (e: Exception) { Log.e(TAG, "Unity init exception: ${e.message}") }
    }

    private fun loadUnityInterstitial() {
        val placementId = RemoteConfigManager.getString("unity_interstitial_placement")

        // An empty placement config uses "Interstitial_Android"; showInterstitial applies the same
        // rule so load and show name the same placement.
        UnityAds.load(placementId.ifEmpty { "Interstitial_Android" }, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                unityAdLoaded = true; AdBlockDetector.reportAdSuccess(); Log.d(TAG, "✅ Unity Interstitial Loaded"); notifyReady()
            }
            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                unityAdLoaded = false; 
                Log.e(TAG, "❌ Unity Load Failed: $message")
                // Load failures retry after 30 s with no limit.
                Handler(Looper.getMainLooper()).postDelayed({ loadUnityInterstitial() }, 30_000L)
            }
        })
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun isInterstitialReady(context: Context): Boolean {
        // Readiness tracks only the network that config currently selects, read from that
        // network's flag; AdMob counts as ready when an ad object is held.
        if (!isAdsEnabledForContext(context)) return false
        return when (getActiveNetworkForContext(context)) {
            "ironsource" -> ironSourceReady
            "applovin"   -> applovinReady
            "admob"      -> admobInterstitial != null
            "startapp"   -> startAppReady
            "unity"      -> unityAdLoaded
            else         -> false
        }
    }

    fun setOnInterstitialReadyListener(context: Context, callback: () -> Unit) {
        // If an ad is already ready the callback runs right away and is not stored; otherwise it
        // waits for the next notifyReady.
        if (isInterstitialReady(context)) callback()
        else onReadyCallback = callback
    }

    private fun notifyReady() {
        // Any network's successful load triggers this, and the callback is dropped after one call.
        onReadyCallback?.invoke()
        onReadyCallback = null
    }

    fun showInterstitial(activity: Activity, onDismiss: () -> Unit) {
        // A BooleanRef lets the local lambda and the posted timeout runnable share one mutable
        // flag.
        val dismissed = Ref.BooleanRef()
        // onDismiss runs at most once even if the timeout, a close and a failure all fire; later
        // calls see the flag and do nothing.
        val safeDismiss = { if (!dismissed.element) { dismissed.element = true; onDismiss() } }

        // Each gate below ends by calling safeDismiss, so the caller's flow continues even when no
        // ad is shown.
        if (!isAdsEnabledForContext(activity)) {
            Log.d(TAG, "Ads disabled (or disabled for TV)")
            safeDismiss()
            return
        }
        if (AdFreeManager.isAdFree(activity)) {
            Log.d(TAG, "Ad-free window active (${AdFreeManager.remainingMinutes(activity)} min left)")
            safeDismiss()
            return
        }
        if (!DeviceUtils.isOnline(activity)) {
            Log.d(TAG, "No internet, skipping ad")
            safeDismiss()
            return
        }
        val adInterval = RemoteConfigManager.getAdMinIntervalMs()
        val now = System.currentTimeMillis()
        // The check applies only after a first show; for example, with a 60,000 ms interval, last
        // show at 1,000,000 and now 1,030,000, the gap is 30,000 < 60,000 and the ad is skipped.
        if (lastInterstitialTime > 0 && (now - lastInterstitialTime) < adInterval) {
            Log.d(TAG, "Ad shown recently, skipping")
            safeDismiss()
            return
        }

        val handler = Handler(Looper.getMainLooper())
        val timeoutRunnable = DeferredAction(dismissed, safeDismiss, 0)
        // If no show starts within 4000 ms, the posted runnable is meant to release the caller;
        // onShowSuccess removes it.
        handler.postDelayed(timeoutRunnable, 4000L)

        // Called when an ad starts showing: it cancels the timeout, starts the interval clock and
        // records in private preferences that an interstitial has been seen, ignoring any write
        // error.
        fun onShowSuccess() {
            handler.removeCallbacks(timeoutRunnable)
            lastInterstitialTime = System.currentTimeMillis()
            try { activity.getSharedPreferences("vivid_ads", Context.MODE_PRIVATE).edit().putBoolean("seen_interstitial", true).apply() } catch (_: Exception) {}
        }

        // The network is looked up again here, so a config change since initialization can select
        // a network whose SDK was never started; its ready flag is then false and the caller is
        // dismissed.
        val network = getActiveNetworkForContext(activity)
        Log.d(TAG, "Showing interstitial: $network on ${DeviceUtils.getDeviceType(activity)}")

        when (network) {
            "ironsource" -> {
                if (ironSourceReady) {
                    // For IronSource and AppLovin the success bookkeeping runs before the show
                    // call, and the dismiss hook is stored first so the SDK listener can run it on
                    // close or failure.
                    onShowSuccess()
                    ironSourceDismissCallback = safeDismiss
                    IronSource.showInterstitial()
                } else {
                    safeDismiss()
                }
            }

            "applovin" -> {
                val ad = applovinInterstitial
                if (applovinReady && ad != null && ad.isReady) {
                    onShowSuccess()
                    applovinDismissCallback = safeDismiss
                    ad.showAd()
                } else {
                    safeDismiss()
                }
            }

            "admob" -> {
                if (admobInterstitial != null) {
                    // The callback is attached before show so showed, dismissed and failed events
                    // all reach it; both end states drop the used ad and start a new load.
                    admobInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() { onShowSuccess() }
                        override fun onAdDismissedFullScreenContent() {
                            Log.d(TAG, "AdMob Dismissed")
                            admobInterstitial = null
                            loadAdMobInterstitial(activity.applicationContext)
                            safeDismiss()
                        }
                        override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                            Log.e(TAG, "AdMob Show Failed: ${error.message}")
                            admobInterstitial = null
                            loadAdMobInterstitial(activity.applicationContext)
                            safeDismiss()
                        }
                    }
                    admobInterstitial?.show(activity)
                } else {
                    // No ad held: a load is started for next time and the caller continues at
                    // once.
                    Log.w(TAG, "AdMob not ready, loading...")
                    loadAdMobInterstitial(activity.applicationContext)
                    safeDismiss()
                }
            }

            "startapp" -> {
                if (startAppReady) {
                    // Show outcome arrives on the listener; adDisplayed cancels the timeout, while
                    // adHidden and adNotDisplayed both reload and dismiss.
                    startAppAd?.showAd(object : AdDisplayListener {
                        override fun adHidden(ad: Ad?) {
                            startAppReady = false
                            loadStartAppInterstitial(activity.applicationContext)
                            safeDismiss()
                        }
                        override fun adDisplayed(ad: Ad?) { onShowSuccess() }
                        override fun adNotDisplayed(ad: Ad?) { 
                            loadStartAppInterstitial(activity.applicationContext)
                            safeDismiss() 
                        }
                        override fun adClicked(ad: Ad?) {}
                    })
                } else {
                    safeDismiss()
                }
            }

            "unity" -> {
                if (unityAdLoaded) {
                    // Same placement fallback as loadUnityInterstitial so the loaded placement is
                    // the one shown.
                    val placementId = RemoteConfigManager.getString("unity_interstitial_placement")
                    val id = placementId.ifEmpty { "Interstitial_Android" }
                    UnityAds.show(activity, id, object : IUnityAdsShowListener {
                        override fun onUnityAdsShowStart(placementId: String?) { onShowSuccess() }
                        override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
                            unityAdLoaded = false
                            loadUnityInterstitial()
                            safeDismiss()
                        }
                        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
                            unityAdLoaded = false
                            loadUnityInterstitial()
                            safeDismiss()
                        }
                        override fun onUnityAdsShowClick(placementId: String?) {}
                    })
                } else {
                    // Not loaded: a new load is requested (Unity has no in-flight guard here) and
                    // the caller continues at once.
                    loadUnityInterstitial()
                    safeDismiss()
                }
            }

            else -> safeDismiss()
        }
    }

    @JvmStatic
    fun showTimeoutDismiss(dismissed: Ref.BooleanRef, safeDismiss: () -> Unit) {
        // Uses the same shared flag as safeDismiss, so a timeout after a real close does nothing
        // and logs nothing.
        if (!dismissed.element) {
            Log.w(TAG, "Ad show timeout, dismissing")
            safeDismiss()
        }
    }

    /**
     * Lifecycle calls are forwarded to IronSource whichever network is active; any exception is
     * swallowed.
     */
    fun onResume(activity: Activity) { try { IronSource.onResume(activity) } catch (_: Exception) {} }
    fun onPause(activity: Activity)  { try { IronSource.onPause(activity)  } catch (_: Exception) {} }
}
