package com.calrevel.app

import android.net.Uri
import java.util.Locale

data class MediaFile(
    val id: Long,
    val name: String,
    val path: String,
    val uri: Uri,
    val duration: Long,
    val size: Long,
    val dateModified: Long,
    val mimeType: String
) {
    val isVideo: Boolean get() = mimeType.startsWith("video")

    /** "1:02:03" from an hour on, else "2:03". */
    val durationFormatted: String
        get() {
            val total = duration / 1000
            val h = total / 3600
            val m = total % 3600 / 60
            val s = total % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.US, "%d:%02d", m, s)
        }

    val sizeFormatted: String
        get() {
            val mb = size / (1024.0 * 1024.0)
            return when {
                mb >= 1024 -> String.format(Locale.US, "%.1f GB", mb / 1024)
                mb >= 1 -> String.format(Locale.US, "%.1f MB", mb)
                else -> String.format(Locale.US, "%.0f KB", size / 1024.0)
            }
        }
}
