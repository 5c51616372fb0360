/*
 * Holds the shared helpers for the activity-driven tests, plus tests of the first-run flow.
 * VividUi launches MainActivity through an ActivityController it keeps for later lifecycle calls,
 * optionally pre-accepting Terms and pre-granting media permissions. It also offers polling, tab
 * switching, row lookup and a player-intent check. TabsMedia is a fake provider registered under
 * the MediaStore authority; its static lists supply query rows and record deletions.
 * MainActivityTest walks the first run: Terms dialog, access dialog, system permission request,
 * then resume and loading.
 */
package com.calrevel.app

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.content.*
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.*
import android.view.View.MeasureSpec
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.android.controller.ActivityController

/** Shared plumbing for the MainActivity-driven tests. */
internal object VividUi {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the controller from the latest launch; grant() uses it to pause and resume, so it must
     * be read only after launch.
     */
    lateinit var controller: ActivityController<MainActivity>

    fun launch(accepted: Boolean = true, grant: Boolean = true, intent: Intent? = null, caller: String? = null): MainActivity {
        // commit writes synchronously, so the flag is stored before setup lets the activity read
        // it.
        if (accepted) app.getSharedPreferences("vivid_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("disclaimer_accepted", true).commit()
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        val c = Robolectric.buildActivity(MainActivity::class.java, intent)
        controller = c
        // The calling package has to be set before setup creates the activity with its intent.
        caller?.let { shadowOf(c.get()).setCallingPackage(it) }
        // setup runs create, start, post-create, resume and visible in one step.
        return c.setup().get()
    }

    /** The host part Robolectric leaves out: Android creates each provider the manifest declares at process start. */
    fun createProviders() = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }

    fun waitFor(cond: () -> Boolean): Boolean {
        // Idles the looper before each check, so posted callbacks run first. Gives up after 100
        // rounds with 20 ms sleeps, about 2 s.
        repeat(100) { ShadowLooper.idleMainLooper(); if (cond()) return true; Thread.sleep(20) }
        return false
    }

    /**
     * Idling lets the tab's fragment transaction and its posted work run before the caller looks
     * up views.
     */
    fun tab(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }

    fun rows(rv: RecyclerView): List<View> {
        // A fixed 1080×2400 measure and layout makes the RecyclerView bind its visible rows.
        // Positions that do not fit have no view holder, and the !! below fails for them.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2400)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * A null dialog or a missing message view yields the string "null", because toString is called
     * on a nullable value.
     */
    fun dialogMessage(d: Dialog?) = d?.findViewById<TextView>(android.R.id.message)?.text.toString()

    fun assertPlayer(a: MainActivity, uri: String): Intent {
        // nextStartedActivity removes the start from the queue, so a second call sees the next
        // start.
        val i = shadowOf(a).nextStartedActivity
        assertNotNull("player not started", i)
        assertEquals(PlayerActivity::class.java.name, i.component?.className)
        assertEquals(uri, i.getStringExtra("resource_uri"))
        return i
    }
}

/** Fake media provider: rows per collection, records deletions. */
class TabsMedia : ContentProvider() {
    companion object {
        /**
         * Static lists shared by every provider instance and test; install clears them and any
         * gate.
         */
        val videos = mutableListOf<Map<String, Any?>>(); val audio = mutableListOf<Map<String, Any?>>()
        val deleted = mutableListOf<Uri>()
        /** When set, queries wait for it: a scan still running. */
        @Volatile var gate: java.util.concurrent.CountDownLatch? = null

        fun row(id: Long, name: String, size: Long, mime: String) = mapOf("_id" to id,
            "_display_name" to name, "duration" to 65_000L, "_size" to size, "mime_type" to mime)

        fun install(videoRows: List<Map<String, Any?>> = emptyList(), audioRows: List<Map<String, Any?>> = emptyList()) {
            videos.clear(); videos += videoRows; audio.clear(); audio += audioRows; deleted.clear(); gate = null
            // Registers under MediaStore.AUTHORITY so that the app's MediaStore queries reach this
            // provider.
            Robolectric.buildContentProvider(TabsMedia::class.java)
                .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        }
    }

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        gate?.await().let { MatrixCursor(p) }.apply { (if ("/video/" in uri.path!!) videos else audio).forEach { r -> addRow(p!!.map { r[it] }) } }
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        deleted += uri
        (if ("/video/" in uri.path!!) videos else audio).removeAll { "${it["_id"]}" == uri.lastPathSegment }
        return 1
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun firstRunTerms(): Pair<MainActivity, AlertDialog> {
        // Launching through the app's launcher intent also checks that it targets MainActivity.
        val launch = VividUi.app.packageManager.getLaunchIntentForPackage(VividUi.app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        // Neither Terms nor permissions are set, so the first-run Terms dialog must appear.
        val activity = VividUi.launch(accepted = false, grant = false, intent = launch)
        assertNotNull(activity.findViewById(R.id.bottomNav))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(VividUi.dialogMessage(dialog).contains("strictly neutral media player"))
        return activity to dialog
    }

    private fun acceptTerms(activity: MainActivity, terms: AlertDialog): AlertDialog {
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, activity.getSharedPreferences("vivid_prefs", 0).getBoolean("disclaimer_accepted", false))
        val access = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(access.isShowing)
        assertTrue(VividUi.dialogMessage(access).contains("requires access to your device's video and audio files"))
        return access
    }

    /** Grant Permission, and the user allows it: the result arrives, then the screen resumes. */
    private fun grant(activity: MainActivity, access: AlertDialog) {
        access.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull("system permission request not opened", request)
        assertEquals(setOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO),
            request.requestedPermissions.toSet())
        // The shadow grant comes before the result callback, so any later permission check by the
        // activity sees it granted.
        shadowOf(VividUi.app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Pausing and resuming reproduces the return from the system permission screen.
        VividUi.controller.pause().resume()
    }

    @Test
    fun startShowsTermsAndNavigation() {
        // The single video row is installed before launch, so the library expects exactly one item
        // once access is granted.
        TabsMedia.install(videoRows = listOf(TabsMedia.row(7, "clip.mp4", 4096, "video/mp4")))
        val (activity, terms) = firstRunTerms()
        grant(activity, acceptTerms(activity, terms))
        assertTrue("library not loaded after grant", VividUi.waitFor {
            activity.findViewById<RecyclerView>(R.id.rvVideoFiles).adapter?.itemCount == 1 })
    }

    @Test
    fun browseShowsFolderCardsAfterFirstGrant() {
        val (activity, terms) = firstRunTerms()
        grant(activity, acceptTerms(activity, terms))
        VividUi.tab(activity, R.id.nav_browse)
        val favourites = activity.findViewById<RecyclerView>(R.id.rvFavorites)
        assertTrue("folders not shown after grant", VividUi.waitFor { (favourites.adapter?.itemCount ?: 0) > 0 })
        assertTrue("Movies" in VividUi.rows(favourites).map { VividUi.text(it, R.id.tvFolderName) })
    }

    @Test
    fun cancellingStorageAccessShowsToast() {
        val (activity, terms) = firstRunTerms()
        acceptTerms(activity, terms).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Local files cannot be browsed without this permission.", ShadowToast.getTextOfLatestToast())
        // Declining the access dialog never opens the system permission request.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun closeAppFinishes() {
        val (activity, terms) = firstRunTerms()
        // The negative button on Terms closes the app.
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
