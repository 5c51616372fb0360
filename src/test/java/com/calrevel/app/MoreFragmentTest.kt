/*
 * Exercises the More tab. A link entered in the new-resource dialog opens the player and records a
 * recent entry named after the URL's file name, and blank input is refused with a toast. The
 * About, Terms, Privacy and Settings entries show a dialog, start a browser intent or show a
 * toast. enterLink clicks a button, finds the dialog's text field by walking its view tree, types
 * the text and confirms.
 */
package com.calrevel.app

import android.content.*
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import com.calrevel.app.VividUi.assertPlayer
import com.calrevel.app.VividUi.dialogMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {

    private fun openMore(): MainActivity = VividUi.launch().also { VividUi.tab(it, R.id.nav_more) }

    private fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }

    // Depth-first search that returns the first EditText found, or null.
    private fun findEdit(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    private fun enterLink(a: MainActivity, button: Int, text: String) {
        click(a, button)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(d.window!!.decorView)!!.setText(text)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun newLinkOpensPlayerAndRecordsNamedRecent() {
        val a = openMore()
        val url = "https://cdn.example/shows/My%20Show.m3u8?token=1"
        // Surrounding spaces must be trimmed: the player receives the bare URL.
        enterLink(a, R.id.cardNewResource, "  $url ")
        // The name is the decoded last path segment without the query: "My%20Show.m3u8?token=1"
        // becomes "My Show.m3u8".
        assertEquals("My Show.m3u8", assertPlayer(a, url).getStringExtra("resource_name"))
        assertEquals("My Show.m3u8" to url, RecentFilesManager.getRecent(a).single().let { it.name to it.url })
    }

    @Test
    fun emptyOrBlankLinkAsksForUrl() {
        val a = openMore()
        for (entry in listOf("", "   ")) {
            // Resetting the toast ensures each round checks its own message, not the previous one.
            ShadowToast.reset()
            enterLink(a, R.id.btnResourceExpand, entry)
            assertEquals("Enter a URL first", ShadowToast.getTextOfLatestToast())
        }
        // Neither blank entry starts anything or adds a recent entry.
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(RecentFilesManager.getRecent(a).isEmpty())
    }

    @Test
    fun aboutTermsPrivacyAndSettings() {
        val a = openMore()
        click(a, R.id.btnAbout)
        assertTrue(dialogMessage(ShadowDialog.getLatestDialog()).startsWith("Vivid Player v3.4"))
        click(a, R.id.btnDisclaimer)
        val terms = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialogMessage(terms).contains("does NOT provide, host, or curate any media content"))
        assertEquals("I Understand", terms.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        click(a, R.id.btnPrivacy)
        val browser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Privacy starts a VIEW intent for the policy page rather than showing a dialog.
        assertEquals("https://app-docs.example/privacy-policy.html", browser.dataString)

        click(a, R.id.btnSettings)
        // Settings only shows a toast.
        assertEquals("Settings coming soon", ShadowToast.getTextOfLatestToast())
    }
}
