/*
 * Launches the app as at start-up: creates the providers, builds MainActivity from the launcher
 * intent and gives background work about two seconds of looper rounds and real sleeps. It then
 * prints the visible texts of the activity and of any showing dialog, and draws both into
 * target/screenshot.png. The API server is started once for the class, and both API properties
 * point at it.
 */
package com.calrevel.app

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import vivid.stub.ApiServer
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command, not part of the test run: starts the app as Android would (the
 * manifest's providers, the launcher intent: MyApplication, then MainActivity) against the API stand-in, prints what the
 * screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Serves stubs/api-data in place, resolved against the working directory.
            server = ApiServer(Paths.get("stubs/api-data")).apply { start(0) }
            System.setProperty("vivid.api", "http://127.0.0.1:${server.port()}")
            System.setProperty("vivid.security.api", "http://127.0.0.1:${server.port()}")
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        VividUi.createProviders()
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest; !! fails when no launcher activity is
        // declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Idling without a duration runs only what is due, so the 100 × 20 ms sleeps give
        // background fetches real time.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        // Only a dialog that is still showing is printed and drawn.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.let { println("== dialog"); printTexts(it.window!!.decorView) }

        val root = activity.window.decorView
        // The bitmap has the size of the activity's decor view, which setup has already laid out.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
        }
        // target/ must already exist, or opening the stream fails; PNG is lossless, so the quality
        // argument doesn't change the output.
        File("target/screenshot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/screenshot.png")
    }

    private fun printTexts(view: View) {
        // Views that are not shown, themselves or through a hidden parent, are skipped with their
        // whole subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
