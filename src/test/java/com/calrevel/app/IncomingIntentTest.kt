/*
 * Checks how MainActivity treats the intent it is launched with. An internal intent carrying the
 * expected token opens PlayerActivity with the resource name. A plain VIEW intent, or a deep link
 * from an unverified calling package, only shows a toast and starts nothing. A link that arrives
 * before Terms are accepted is held and played once the Terms dialog is accepted.
 */
package com.calrevel.app

import android.content.*
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.calrevel.app.VividUi.assertPlayer
import com.calrevel.app.VividUi.waitFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class IncomingIntentTest {

    private val url = "https://cdn.example/live/ep1.m3u8"
    private val officialOnly = "Please use the official application to play this content."

    // The default token is the value the app accepts; passing a different one would exercise
    // rejection.
    private fun internal(token: String = "vivid_internal_access_secure_99") =
        Intent(VividUi.app, MainActivity::class.java).putExtra("resource_uri", url)
            .putExtra("resource_name", "Episode 1").putExtra("internal_token", token)

    @Test
    fun internalTokenOpensPlayerWithName() {
        val a = VividUi.launch(intent = internal())
        // peek leaves the start queued, so assertPlayer can take and check it.
        assertTrue("player not opened", waitFor { shadowOf(a).peekNextStartedActivity() != null })
        assertEquals("Episode 1", assertPlayer(a, url).getStringExtra("resource_name"))
    }

    @Test
    fun viewIntentWithoutTokenIsRefused() {
        val a = VividUi.launch(intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        assertTrue("no toast", waitFor { ShadowToast.getTextOfLatestToast() == officialOnly })
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun deepLinkFromUnverifiedCallerOpensNothing() {
        // Claims Mood's package name but is not installed/signed as Mood.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("calrevel://cdn.example/live/ep1.m3u8"))
        // The caller is set on the shadow before setup, so the activity sees it when handling the
        // intent.
        val a = VividUi.launch(intent = link, caller = "com.tvmd.app")
        assertTrue("no toast", waitFor { ShadowToast.getTextOfLatestToast() == officialOnly })
        assertNull(shadowOf(a).nextStartedActivity)
        // A refused link leaves the activity open.
        assertTrue(!a.isFinishing)
    }

    @Test
    fun linkBeforeTermsPlaysAfterAccept() {
        val a = VividUi.launch(accepted = false, intent = internal())
        // The link is held until Terms are accepted: a Terms dialog is (re)shown for it.
        assertTrue("link not handled", waitFor { ShadowDialog.getShownDialogs().size >= 2 })
        assertNull(shadowOf(a).peekNextStartedActivity())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertPlayer(a, url)
        // After handing the held link to the player, the activity finishes.
        assertTrue(a.isFinishing)
    }
}
