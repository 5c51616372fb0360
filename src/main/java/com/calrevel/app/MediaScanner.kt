/*
 * Lists files and media for a browsing UI from two sources: direct filesystem listing for folder
 * browsing and storage roots, and MediaStore queries for the device's video and audio catalogs.
 * browseFolder turns one directory into BrowseItem rows. getFavoriteFolders and getStorages build
 * StorageFolder entries, taking their counts from countContents. scanMedia serves both scanVideos
 * and scanAudio, and the extension checks pick icons while browsing. The object keeps no state, so
 * its calls can come in any order.
 */
package com.calrevel.app

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object MediaScanner {

    /**
     * Returns an empty list for a missing or unreadable path, and also when listFiles yields null.
     * Hidden entries, whose names start with a dot, are dropped.
     */
    fun browseFolder(path: String): List<BrowseItem> {
        val dir = File(path)
        if (!dir.exists() || !dir.canRead()) return emptyList()
        val items = mutableListOf<BrowseItem>()
        val files = dir.listFiles()?.filter { !it.name.startsWith(".") } 
            ?.sortedWith(compareBy<File> { !it.isDirectory }.thenBy { it.name.lowercase() })
        files?.forEach { file ->
            val icon = when {
                file.isDirectory -> "\uD83D\uDCC1"
                isVideoFile(file.name) -> "\uD83C\uDFAC"
                isAudioFile(file.name) -> "\uD83C\uDFB5"
                else -> "\uD83D\uDCC4"
            }
            items.add(BrowseItem(
                name = file.name,
                path = file.absolutePath,
                isDirectory = file.isDirectory,
                size = file.length(),
                icon = icon
            ))
        }
        return items
    }

    /**
     * Adds one entry for each of four public directories that exists, in a fixed order; a
     * directory that does not exist is skipped silently.
     */
    fun getFavoriteFolders(): List<StorageFolder> {
        val result = mutableListOf<StorageFolder>()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Counts are taken eagerly here, which costs one directory listing per entry.
        if (downloads.exists()) { val (f, fo) = countContents(downloads); result.add(StorageFolder("Storage", downloads.absolutePath, f, fo, "\uD83D\uDCC2")) }
        val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        if (movies.exists()) { val (f, fo) = countContents(movies); result.add(StorageFolder("Movies", movies.absolutePath, f, fo, "\uD83C\uDFAC")) }
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        if (music.exists()) { val (f, fo) = countContents(music); result.add(StorageFolder("Music", music.absolutePath, f, fo, "\uD83C\uDFB5")) }
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (dcim.exists()) { val (f, fo) = countContents(dcim); result.add(StorageFolder("DCIM", dcim.absolutePath, f, fo, "\uD83D\uDCF7")) }
        return result
    }

    fun getStorages(): List<StorageFolder> {
        val result = mutableListOf<StorageFolder>()
        val primary = Environment.getExternalStorageDirectory()
        if (primary.exists()) { val (f, fo) = countContents(primary); result.add(StorageFolder("Internal Storage", primary.absolutePath, f, fo, "\uD83D\uDCF1")) }
        // Tries the candidate SD card paths in order and keeps only the first that exists and is
        // readable, so at most one SD card entry is returned.
        val sd = listOf("/storage/sdcard1", "/storage/extSdCard", "/mnt/extSdCard").firstNotNullOfOrNull { p -> File(p).takeIf { d -> d.exists() && d.canRead() }?.let { d -> val (f, fo) = countContents(d); StorageFolder("SD Card", p, f, fo, "\uD83D\uDCBE") } }
        sd?.let { result.add(it) }
        return result
    }

    /**
     * Returns (files, folders), counting only direct children and skipping names that start with a
     * dot. An unreadable directory gives (0, 0), and entries that are neither file nor directory
     * count toward neither.
     */
    private fun countContents(dir: File): Pair<Int, Int> {
        val entries = dir.listFiles() ?: return Pair(0, 0)
        val files = entries.count { it.isFile && !it.name.startsWith(".") }
        val folders = entries.count { it.isDirectory && !it.name.startsWith(".") }
        return Pair(files, folders)
    }

    /**
     * The Boolean picks both the video or audio collection and the fallback MIME type.
     */
    fun scanVideos(context: Context) = scanMedia(context, true)
    fun scanAudio(context: Context) = scanMedia(context, false)

    /**
     * Queries MediaStore newest-first by modification date and builds one MediaFile per row. Any
     * exception is printed and the rows collected so far are returned, so a failure gives a
     * partial or empty list instead of a throw.
     */
    private fun scanMedia(context: Context, isVideo: Boolean): List<MediaFile> {
        val files = mutableListOf<MediaFile>()
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE)
        val sortOrder = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        try {
            // A null cursor skips the block and leaves the list empty; use closes the cursor even
            // when reading throws.
            context.contentResolver.query(collection, projection, null, null, sortOrder)?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val nameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val pathCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val durCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)
                val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idCol); val name = cursor.getString(nameCol) ?: "Unknown"
                    val path = cursor.getString(pathCol) ?: ""; val duration = cursor.getLong(durCol)
                    val size = cursor.getLong(sizeCol); val date = cursor.getLong(dateCol)
                    // Null fields get defaults: the name becomes "Unknown", the path becomes empty
                    // and the MIME type becomes a wildcard for the scanned kind.
                    val mime = cursor.getString(mimeCol) ?: if (isVideo) "video/*" else "audio/*"
                    // Builds the content URI by appending the row id to the collection URI; e.g.
                    // id 42 gives the collection URI followed by "/42".
                    val uri = Uri.withAppendedPath(collection, id.toString())
                    // Rows with a size of zero or less are dropped.
                    if (size > 0) { files.add(MediaFile(id, name, path, uri, duration, size, date, mime)) }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return files
    }

    /**
     * Matches only the lowercased trailing extension, so "Clip.MP4" counts as video but
     * "clip.mp4.part" does not.
     */
    fun isVideoFile(name: String): Boolean {
        val ext = name.lowercase()
        return ext.endsWith(".mp4") || ext.endsWith(".mkv") || ext.endsWith(".avi") || ext.endsWith(".flv") || ext.endsWith(".wmv") || ext.endsWith(".mov") || ext.endsWith(".webm") || ext.endsWith(".m4v") || ext.endsWith(".3gp") || ext.endsWith(".ts") || ext.endsWith(".mpg") || ext.endsWith(".mpeg")
    }

    fun isAudioFile(name: String): Boolean {
        val ext = name.lowercase()
        return ext.endsWith(".mp3") || ext.endsWith(".flac") || ext.endsWith(".aac") || ext.endsWith(".ogg") || ext.endsWith(".wav") || ext.endsWith(".m4a") || ext.endsWith(".wma") || ext.endsWith(".opus")
    }

    /**
     * The two extension lists share no entry, so any name matches at most one of them.
     */
    fun isMediaFile(name: String): Boolean = isVideoFile(name) || isAudioFile(name)
}
