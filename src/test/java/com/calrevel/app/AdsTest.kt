/*
 * Robolectric tests that start a local ApiServer serving settings.json from a temporary folder and
 * point the vivid.api base at it. They then check how the ad managers behave under those settings.
 * setUp resets the managers' private statics by reflection, grants media permissions, pre-accepts
 * the disclaimer and loads the base settings, and a test overrides single keys by calling settings
 * again. await drains the main looper until background work shows its result, and tearDown clears
 * the property and stops the server.
 */
package com.calrevel.app

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import vivid.stub.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit

/** AdMobManager, RewardedAdManager, AppOpenAdManager and AdBlockDetector with ad settings from the settings API. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every test starts from these values: ads on for phone and TV, AdMob as the phone network
     * with a blank TV network, a 60 s gap between interstitials, 30 reward minutes, and the
     * blocking checks off.
     */
    private val base = mapOf<String, Any>(
        "ads_enabled" to true, "ads_enabled_tv" to true, "ad_network" to "admob", "ad_network_tv" to "",
        "ad_min_interval_ms" to "60000", "admob_interstitial_id" to "inter", "admob_rewarded_id" to "reward",
        "admob_app_open_id" to "open", "app_open_enabled" to true, "rewarded_enabled" to true, "reward_minutes" to "30",
        "unity_game_id" to "game", "unity_interstitial_placement" to "place", "startapp_app_id" to "start",
        "ironsource_app_key" to "iron", "adblock_check_enabled" to false, "maintenance_mode" to false,
        "force_update" to false, "root_detection" to false, "prevent_screenshot" to false,
    )

    @Before
    fun setUp() {
        // The port is read back with port(), so the base URL follows whichever port the server
        // took.
        server = ApiServer(tmp.root.toPath()).apply { start(0) }
        System.setProperty("vivid.api", "http://127.0.0.1:${server.port()}")
        // The managers keep their state in object statics that outlive a single test, so that
        // state is reset before each one.
        resetAds()
        RewardedAdManager.static("rewarded", null); RewardedAdManager.static("loading", false)
        listOf("appOpenAd" to null, "loading" to false, "showing" to false, "currentActivity" to null)
            .forEach { (k, v) -> AppOpenAdManager.static(k, v) }
        AdBlockDetector.static("alreadyWarned", false)
        listOf("cachedHash" to "", "cachedEnabled" to false, "lastFetch" to 0L).forEach { (k, v) -> SecurityManager.static(k, v) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        // commit writes synchronously, so the flag is stored before any activity reads it.
        app.getSharedPreferences("vivid_prefs", 0).edit().putBoolean("disclaimer_accepted", true).commit()
        settings()
    }

    @After
    fun tearDown() {
        System.clearProperty("vivid.api")
        server.stop()
    }

    /** Reads, or given a value first sets, a private static of a Kotlin object. */
    private fun Any.static(name: String, vararg value: Any?): Any? =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.let { if (value.isNotEmpty()) it.set(null, value[0]); it.get(null) }

    /**
     * Resets every AdMobManager flag and cached ad, with the interval clock at 0 so that no
     * earlier show counts against the gap.
     */
    private fun resetAds() = listOf("isInitialized" to false, "lastInterstitialTime" to 0L, "admobInterstitial" to null,
        "admobLoading" to false, "applovinReady" to false, "ironSourceReady" to false, "startAppReady" to false,
        "unityAdLoaded" to false, "onReadyCallback" to null).forEach { (k, v) -> AdMobManager.static(k, v) }

    /** Serves the base settings with [values] and loads them. */
    private fun settings(vararg values: Pair<String, Any>) {
        // In base + values the later pairs replace base keys, so settings("ad_network" to "unity")
        // changes only that key.
        File(tmp.root, "settings.json").writeText(JSONObject(base + values).toString())
        // isLoaded is cleared so that init loads the newly written file instead of keeping the
        // earlier settings.
        RemoteConfigManager.static("isLoaded", false)
        runBlocking { RemoteConfigManager.init() }
    }

    private fun gms(installed: Boolean) = shadowOf(app.packageManager).run {
        // Adds or removes the Play services package, so the managers find it present or absent.
        if (installed) installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        else deletePackage("com.google.android.gms")
    }

    private fun await(cond: () -> Boolean): Boolean {
        // Makes up to 150 tries 20 ms apart, about 3 s in all, draining the main looper each time
        // so posted callbacks run. It returns false if the condition never held.
        repeat(150) { ShadowLooper.idleMainLooper(); if (cond()) return true; Thread.sleep(20) }
        return false
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun adsInitialiseOnceForTheActiveNetwork() {
        gms(true)
        val main = main().get()
        // AdMob is the base network, so an interstitial loads after MainActivity starts.
        assertTrue(await { AdMobManager.isInterstitialReady(main) })

        settings("ad_network" to "unity")
        // After the switch to unity, calling initialize again brings up no second network: no
        // AdMob ad is ready and Unity has not loaded.
        AdMobManager.initialize(main)
        ShadowLooper.idleMainLooper()
        assertFalse(AdMobManager.isInterstitialReady(main))
        assertEquals(false, AdMobManager.static("unityAdLoaded"))
    }

    @Test
    fun initialisationFallsBackAsConfigured() {
        // Each run resets the manager, sets whether Play services is present, writes the settings,
        // initialises with the application context, and returns a reader for the manager's
        // statics.
        fun init(hasGms: Boolean, vararg values: Pair<String, Any>): (String) -> Any? {
            resetAds(); gms(hasGms); settings(*values)
            AdMobManager.initialize(app)
            repeat(3) { ShadowLooper.idleMainLooper() }
            return { AdMobManager.static(it) }
        }
        // With Play services present, an empty IronSource key ends with an AdMob interstitial.
        assertNotNull(init(true, "ad_network" to "ironsource", "ironsource_app_key" to "")("admobInterstitial"))
        assertNotNull(init(true, "ad_network" to "applovin")("admobInterstitial")) // manifest key is YOUR_...
        // The leanback feature marks the device as a TV, so ad_network_tv applies and Unity loads.
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", true)
        assertEquals(true, init(true, "ad_network_tv" to "unity")("unityAdLoaded"))
        assertTrue(AdMobManager.isInterstitialReady(app))
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", false)
        // Without Play services the base settings end with StartApp ready; with AppLovin chosen
        // and no StartApp id, Unity loads instead.
        assertEquals(true, init(false)("startAppReady"))
        assertEquals(true, init(false, "ad_network" to "applovin", "startapp_app_id" to "")("unityAdLoaded"))
    }

    @Test
    fun interstitialShowsAndIsSkippedInsideIntervalAndAdFreeWindow() {
        gms(true)
        val main = main().get()
        assertTrue(await { AdMobManager.isInterstitialReady(main) })
        // dismissed counts the callbacks, which run whether or not an ad was shown.
        var dismissed = 0
        AdMobManager.showInterstitial(main) { dismissed++ }
        assertEquals(1, dismissed)
        assertFalse(AdMobManager.isInterstitialReady(main)) // used up
        assertTrue(main.getSharedPreferences("vivid_ads", 0).getBoolean("seen_interstitial", false))
        assertTrue(await { AdMobManager.isInterstitialReady(main) }) // reloaded

        AdMobManager.showInterstitial(main) { dismissed++ }
        assertEquals(2, dismissed)
        // The second show falls inside the 60000 ms ad_min_interval_ms gap, so the reloaded ad
        // stays unused.
        assertTrue(AdMobManager.isInterstitialReady(main)) // skipped: inside 60 s

        // Moving the last show 61 s into the past clears the interval, which leaves only the
        // 10-minute ad-free grant to hold back the third show.
        AdMobManager.static("lastInterstitialTime", AdMobManager.static("lastInterstitialTime") as Long - 61_000L)
        AdFreeManager.grant(main, 10)
        AdMobManager.showInterstitial(main) { dismissed++ }
        assertEquals(3, dismissed)
        assertTrue(AdMobManager.isInterstitialReady(main)) // skipped: ad-free

        AdFreeManager.clear(main)
        AdMobManager.showInterstitial(main) { dismissed++ }
        assertEquals(4, dismissed)
        // With ad-free cleared and the interval passed, the fourth call uses up the ad.
        assertFalse(AdMobManager.isInterstitialReady(main))
    }

    @Test
    fun rewardedViewGrantsAdFreeMinutes() {
        val main = main().get()
        RewardedAdManager.preload(main)
        assertTrue(await { RewardedAdManager.isReady() })
        var earned: Boolean? = null
        RewardedAdManager.show(main) { earned = it }
        assertEquals(true, earned)
        assertTrue(AdFreeManager.isAdFree(main))
        val until = main.getSharedPreferences("vivid_adfree", 0).getLong("ad_free_until", 0L)
        // reward_minutes is 30, so ad_free_until lands 30 minutes ahead, checked to within 0.1
        // minute.
        assertEquals(30.0, (until - System.currentTimeMillis()) / 60_000.0, 0.1)
    }

    @Test
    fun appOpenAdShowsOnComingBackButNotOverPlayerOrWhileAdFree() {
        VividUi.createProviders()
        // MyApplication's start (first idle) registers the manager and loads an ad; a shown ad is
        // dropped and the next one loaded at once.
        val ad = { assertTrue(await { AppOpenAdManager.static("appOpenAd") != null }); AppOpenAdManager.static("appOpenAd") }
        // Pausing and stopping, idling one second, then restarting and resuming stands for leaving
        // the app and coming back.
        val backAndForth = { c: ActivityController<*> ->
            c.pause().stop(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); c.restart().resume() }
        val first = ad()
        val main = main()
        val second = ad()
        assertNotSame(first, second) // shown over MainActivity as the app came up
        backAndForth(main)
        val third = ad()
        assertNotSame(second, third)

        // MainActivity is paused before the player starts and stopped after it, the order of a
        // real switch between screens.
        main.pause()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("resource_uri", "https://streams.example/a.m3u8")
            .putExtra("internal_token", "vivid_internal_access_secure_99")).setup()
        main.stop()
        backAndForth(player)
        // The same ad remains after returning to the player, so none was shown over playback.
        assertSame(third, ad())

        player.pause().stop().destroy()
        main.restart().resume()
        AdFreeManager.grant(app, 10)
        backAndForth(main)
        // While ad-free, returning to MainActivity shows nothing; once the grant is cleared, the
        // ad is used and replaced.
        assertSame(third, ad())
        AdFreeManager.clear(app)
        backAndForth(main)
        assertNotSame(third, ad())
    }

    @Test
    fun adBlockDialogCloseClosesAndRetryRechecks() {
        settings("adblock_message" to "Turn off the blocker")
        // Returns the newest dialog only when it is showing and carries the ad-block title, and
        // null otherwise.
        val blocked = { (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it.isShowing &&
            it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Ads Are Blocked" } }
        val a = main().get()
        AdBlockDetector.showDialog(a)
        assertEquals("Turn off the blocker", blocked()!!.findViewById<TextView>(android.R.id.message)!!.text)
        blocked()!!.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The negative button closes the dialog and finishes the activity.
        assertTrue(a.isFinishing)

        val b = main().get()
        // alreadyWarned is set to true so the test can show that retry sets it back to false.
        AdBlockDetector.static("alreadyWarned", true)
        AdBlockDetector.showDialog(b)
        blocked()!!.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // The DNS re-test finds no blocking here (no resolver reaches ad hosts as black-holed), so the screen reloads.
        assertTrue(await { b.isDestroyed })
        assertNull(blocked())
        assertEquals(false, AdBlockDetector.static("alreadyWarned"))
    }
}
