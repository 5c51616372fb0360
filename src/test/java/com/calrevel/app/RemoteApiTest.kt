/*
 * Tests the remote settings, maintenance, forced update, device block and security check against
 * an ApiServer that answers from files in a temporary folder: settings.json, channels/meta.json
 * and blocked.txt. setUp points vivid.api at that server and resets the cached state of
 * RemoteConfigManager and SecurityManager by reflection, so each test fetches anew. It also grants
 * the media read permissions and stores disclaimer_accepted, so those prompts are already settled
 * when activities start. Each test writes the files, starts MyApplication, MainActivity or
 * PlayerActivity and polls for the dialog the answer should lead to.
 */
package com.calrevel.app

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import vivid.stub.ApiServer
import java.io.File

/** The settings, security and device APIs as the app start, MainActivity and PlayerActivity use them. */
@RunWith(RobolectricTestRunner::class)
class RemoteApiTest {

    /**
     * Fresh folder for each test; the files written here are what the server answers.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every settings.json starts from these values; in base + values a test's pair replaces the
     * base entry with the same key.
     */
    private val base = mapOf<String, Any>(
        "ads_enabled" to false, "maintenance_mode" to false, "force_update" to false, "min_version_code" to 1,
        "root_detection" to false, "prevent_screenshot" to false, "adblock_check_enabled" to false,
    )

    @Before
    fun setUp() {
        // start(0) takes a free port, which the vivid.api property then carries.
        server = ApiServer(tmp.root.toPath()).apply { start(0) }
        File(tmp.root, "channels").mkdirs()
        System.setProperty("vivid.api", "http://127.0.0.1:${server.port()}")
        // With isLoaded false and lastFetch 0 the next init fetches, instead of keeping values
        // from an earlier test in this JVM.
        resetStatics(RemoteConfigManager, "isLoaded" to false, "lastFetch" to 0L)
        // downloadUrl is reset too, because the security test checks which address the dialog
        // opens.
        resetStatics(SecurityManager, "cachedHash" to "", "cachedEnabled" to false, "lastFetch" to 0L, "downloadUrl" to "")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        app.getSharedPreferences("vivid_prefs", 0).edit().putBoolean("disclaimer_accepted", true).commit()
    }

    @After
    fun tearDown() {
        System.clearProperty("vivid.api")
        System.clearProperty("vivid.security.api")
        // Security state is reset again after the test, so later tests in the JVM start without
        // the cached hash and flag.
        resetStatics(SecurityManager, "cachedHash" to "", "cachedEnabled" to false, "lastFetch" to 0L)
        server.stop()
    }


    private fun settings(vararg values: Pair<String, Any?>) =
        File(tmp.root, "settings.json").writeText(JSONObject(base + values).toString())

    /**
     * About 150 rounds of idling and 20 ms sleeps, roughly 3 s; it returns false instead of
     * failing, so the caller asserts.
     */
    private fun await(cond: () -> Boolean): Boolean {
        repeat(150) { ShadowLooper.idleMainLooper(); if (cond()) return true; Thread.sleep(20) }
        return false
    }

    /**
     * AppCompat dialogs expose the title through their alertTitle view, platform dialogs through
     * the shadow; null unless the latest dialog is showing with exactly that title.
     */
    private fun dialogTitled(title: String): Dialog? = ShadowDialog.getLatestDialog()?.takeIf {
        it.isShowing && (if (it is AlertDialog) it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text
            else shadowOf(it as android.app.AlertDialog).title)?.toString() == title
    }

    /**
     * The same split as dialogTitled, so both dialog kinds can be pressed; idling afterwards runs
     * the button's effects.
     */
    private fun Dialog.press(which: Int) {
        (if (this is AlertDialog) getButton(which) else (this as android.app.AlertDialog).getButton(which)).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Builds PlayerActivity from extra pairs and returns the controller after setup.
     */
    private fun player(vararg extras: Pair<String, String>) = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent(app, PlayerActivity::class.java).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).setup()

    /**
     * The same extras open MainActivity and PlayerActivity on one stream.
     */
    private val stream = arrayOf("resource_uri" to "https://streams.example/a.m3u8", "resource_name" to "A",
        "internal_token" to "vivid_internal_access_secure_99")

    @Test
    fun appStartSyncsChannelVersionLoadsSettingsAndStartsAds() {
        // With categoriesV 2 and channelsV 5 the synced content_version must be 2 000 005; the
        // cached 1 000 001 matches the pair 1 and 1, so the old "cats" entry must go.
        File(tmp.root, "channels/meta.json").writeText("""{"categoriesV": 2, "channelsV": 5}""")
        settings("ads_enabled" to true, "ad_network" to "admob", "admob_interstitial_id" to "inter",
            "app_open_enabled" to true, "admob_app_open_id" to "open", "welcome_message" to "Hello")
        app.getSharedPreferences("vivid_channels_cache", 0).edit().putLong("content_version", 1_000_001L)
            .putInt("cache_schema", 3).putString("cats", """[{"i":"old","n":"Old"}]""").commit()
        resetStatics(ChannelRepository, "versionChecked" to false, "schemaChecked" to false, "memory" to null)
        resetStatics(AdMobManager, "isInitialized" to false, "admobInterstitial" to null, "admobLoading" to false)
        resetStatics(AppOpenAdManager, "appOpenAd" to null, "loading" to false)
        // Installing the package com.google.android.gms makes Google Play services appear present
        // on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })

        (app as MyApplication).onCreate()

        val cache = app.getSharedPreferences("vivid_channels_cache", 0)
        assertTrue(await { cache.getLong("content_version", -1) == 2_000_005L && AdMobManager.isInterstitialReady(app) })
        assertFalse(cache.contains("cats"))
        assertEquals("Hello", RemoteConfigManager.getString("welcome_message"))
        // appOpenAd is private, so it is read by reflection until a loaded ad shows up.
        assertTrue(await { AppOpenAdManager.javaClass.getDeclaredField("appOpenAd").apply { isAccessible = true }.get(null) != null })
    }

    @Test
    fun settingsReplaceDefaultsKeepOmittedKeysAndSurviveFailedFetch() {
        // " UNITY " must come back trimmed and lower-cased as "unity", and the string "TRUE" must
        // count as maintenance on.
        settings("welcome_message" to "Hi", "ad_network" to " UNITY ", "maintenance_mode" to "TRUE")
        runBlocking { RemoteConfigManager.init() }
        assertEquals("Hi", RemoteConfigManager.getString("welcome_message"))
        assertEquals("unity", RemoteConfigManager.getActiveAdNetwork())
        assertTrue(RemoteConfigManager.isMaintenanceMode)

        // Inside the 6 h cache nothing is fetched; after it, a reply without ad_network keeps the old one.
        File(tmp.root, "settings.json").writeText("""{"welcome_message": "Hi2"}""")
        runBlocking { RemoteConfigManager.init() }
        assertEquals("Hi", RemoteConfigManager.getString("welcome_message"))
        val lastFetch = RemoteConfigManager.javaClass.getDeclaredField("lastFetch").apply { isAccessible = true }
        // Moves lastFetch back 7 hours, past the 6 hour cache, so the next init fetches again.
        val expire = { lastFetch.setLong(null, lastFetch.getLong(null) - 7 * 3_600_000L) }
        expire()
        runBlocking { RemoteConfigManager.init() }
        assertEquals("Hi2", RemoteConfigManager.getString("welcome_message"))
        assertEquals("unity", RemoteConfigManager.getActiveAdNetwork())

        // A failed fetch (404) keeps the values; the next call asks again.
        expire()
        File(tmp.root, "settings.json").delete()
        runBlocking { RemoteConfigManager.init() }
        assertEquals("Hi2", RemoteConfigManager.getString("welcome_message"))
        File(tmp.root, "settings.json").writeText("""{"welcome_message": "Hi3"}""")
        runBlocking { RemoteConfigManager.init() }
        assertEquals("Hi3", RemoteConfigManager.getString("welcome_message"))
    }

    @Test
    fun gettersParseServerValues() {
        // Values of mixed JSON types, one per parsing rule the getters must follow.
        settings("b_str" to "True", "b_word" to "yes", "b_num" to 1, "l_str" to "42", "l_bad" to "x", "l_dbl" to 2.9,
            "reward_minutes" to 30, "ad_min_interval_ms" to "soon", "ad_network" to "  ", "user_agent" to "")
        runBlocking { RemoteConfigManager.init() }
        with(RemoteConfigManager) {
            // Only a string equal to "true" ignoring case counts as true; "yes", the number 1 and
            // a missing key are all false.
            assertEquals(listOf(true, false, false, false), listOf("b_str", "b_word", "b_num", "b_missing").map(::getBoolean))
            // "42" parses, 2.9 is cut to 2, and "x" or a missing key give 1.
            assertEquals(listOf(42L, 1L, 2L, 1L), listOf("l_str", "l_bad", "l_dbl", "l_missing").map(::getLong))
            assertEquals("30", getString("reward_minutes"))
            assertEquals("", getString("s_missing"))
            // Values that don't parse or are blank fall back: "soon" to 60 000 ms, blank
            // ad_network to "admob", empty user_agent to "Mozilla/5.0".
            assertEquals(60_000L, getAdMinIntervalMs())
            assertEquals("admob", getActiveAdNetwork())
            assertEquals("Mozilla/5.0", getUserAgent())
        }
    }

    @Test
    fun forceUpdateBlocksMainScreenAndPlayer() {
        // With force_update on and min_version_code 26 the update dialog must block both
        // MainActivity and PlayerActivity.
        settings("force_update" to true, "min_version_code" to 26, "update_url" to "https://example.invalid/new")
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).apply { stream.forEach { (k, v) -> putExtra(k, v) } }).setup()
        assertTrue(await { dialogTitled("Required Update") != null })
        val first = dialogTitled("Required Update")!!
        assertNull(shadowOf(main.get()).nextStartedActivity) // the stream is not opened

        // Pausing and resuming must show a new dialog instance, not the first one again.
        main.pause().resume()
        val again = dialogTitled("Required Update") as AlertDialog
        assertNotSame(first, again)
        again.press(Dialog.BUTTON_POSITIVE)
        val view = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.invalid/new", view.dataString)
        assertTrue(main.get().isFinishing)

        val p = player(*stream).get()
        assertTrue(await { dialogTitled("Required Update") != null })
        assertNull(p.player)
        dialogTitled("Required Update")!!.press(Dialog.BUTTON_POSITIVE)
        assertEquals("https://example.invalid/new", shadowOf(p).nextStartedActivity.dataString)
        assertTrue(p.isFinishing)
    }

    @Test
    fun maintenanceShowsMessageBeforePlaybackAndOkCloses() {
        settings("maintenance_mode" to true, "maintenance_message" to "Back at 6")
        val p = player(*stream).get()
        assertTrue(await { dialogTitled("Under Maintenance") != null })
        val dialog = dialogTitled("Under Maintenance") as AlertDialog
        assertEquals("Back at 6", dialog.message())
        assertNull(p.player)
        dialog.press(Dialog.BUTTON_POSITIVE)
        assertTrue(p.isFinishing)

        // An empty maintenance_message must fall back to the built-in text; isLoaded is reset so
        // the new settings.json is fetched.
        settings("maintenance_mode" to true, "maintenance_message" to "")
        resetStatics(RemoteConfigManager, "isLoaded" to false)
        player(*stream)
        assertTrue(await { dialogTitled("Under Maintenance") != null })
        assertEquals("App is under maintenance. Please try again later.", (dialogTitled("Under Maintenance") as AlertDialog).message())
    }

    @Test
    fun blockedDeviceGetsBlockedDialogAndNothingPlays() {
        val cr = app.contentResolver
        // Robolectric may have no ANDROID_ID; then a fixed one is written, so the blocked list can
        // name this device.
        val id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
            ?: "robolectric-device".also { Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, it) }
        // The device's id is on the second line, after another id, so a match further down the
        // list must also block.
        File(tmp.root, "blocked.txt").writeText("someone-else\n$id\n")
        settings()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(await { dialogTitled("Device Blocked") != null })
        dialogTitled("Device Blocked")!!.press(Dialog.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)

        val p = player(*stream).get()
        assertTrue(await { dialogTitled("Device Blocked") != null })
        assertNull(p.player)
    }

    @Test
    fun securityCheckRefusesReportsViolationAndDialogClosesApp() {
        // The security API is pointed at the same server, which records each violation report.
        System.setProperty("vivid.security.api", "http://127.0.0.1:${server.port()}")
        settings("download_url" to "https://example.invalid/official")

        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(await { dialogTitled("⛔ Unofficial Version") != null && server.reports().isNotEmpty() })
        // The report entry must end with a tab and the reason "Modified APK".
        assertTrue(server.reports()[0].endsWith("\tModified APK"))
        dialogTitled("⛔ Unofficial Version")!!.press(Dialog.BUTTON_POSITIVE)
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.invalid/official", view.dataString)
        assertTrue(a.isFinishing)

        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A second start must send a second report; cancel opens nothing but still finishes the
        // activity.
        assertTrue(await { dialogTitled("⛔ Unofficial Version") != null && server.reports().size == 2 })
        dialogTitled("⛔ Unofficial Version")!!.press(Dialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(b).nextStartedActivity)
        assertTrue(b.isFinishing)
    }
}

/** Sets private statics of a Kotlin object (or clears its maps) by reflection; tests share the JVM. */
internal fun resetStatics(obj: Any, vararg values: Pair<String, Any?>) = values.forEach { (name, v) ->
    val f = obj.javaClass.getDeclaredField(name).apply { isAccessible = true }
    // For null, a field that holds a mutable map is cleared instead of nulled, so the map stays
    // usable; any other value, or null for another field, is written as it is.
    if (v == null && f.get(obj) is MutableMap<*, *>) (f.get(obj) as MutableMap<*, *>).clear() else f.set(obj, v)
}
