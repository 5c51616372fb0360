/*
 * Drives the Browse tab of MainActivity under Robolectric: the home screen's folder and storage
 * cards, folder listings, moving up a level and back home, and opening media files. Each test
 * launches through VividUi, switches to the browse tab and looks up the BrowseFragment by its
 * "browse" tag. It then either taps a card or calls openFolder directly. Folder scans finish
 * asynchronously, so awaitFolder polls until the path bar and the list or empty state match. rows
 * forces a layout so every row view exists before its text is read.
 */
package com.calrevel.app

import android.os.Environment
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calrevel.app.VividUi.assertPlayer
import com.calrevel.app.VividUi.rows
import com.calrevel.app.VividUi.text
import com.calrevel.app.VividUi.waitFor
import java.io.File
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseFragmentTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so one test's files never show
     * up in another test's listing.
     */
    @get:Rule val tmp = TemporaryFolder()

    private fun vis(a: MainActivity, id: Int) = a.findViewById<View>(id).visibility
    private fun path(a: MainActivity) = a.findViewById<TextView>(R.id.tvCurrentPath).text.toString()
    /**
     * rows measures and lays out the list itself, so rows can be read without waiting for a real
     * frame.
     */
    private fun browseRows(a: MainActivity) = rows(a.findViewById(R.id.rvBrowseFiles))

    private fun openBrowse(): Pair<MainActivity, BrowseFragment> {
        val a = VividUi.launch()
        VividUi.tab(a, R.id.nav_browse)
        // The cast throws if the tab switch did not add a fragment under the "browse" tag.
        return a to a.supportFragmentManager.findFragmentByTag("browse") as BrowseFragment
    }

    /**
     * Passes only when the path bar shows exactly folder.path and either the empty state is
     * visible (empty = true) or the list is visible with an adapter. Otherwise it fails with
     * "folder not shown" after waitFor's 100 tries.
     */
    private fun awaitFolder(a: MainActivity, folder: File, empty: Boolean = false) {
        val rv = a.findViewById<RecyclerView>(R.id.rvBrowseFiles)
        assertTrue("folder not shown", waitFor {
            path(a) == folder.path && if (empty) vis(a, R.id.emptyBrowseState) == View.VISIBLE
                else rv.visibility == View.VISIBLE && rv.adapter != null
        })
    }

    @Test
    fun homeShowsFavouritesAndStoragesAsCardsThatOpen() {
        // mkdirs returns false when the directory already exists, so isDirectory covers a folder
        // created earlier.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertTrue(downloads.mkdirs() || downloads.isDirectory)
        // One file, one subfolder and one dot-file: the expected "1 files · 1 folders" below shows
        // that the dot-file is not counted.
        File(downloads, "a.mp4").writeText("x"); File(downloads, "sub").mkdir(); File(downloads, ".nomedia").writeText("")
        val (a, _) = openBrowse()
        val favs = a.findViewById<RecyclerView>(R.id.rvFavorites)
        val stores = a.findViewById<RecyclerView>(R.id.rvStorages)
        assertTrue("home not loaded", waitFor { favs.adapter != null && stores.adapter != null })
        val cards = rows(favs)
        // The first card is the Downloads one (clicking it opens downloads). The remaining cards
        // must come in exactly this order.
        assertEquals(listOf("Movies", "Music", "DCIM"), cards.drop(1).map { text(it, R.id.tvFolderName) })
        val fav = cards.first()
        assertEquals("1 files · 1 folders", text(fav, R.id.tvFolderInfo))
        assertEquals(listOf("Internal Storage"), rows(stores).map { text(it, R.id.tvFolderName) })
        fav.performClick()
        awaitFolder(a, downloads)
        // Opening a folder hides the favourite cards.
        assertEquals(View.GONE, vis(a, R.id.rvFavorites))
        // The folder is listed before the file, and .nomedia does not appear.
        assertEquals(listOf("sub", "a.mp4"), browseRows(a).map { text(it, R.id.tvBrowseName) })
    }

    @Test
    fun folderListsEntriesOpensSubfolderAndGoesBackUpThenHome() {
        val root = tmp.root
        // Mixed-case names and dot-prefixed entries: .cache and .hidden.mp4 must be absent from
        // the listing.
        File(root, "Zeta").mkdir(); File(root, "alpha").mkdir(); File(root, ".cache").mkdir()
        File(root, ".hidden.mp4").writeBytes(ByteArray(10))
        File(root, "b.mp4").writeBytes(ByteArray(2048))
        File(root, "A.txt").writeBytes(ByteArray(10))
        // 1572864 = 1.5 × 1024 × 1024, so it shows as "1.5 MB". Likewise 2048 shows as "2 KB" and
        // 10 as "10 B", which means sizes use 1024-based units.
        File(root, "movie.mkv").writeBytes(ByteArray(1572864))
        val (a, browse) = openBrowse()
        browse.openFolder(root.path)
        awaitFolder(a, root)
        val list = browseRows(a)
        // Folders come first, then files, each ordered regardless of case: alpha before Zeta, and
        // A.txt before b.mp4 before movie.mkv. Non-media A.txt is still listed.
        assertEquals(listOf("alpha", "Zeta", "A.txt", "b.mp4", "movie.mkv"), list.map { text(it, R.id.tvBrowseName) })
        assertEquals(listOf("Folder", "Folder", "10 B", "2 KB", "1.5 MB"), list.map { text(it, R.id.tvBrowseInfo) })

        list[0].performClick()                     // empty subfolder -> empty state
        awaitFolder(a, File(root, "alpha"), empty = true)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rvBrowseFiles).visibility)

        a.findViewById<View>(R.id.btnBack).performClick()   // back button: up one level
        awaitFolder(a, root)
        assertEquals(View.GONE, vis(a, R.id.emptyBrowseState))
        // Going back up lists the folder again with all five entries, rather than keeping the
        // empty state.
        assertEquals(5, a.findViewById<RecyclerView>(R.id.rvBrowseFiles).adapter!!.itemCount)

        @Suppress("DEPRECATION") a.onBackPressed()          // system back at top folder: home
        // At home the path bar is hidden and the favourites title is shown again.
        assertEquals(View.GONE, vis(a, R.id.pathBar))
        assertEquals(View.VISIBLE, vis(a, R.id.tvFavoritesTitle))
        assertEquals(View.GONE, vis(a, R.id.rvBrowseFiles))

        browse.openFolder(root.path)                        // back before the folder's scan is shown: home stays
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        // Sleeps only while the main looper is idle, for at most 200 × 10 ms. It stops as soon as
        // the scan posts its result, and back is pressed before that result runs.
        repeat(200) { if (looper.isIdle) Thread.sleep(10) }
        @Suppress("DEPRECATION") a.onBackPressed()
        // Runs the queued scan result after back was pressed; it must not replace the home screen
        // with the folder list.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, vis(a, R.id.rvBrowseFiles))
        assertEquals(View.VISIBLE, vis(a, R.id.rvFavorites))
    }

    @Test
    fun mediaFileAddsRecentAndOpensPlayer() {
        val clip = File(tmp.root, "clip.mp4").apply { writeBytes(ByteArray(100)) }
        File(tmp.root, "notes.txt").writeText("n")
        val (a, browse) = openBrowse()
        browse.openFolder(tmp.root.path)
        awaitFolder(a, tmp.root)
        val list = browseRows(a)
        // clip.mp4 sorts before notes.txt, so row 0 is the clip and row 1 the text file.
        list[1].performClick()                      // notes.txt: not media, nothing happens
        // peekNextStartedActivity leaves the queue unchanged, so this check does not consume a
        // later start.
        assertEquals(null, org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity())
        list[0].performClick()
        assertPlayer(a, clip.path)
        // Exactly one recent entry, named after the file and pointing at its absolute path.
        assertEquals("clip.mp4" to clip.path, RecentFilesManager.getRecent(a).single().let { it.name to it.url })
    }
}
