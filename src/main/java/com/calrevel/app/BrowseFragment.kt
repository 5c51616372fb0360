/*
 * Browses device storage in two modes: a home screen with favorite and storage folder grids, and a
 * folder listing under a path bar. pathStack holds the opened folders with the shown one on top,
 * and isBrowsingFolder tells which mode is active. That flag decides whether onResume reloads home
 * and whether handleBackPress consumes back. Folder contents are read by MediaScanner on a
 * background thread and handed to the main thread through a Handler, and tapping a media file
 * records it as recent before MainActivity opens it.
 */
package com.calrevel.app

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BrowseFragment : Fragment() {

    companion object {
        @JvmStatic
        fun populateBrowseHome(view: View, fragment: BrowseFragment) {
            val favorites = MediaScanner.getFavoriteFolders()
            val storages = MediaScanner.getStorages()
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                fragment.setupHomeLists(view, favorites, storages)
            }
        }

        @JvmStatic
        fun onViewClick(view: View, fragment: BrowseFragment) {
            fragment.goBack()
        }
    }

    /**
     * openFolder pushes onto this stack and goBack pops it; loadBrowseHome empties it.
     */
    private val pathStack = mutableListOf<String>()
    private var isBrowsingFolder = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_browse, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnBack = view.findViewById<ImageView>(R.id.btnBack)
        btnBack.setOnClickListener(ActionClickListener(this, 2))

        loadBrowseHome(view)
    }

    override fun onResume() {
        super.onResume()
        // Reloads home on every resume, so folders show once storage access is granted; a folder
        // being browsed stays open.
        if (!isBrowsingFolder) view?.let { loadBrowseHome(it) }
    }

    /**
     * On Android 13 and later, either video or audio media access is enough; older versions check
     * READ_EXTERNAL_STORAGE.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * State and visibility are reset before the permission check. Without permission, the home
     * layout still shows, but its lists are never filled.
     */
    private fun loadBrowseHome(view: View) {
        isBrowsingFolder = false
        pathStack.clear()

        view.findViewById<View>(R.id.pathBar).visibility = View.GONE
        view.findViewById<View>(R.id.tvFavoritesTitle).visibility = View.VISIBLE
        view.findViewById<View>(R.id.rvFavorites).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tvStoragesTitle).visibility = View.VISIBLE
        view.findViewById<View>(R.id.rvStorages).visibility = View.VISIBLE
        view.findViewById<View>(R.id.rvBrowseFiles).visibility = View.GONE
        view.findViewById<View>(R.id.emptyBrowseState).visibility = View.GONE

        if (!hasStoragePermission()) return

        // The home scan is started on a new thread so the main thread is not blocked.
        Thread(DeferredAction(view, this, 1)).start()
    }


    private fun setupHomeLists(
        view: View,
        favorites: List<StorageFolder>,
        storages: List<StorageFolder>
    ) {
        val rvFavorites = view.findViewById<RecyclerView>(R.id.rvFavorites)
        // Both home grids use three columns.
        rvFavorites.layoutManager = GridLayoutManager(view.context, 3)
        rvFavorites.adapter = FolderAdapter(favorites) { folder ->
            openFolder(folder.path)
        }
        setupRecyclerViewForDpad(rvFavorites)

        val rvStorages = view.findViewById<RecyclerView>(R.id.rvStorages)
        rvStorages.layoutManager = GridLayoutManager(view.context, 3)
        rvStorages.adapter = FolderAdapter(storages) { folder ->
            openFolder(folder.path)
        }
        setupRecyclerViewForDpad(rvStorages)
    }

    /**
     * Pushes the path and switches to folder mode at once. rvBrowseFiles and the empty state are
     * left as they are, so a previous listing stays visible until the new results are shown.
     */
    fun openFolder(path: String) {
        // With no view, nothing is pushed and the mode is unchanged.
        val v = view ?: return
        isBrowsingFolder = true
        pathStack.add(path)

        v.findViewById<View>(R.id.tvFavoritesTitle).visibility = View.GONE
        v.findViewById<View>(R.id.rvFavorites).visibility = View.GONE
        v.findViewById<View>(R.id.tvStoragesTitle).visibility = View.GONE
        v.findViewById<View>(R.id.rvStorages).visibility = View.GONE
        v.findViewById<View>(R.id.pathBar).visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.tvCurrentPath).text = path

        Thread {
            // The listing is read off the main thread; only showing it is posted back.
            val items = MediaScanner.browseFolder(path)
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // A late result is dropped once back or another folder has changed the top path.
                if (pathStack.lastOrNull() == path) showFolderItems(v, items)
            }
        }.start()
    }

    private fun showFolderItems(view: View, items: List<BrowseItem>) {
        val rv = view.findViewById<RecyclerView>(R.id.rvBrowseFiles)
        rv.visibility = View.VISIBLE

        // An empty folder hides the list and shows the empty state instead; otherwise a new
        // adapter is built for each listing.
        if (items.isEmpty()) {
            rv.visibility = View.GONE
            view.findViewById<View>(R.id.emptyBrowseState).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.emptyBrowseState).visibility = View.GONE
            rv.layoutManager = LinearLayoutManager(view.context)
            rv.adapter = BrowseFilesAdapter(items) { item ->
                if (item.isDirectory) {
                    openFolder(item.path)
                } else if (MediaScanner.isMediaFile(item.name)) {
                    RecentFilesManager.addRecent(requireContext(), item.name, item.path)
                    (activity as? MainActivity)?.openPlayer(item.path)
                }
            }
            setupRecyclerViewForDpad(rv)
        }
    }

    /**
     * With stack [A, B], this removes B and then A, and openFolder(A) pushes A again, leaving [A].
     * With one entry it returns home, which clears the stack.
     */
    private fun goBack() {
        if (pathStack.size > 1) {
            pathStack.removeAt(pathStack.lastIndex) // Remove current
            val previousPath = pathStack.removeAt(pathStack.lastIndex) // Removes previous, which will be added again in openFolder
            openFolder(previousPath)
        } else {
            val v = view ?: return
            loadBrowseHome(v)
        }
    }

    private fun setupRecyclerViewForDpad(rv: RecyclerView) {
        // FOCUS_AFTER_DESCENDANTS lets the list itself take D-pad focus only when none of its rows
        // want it.
        rv.isFocusable = true
        rv.isFocusableInTouchMode = false
        rv.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Returns true, consuming back, only in folder mode; false leaves back to the caller.
     */
    fun handleBackPress(): Boolean {
        if (isBrowsingFolder) {
            goBack()
            return true
        }
        return false
    }
}
