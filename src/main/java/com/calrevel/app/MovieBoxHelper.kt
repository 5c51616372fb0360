/*
 * Turns a stream address, an optional type hint and optional subtitle JSON into a Media3
 * MediaItem. The API-response entry point pulls those three values out of a JSON object and
 * delegates to buildMediaItem, which picks the container MIME through getMimeType and converts
 * each usable subtitle entry into a SubtitleConfiguration. getPlayableUrl returns the trimmed
 * address.
 */
package com.calrevel.app

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import org.json.JSONArray
import org.json.JSONObject

@UnstableApi
object MovieBoxHelper {

    private const val MIME_HLS  = MimeTypes.APPLICATION_M3U8
    private const val MIME_DASH = MimeTypes.APPLICATION_MPD
    private const val MIME_MP4  = MimeTypes.VIDEO_MP4

    /** يبني MediaItem مباشرة من أي URL */
    fun buildMediaItem(
        streamUrl: String,
        streamType: String = "",
        subtitlesJsonArray: JSONArray? = null
    ): MediaItem {
        val mime = getMimeType(streamUrl, streamType)
        val subs = mutableListOf<MediaItem.SubtitleConfiguration>()

        subtitlesJsonArray?.let { arr ->
            for (i in 0 until arr.length()) {
                // Entries that are not objects or have no url are skipped, so one bad entry does
                // not drop the rest of the list.
                val s   = arr.optJSONObject(i) ?: continue
                val url = s.optString("url")
                if (url.isEmpty()) continue
                // A missing language defaults to "ar" and a missing name to an Arabic label; every
                // entry whose language is "ar" gets SELECTION_FLAG_DEFAULT, so several Arabic
                // tracks can all be flagged default.
                val lang = s.optString("language", "ar")
                val lbl  = s.optString("name", "العربية")
                if (url.isNotEmpty()) {
                    val m = when {
                        // The format is chosen by suffix only: a .vtt address followed by a query
                        // string falls through to SubRip.
                        url.endsWith(".vtt") -> MimeTypes.TEXT_VTT
                        url.endsWith(".ass") -> MimeTypes.TEXT_SSA
                        else                 -> MimeTypes.APPLICATION_SUBRIP
                    }
                    subs += MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
                        .setMimeType(m)
                        .setLanguage(lang)
                        .setLabel(lbl)
                        .setSelectionFlags(if (lang == "ar") C.SELECTION_FLAG_DEFAULT else 0)
                        .build()
                }
            }
        }

        return MediaItem.Builder()
            .setUri(Uri.parse(streamUrl))
            .setMimeType(mime)
            .setSubtitleConfigurations(subs)
            .build()
    }

    /**
     * يبني MediaItem من JSONObject استجابة API.
     * يدعم شكلين: مغلف داخل "data" أو مسطح.
     * إذا لم يجد URL يعيد null.
     */
    fun buildMediaItemFromApiResponse(apiResponse: JSONObject): MediaItem? {
        // If "data" is present but is not an object, optJSONObject gives null and the top-level
        // object is read instead.
        val data = apiResponse.optJSONObject("data") ?: apiResponse

        // stream_url takes precedence over url; optString gives an empty string for a missing key,
        // so when both are missing or empty the inner ifEmpty returns null from the whole
        // function.
        val streamUrl = data.optString("stream_url").ifEmpty {
            data.optString("url").ifEmpty { return null }
        }
        val streamType = data.optString("stream_type").ifEmpty {
            data.optString("type")
        }
        val subtitles = data.optJSONArray("subtitles")
        return buildMediaItem(streamUrl, streamType, subtitles)
    }

    /**
     * The first matching line wins, and anything unmatched falls back to HLS. For example,
     * ("x.m3u8", "mp4") gives HLS. Extensions are matched anywhere in the address, including paths
     * and query strings.
     */
    fun getMimeType(streamUrl: String, streamType: String = ""): String = when {
        streamType.lowercase() == "hls"  || streamUrl.contains(".m3u8") -> MIME_HLS
        streamType.lowercase() == "dash" || streamUrl.contains(".mpd")  -> MIME_DASH
        streamType.lowercase() == "mp4"  || streamUrl.contains(".mp4")  -> MIME_MP4
        else -> MIME_HLS
    }

    /**
     * يعيد الرابط بعد إزالة المسافات فقط؛ بقية المعاملات غير مستخدمة.
     */
    fun getPlayableUrl(
        @Suppress("UNUSED_PARAMETER") serverBaseUrl: String,
        rawUrl: String,
        @Suppress("UNUSED_PARAMETER") subjectId: String = "",
        @Suppress("UNUSED_PARAMETER") detailPath: String = "",
        @Suppress("UNUSED_PARAMETER") se: String = "0",
        @Suppress("UNUSED_PARAMETER") ep: String = "0"
    ): String {
        val url = rawUrl.trim()
        if (url.startsWith("http")) {
            url.contains("action=moviebox_stream")
        }
        return url
    }
}
