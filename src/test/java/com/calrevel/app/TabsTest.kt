/*
 * Drives MainActivity under Robolectric through its bottom tabs, video and audio lists, recents
 * section and video row menu, then checks RecentFilesManager's rules directly. Tests install fake
 * media rows with TabsMedia.install before VividUi.launch. They poll with waitFor because the
 * lists fill asynchronously, and use assertPlayer to check which uri a tap opened. Recents persist
 * in app storage and are read back with getRecent.
 */
package com.calrevel.app

import android.content.*
import android.net.Uri
import android.view.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrevel.app.VividUi.assertPlayer
import com.calrevel.app.VividUi.rows
import com.calrevel.app.VividUi.text
import com.calrevel.app.VividUi.waitFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    // Row id 7 appended to the external video base: the uri the clip.mp4 row opens, shares and
    // shows in its info.
    private val videoUri = "content://media/external/video/media/7"

    // Waits for two items, not three: broken.mp4, installed with size 0, is never listed.
    private fun videoList(a: MainActivity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.rvVideoFiles)
        assertTrue("videos not listed", waitFor { rv.adapter?.itemCount == 2 })
        return rows(rv)
    }

    // clip.mp4 is 3 × 1024 × 1024 = 3145728 bytes, shown as 3.0 MB; old.mkv has 5000 bytes and
    // broken.mp4 none.
    private fun launchWithVideos(): MainActivity {
        TabsMedia.install(videoRows = listOf(
            TabsMedia.row(7, "clip.mp4", 3L * 1024 * 1024, "video/mp4"),
            TabsMedia.row(3, "old.mkv", 5000, "video/x-matroska"),
            TabsMedia.row(9, "broken.mp4", 0, "video/mp4")))
        return VividUi.launch()
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        val a = VividUi.launch()
        val fm = a.supportFragmentManager
        // The !! requires all four fragments to be added at launch; a tag not yet added gives null
        // and fails the test.
        fun shown() = listOf("video", "audio", "browse", "more").filter { fm.findFragmentByTag(it)!!.isVisible }
        assertEquals(listOf("video"), shown())
        // Ending on video checks that returning to the first tab works too.
        for ((id, tag) in listOf(R.id.nav_audio to "audio", R.id.nav_browse to "browse", R.id.nav_more to "more", R.id.nav_video to "video")) {
            VividUi.tab(a, id)
            assertEquals(listOf(tag), shown())
        }
    }

    @Test
    fun videoTabListsVideosAndTapOpensPlayer() {
        val a = launchWithVideos()
        val list = videoList(a)
        assertEquals("2 videos", text(a.window.decorView, R.id.tvVideoCount))
        assertEquals(View.GONE, a.findViewById<View>(R.id.emptyVideoState).visibility)
        assertEquals(listOf("clip.mp4", "old.mkv"), list.map { text(it, R.id.tvMediaName) })
        assertEquals("3.0 MB", text(list[0], R.id.tvMediaSize))
        assertEquals("1:05", text(list[0], R.id.tvMediaDuration))
        // One tap opens the player and records a recent entry pairing the file name with the
        // content uri.
        list[0].performClick()
        assertPlayer(a, videoUri)
        val recent = RecentFilesManager.getRecent(a)
        assertEquals(listOf("clip.mp4" to videoUri), recent.map { it.name to it.url })
    }

    @Test
    fun recentSectionShowsRecentsAndClearEmptiesIt() {
        // Added before launch; second.mp3 comes last, so it leads the list, newest first.
        RecentFilesManager.addRecent(VividUi.app, "first.mp4", "https://cdn.example/first.mp4")
        RecentFilesManager.addRecent(VividUi.app, "second.mp3", "https://cdn.example/second.mp3")
        val a = VividUi.launch()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.recentSection).visibility)
        val recents = rows(a.findViewById(R.id.rvRecentFiles))
        assertEquals(listOf("second.mp3", "first.mp4"), recents.map { text(it, R.id.tvFileName) })
        // Index 1 is the older first.mp4, so this shows each row opens its own url.
        recents[1].performClick()
        assertPlayer(a, "https://cdn.example/first.mp4")
        // Clearing hides the section and wipes the stored recents, not only the adapter.
        a.findViewById<View>(R.id.btnClearRecent).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.recentSection).visibility)
        assertEquals(0, a.findViewById<RecyclerView>(R.id.rvRecentFiles).adapter!!.itemCount)
        assertTrue(RecentFilesManager.getRecent(a).isEmpty())
    }

    @Suppress("DEPRECATION")
    @Test
    fun videoRowMenuPlaysSharesInformsAndDeletes() {
        val a = launchWithVideos()
        val row = videoList(a)[0]
        // Picks the first popup item whose title contains the label and fires its listener through
        // the shadow; idling the main looper runs what the handler posted.
        fun choose(label: String) {
            row.findViewById<View>(R.id.btnItemMore).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title.contains(label) }
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
            ShadowLooper.idleMainLooper()
        }
        choose("Play")
        assertPlayer(a, videoUri)

        choose("Share")
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        assertEquals(Uri.parse(videoUri), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        choose("Info")
        val info = VividUi.dialogMessage(ShadowDialog.getLatestDialog())
        assertEquals("Name: clip.mp4\nSize: 3.0 MB\nDuration: 1:05\nPath: $videoUri", info)

        choose("Delete")
        // Only the confirmation's positive button deletes; TabsMedia records the deleted uri.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(VividUi.dialogMessage(confirm).contains("\"clip.mp4\""))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Uri.parse(videoUri)), TabsMedia.deleted)
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast())
        val rv = a.findViewById<RecyclerView>(R.id.rvVideoFiles)
        assertTrue("deleted file still listed", waitFor { rv.adapter?.itemCount == 1 })
        assertEquals(listOf("old.mkv"), rows(rv).map { text(it, R.id.tvMediaName) })
        // The count text has no singular, so one file reads 1 videos.
        assertEquals("1 videos", text(a.window.decorView, R.id.tvVideoCount))
    }

    @Test
    fun videoTabWithoutPermissionShowsEmptyState() {
        // Without access the empty state shows and the list never gets an adapter.
        TabsMedia.install(videoRows = listOf(TabsMedia.row(7, "clip.mp4", 4096, "video/mp4")))
        val a = VividUi.launch(grant = false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.emptyVideoState).visibility)
        assertNull(a.findViewById<RecyclerView>(R.id.rvVideoFiles).adapter)
    }

    @Test
    fun audioTabListsAudioAndTapOpensPlayer() {
        TabsMedia.install(audioRows = listOf(TabsMedia.row(12, "song.mp3", 4096, "audio/mpeg")))
        val a = VividUi.launch()
        VividUi.tab(a, R.id.nav_audio)
        val rv = a.findViewById<RecyclerView>(R.id.rvAudioFiles)
        assertTrue("audio not listed", waitFor { rv.adapter?.itemCount == 1 })
        val row = rows(rv)[0]
        assertEquals("song.mp3", text(row, R.id.tvMediaName))
        row.performClick()
        val uri = "content://media/external/audio/media/12"
        assertPlayer(a, uri)
        assertEquals("song.mp3" to uri, RecentFilesManager.getRecent(a).single().let { it.name to it.url })
    }

    @Test
    fun leavingTheAppWhileTheTabsScanDoesNotCrash() {
        TabsMedia.install(videoRows = listOf(TabsMedia.row(7, "clip.mp4", 4096, "video/mp4")),
            audioRows = listOf(TabsMedia.row(12, "song.mp3", 4096, "audio/mpeg")))
        // Access is granted only after launch, and the gate latch is set before resume, so the
        // scans that resume starts are still running when the activity is destroyed.
        val a = VividUi.launch(grant = false)
        shadowOf(VividUi.app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO)
        val gate = java.util.concurrent.CountDownLatch(1).also { TabsMedia.gate = it }
        val lists = listOf(R.id.rvVideoFiles, R.id.rvAudioFiles).map { a.findViewById<RecyclerView>(it) }
        VividUi.controller.pause().resume()          // back on screen with access: the tabs scan
        VividUi.controller.pause().stop().destroy()  // the user leaves before the scans end
        gate.countDown()
        // The lists were fetched before destroy; each must still end with one row, with no crash
        // from the late results.
        assertTrue("scans not finished", waitFor { lists.all { it.adapter?.itemCount == 1 } })
    }

    /** Recents: dedupe by url, newest first, 20 kept; display names from urls. */
    @Test
    fun recentRules() {
        val c = VividUi.app
        // 22 adds give f0 to f21 and only 20 stay, so f0 and f1 drop out; re-adding f5's url then
        // moves it to the front: f5, f21 down to f6, f4, f3, f2.
        repeat(22) { RecentFilesManager.addRecent(c, "f$it.mp4", "https://cdn.example/f$it.mp4") }
        RecentFilesManager.addRecent(c, "again.mp4", "https://cdn.example/f5.mp4")
        val urls = RecentFilesManager.getRecent(c).map { it.url.removePrefix("https://cdn.example/") }
        assertEquals(listOf("f5.mp4") + (21 downTo 6).map { "f$it.mp4" } + listOf("f4.mp4", "f3.mp4", "f2.mp4"), urls)
        assertEquals("again.mp4", RecentFilesManager.getRecent(c)[0].name)

        // Names are the last path segment, percent-decoded, without the query even when it holds
        // another url; a trailing slash or a bad escape like %zz gives Media File.
        val names = mapOf(
            "https://cdn.example/a/My%20Clip.mp4?sig=1" to "My Clip.mp4",
            "https://cdn.example/watch/ep2.m3u8?src=https://origin.example/x" to "ep2.m3u8",
            "https://cdn.example/live/" to "Media File",
            "https://cdn.example/bad%zz.mp4" to "Media File")
        assertEquals(names, names.mapValues { RecentFilesManager.getDisplayName(it.key) })
    }
}
