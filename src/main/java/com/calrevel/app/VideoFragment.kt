/*
 * Fragment that lists the videos on the device and recently opened files, and opens either one in
 * the host's player. When the view is created, the recent list is bound and a background scan
 * fills the video list; on every resume both are reloaded. The recent adapter and the fragment
 * share one backing list, so that list is changed in place and the adapter is then notified. Both
 * lists get D-pad focus handling so a remote can move between rows, and a focused row is scaled
 * and tinted.
 */
package com.calrevel.app

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

class VideoFragment : Fragment() {

    private lateinit var recentAdapter: RecentFilesAdapter
    /**
     * This is the adapter's backing list. It is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private val recentList = mutableListOf<RecentFile>()
    /**
     * Holds the last scan result and is written only inside the block posted to the main thread.
     */
    private var videoFiles: List<MediaFile> = emptyList()

    /** Returns true if the app has READ_EXTERNAL_STORAGE (or READ_MEDIA_VIDEO on 13+) */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_MEDIA_VIDEO) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    @OptIn(UnstableApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onResume() {
        super.onResume()
        // view is null before onCreateView and after the view is destroyed, and then nothing is
        // refreshed.
        view?.let {
            refreshRecentFiles(it)
            // Storage is scanned again on every resume, so files added while away appear and a
            // newly granted permission takes effect.
            loadVideos(it)
        }
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup inner tabs
        view.findViewById<TabLayout>(R.id.tabLayoutVideo).apply {
            addTab(newTab().setText("VIDEOS"))
            addTab(newTab().setText("PLAYLISTS"))
        }

        // Must run before onResume's refresh, which uses the adapter created here.
        setupRecentFiles(view)
        loadVideos(view)
    }

    private fun loadVideos(view: View) {
        // Without permission only the empty state is shown; no scan starts and the spinner stays
        // hidden.
        if (!hasStoragePermission()) {
            showEmpty(view)
            return
        }
        // The spinner stays visible until the posted block runs, which hides it on both the empty
        // path and the filled path.
        val progress = view.findViewById<ProgressBar>(R.id.progressVideo)
        progress.visibility = View.VISIBLE

        // Scanning queries storage, so it runs off the main thread; results are posted back
        // because views may only change on the main thread. Both use the view's context, as the
        // fragment may be detached by then.
        Thread {
            val files = MediaScanner.scanVideos(view.context)
            Handler(Looper.getMainLooper()).post {
                videoFiles = files
                progress.visibility = View.GONE
                if (videoFiles.isEmpty()) {
                    showEmpty(view)
                } else {
                    view.findViewById<View>(R.id.emptyVideoState).visibility = View.GONE
                    // Example: a scan that finds 12 files shows "12 videos".
                    view.findViewById<android.widget.TextView>(R.id.tvVideoCount).text = "${videoFiles.size} videos"

                    val rv = view.findViewById<RecyclerView>(R.id.rvVideoFiles)
                    // A new layout manager and adapter are set on each load, so the list is
                    // rebuilt from the new result rather than updated in place.
                    rv.layoutManager = LinearLayoutManager(view.context)
                    // A tapped file is added to the recent list before it plays. The recent
                    // section itself is only refreshed on the fragment's next resume.
                    rv.adapter = MediaFilesAdapter(videoFiles) { file ->
                        RecentFilesManager.addRecent(requireContext(), file.name, file.uri.toString())
                        openPlayer(file.uri.toString())
                    }
                    setupRecyclerViewForDpad(rv)
                }
            }
        }.start()
    }

    @UnstableApi
    internal fun openPlayer(url: String) {
        (activity as? MainActivity)?.openPlayer(url)
    }

    private fun refreshRecentFiles(view: View) {
        // Reads from storage each time, so entries added through the video list since the last
        // call appear here.
        val recents = RecentFilesManager.getRecent(requireContext())
        recentList.clear()
        recentList.addAll(recents)
        // A full refresh is used because the whole list was replaced.
        recentAdapter.notifyDataSetChanged()

        // Show/hide the recent section
        val show = recents.isNotEmpty()
        // The divider follows the section, so an empty history hides both.
        view.findViewById<View>(R.id.recentSection).visibility = if (show) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.recentDivider).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setupRecentFiles(view: View) {
        // Recent entries play by their stored url string. Unlike the video list, tapping one does
        // not call addRecent.
        recentAdapter = RecentFilesAdapter(recentList) { file ->
            openPlayer(file.url)
        }
        val rvRecent = view.findViewById<RecyclerView>(R.id.rvRecentFiles)
        rvRecent.layoutManager = LinearLayoutManager(requireContext())
        rvRecent.adapter = recentAdapter
        setupRecyclerViewForDpad(rvRecent)

        // Setup clear button
        view.findViewById<TextView>(R.id.btnClearRecent).setOnClickListener {
            // Clears storage and the in-memory list together, then hides the section directly
            // instead of calling refreshRecentFiles.
            RecentFilesManager.clearRecent(requireContext())
            recentList.clear()
            recentAdapter.notifyDataSetChanged()
            view.findViewById<View>(R.id.recentSection).visibility = View.GONE
            view.findViewById<View>(R.id.recentDivider).visibility = View.GONE
        }

        // Fills the list right away; onResume repeats this each time the fragment comes back into
        // view.
        refreshRecentFiles(view)
    }

    /**
     * Configures a RecyclerView for proper D-pad/remote focus.
     *
     * Each attached child item view gets:
     *   - isFocusable = true
     *   - isFocusableInTouchMode = false
     *   - An OnFocusChangeListener that highlights the item while it has focus
     */
    private fun setupRecyclerViewForDpad(rv: RecyclerView) {
        // The list can take focus itself, but with FOCUS_AFTER_DESCENDANTS it gives focus to a
        // focusable row first. Focus in touch mode stays off, so a tap acts as a click straight
        // away.
        rv.isFocusable = true
        rv.isFocusableInTouchMode = false
        rv.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        // The video list is set up again on each load, so the previous load's listener is dropped
        // first.
        rv.clearOnChildAttachStateChangeListeners()
        rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Rows are recycled, so the focus settings are applied each time a row attaches rather
            // than once when it is bound.
            override fun onChildViewAttachedToWindow(view: View) {
                view.isFocusable = true
                view.isFocusableInTouchMode = false
                view.setOnFocusChangeListener(DpadFocusListener())
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // The listener is removed on detach; a recycled row gets a fresh one when it
                // attaches again.
                view.setOnFocusChangeListener(null)
            }
        })
    }

    private fun showEmpty(view: View) {
        view.findViewById<View>(R.id.emptyVideoState).visibility = View.VISIBLE
    }
}

/**
 * Shared by both lists. It only changes how the focused view looks and does not consume focus or
 * key events.
 */
private class DpadFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Apply visual feedback: slightly highlight the focused item
        applyFocusStyle(v, hasFocus)
    }

    companion object {
        private fun applyFocusStyle(view: View, focused: Boolean) {
            // Scale the item slightly when focused
            view.scaleX = if (focused) 1.02f else 1.0f
            view.scaleY = if (focused) 1.02f else 1.0f
            view.alpha = if (focused) 1.0f else 0.85f
            // Add a tint/highlight
            view.setBackgroundColor(if (focused) 0x22FFFFFF else Color.TRANSPARENT)
        }
    }
}
