/*
 * Lists the device's audio files under a row of category tabs. loadAudio runs from both
 * onViewCreated and onResume: it checks the media permission, scans on a plain background thread,
 * then posts the result to the main looper. There it swaps in a new adapter and sets up D-pad
 * focus handling on the RecyclerView. Tapping a row records it in recents and asks MainActivity to
 * open the player.
 */
package com.calrevel.app

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

class AudioFragment : Fragment() {

    /**
     * Replaced on the main thread by each finished scan, and the adapter is built from this list.
     */
    private var audioFiles: List<MediaFile> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_audio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup category tabs
        val tabs = view.findViewById<TabLayout>(R.id.tabLayoutAudio)
        // Tabs are added in this order, so ARTISTS is index 0 and is the one TabLayout selects
        // first.
        listOf("ARTISTS", "ALBUMS", "TRACKS", "GENRES").forEach { category ->
            tabs.addTab(tabs.newTab().setText(category))
        }

        loadAudio(view)
    }

    override fun onResume() {
        super.onResume()
        // view is null before onCreateView and after onDestroyView, so a rescan on resume happens
        // only while a view exists.
        view?.let { loadAudio(it) }
    }

    private fun loadAudio(view: View) {
        // Checked on every load, so a permission granted later is picked up when the fragment
        // resumes.
        if (!hasStoragePermission()) {
            showEmpty(view)
            return
        }

        val progress = view.findViewById<ProgressBar>(R.id.progressAudio)
        // The posted block hides this again, and the permission-denied path never shows it.
        progress.visibility = View.VISIBLE

        // Scan on background thread
        Thread {
            // The scan runs off the main thread. Views are only touched in the posted block below,
            // which uses the view's context: the fragment may be detached by then.
            val files = MediaScanner.scanAudio(view.context)

            // Update UI on main thread
            Handler(Looper.getMainLooper()).post {
                audioFiles = files
                progress.visibility = View.GONE

                if (audioFiles.isEmpty()) {
                    showEmpty(view)
                } else {
                    view.findViewById<View>(R.id.emptyAudioState).visibility = View.GONE
                    val rv = view.findViewById<RecyclerView>(R.id.rvAudioFiles)
                    // Each load sets a new layout manager and adapter, dropping the previous ones.
                    rv.layoutManager = LinearLayoutManager(view.context)
                    // If the host activity isn't MainActivity, the cast yields null and the row is
                    // only added to recents.
                    val audioAdapter = MediaFilesAdapter(audioFiles) { media ->
                        RecentFilesManager.addRecent(requireContext(), media.name, media.uri.toString())
                        (activity as? MainActivity)?.openPlayer(media.uri.toString())
                    }
                    rv.adapter = audioAdapter
                    setupRecyclerViewForDpad(rv)
                }
            }
        }.start()
    }

    /**
     * D-pad focus fix for audio RecyclerView:
     * - descendantFocusability = FOCUS_AFTER_DESCENDANTS so RecyclerView passes
     *   focus DOWN to children rather than swallowing it
     * - Each child must be focusable + have explicit focus highlight
     */
    private fun setupRecyclerViewForDpad(rv: RecyclerView) {
        rv.isFocusable = true
        // Not focusable in touch mode, so touch taps don't take focus.
        rv.isFocusableInTouchMode = false
        rv.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        // Each load calls this again, so the previous load's listener is dropped first.
        rv.clearOnChildAttachStateChangeListeners()
        rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Set on each attach because recycled rows may be re-attached, and each needs
                // focus for D-pad movement.
                view.isFocusable = true
                view.isFocusableInTouchMode = false
                view.setOnFocusChangeListener { child, hasFocus ->
                    if (hasFocus) {
                        // Visual highlight: scale up slightly + brighten
                        child.scaleX = 1.02f
                        child.scaleY = 1.02f
                        // Focused rows get full alpha, 1.02 scale and a 0x22FFFFFF background,
                        // which is white at alpha 0x22 (34 of 255, about 13%). Rows that lose
                        // focus drop to 0.85 alpha.
                        child.alpha = 1.0f
                        // Focus background color
                        child.setBackgroundColor(0x22FFFFFF)
                    } else {
                        child.scaleX = 1.0f
                        child.scaleY = 1.0f
                        child.alpha = 0.85f
                        child.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
            override fun onChildViewDetachedFromWindow(view: View) {
                // Only the listener is removed. Scale, alpha and background stay as last set until
                // the row gains or loses focus again.
                view.setOnFocusChangeListener(null)
            }
        })
    }

    private fun showEmpty(view: View) {
        view.findViewById<View>(R.id.emptyAudioState).visibility = View.VISIBLE
    }

    private fun hasStoragePermission(): Boolean {
        // Android 13 (TIRAMISU) split media access, so READ_MEDIA_AUDIO is checked there and
        // READ_EXTERNAL_STORAGE on older versions.
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            android.Manifest.permission.READ_MEDIA_AUDIO else
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(
            requireContext(), perm
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }
}
