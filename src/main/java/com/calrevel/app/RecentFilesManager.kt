/*
 * Keeps a most-recent-first history of opened media in private shared preferences as a single
 * Gson-encoded JSON list. Each add reads the whole list, moves or inserts the URL at the front and
 * writes the list back, so URLs stay unique and the list never grows past twenty entries.
 */
package com.calrevel.app

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder

object RecentFilesManager {

    private const val PREFS_NAME = "vivid_recent"
    private const val KEY_RECENT = "recent_files"
    private const val MAX_ITEMS = 20

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getRecent(context: Context): MutableList<RecentFile> {
        val json = prefs(context).getString(KEY_RECENT, null) ?: return mutableListOf()
        // Missing, unparsable or null JSON all yield an empty list instead of an error.
        return try {
            Gson().fromJson(json, object : TypeToken<MutableList<RecentFile>>() {}.type)
                ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    fun addRecent(context: Context, name: String, url: String) {
        val list = getRecent(context)
        // Remove duplicate if already exists
        list.removeAll { it.url == url }
        list.add(0, RecentFile(name, url))
        // Keep only the most recent items
        while (list.size > MAX_ITEMS) list.removeAt(list.lastIndex)
        save(context, list)
    }

    fun clearRecent(context: Context) {
        prefs(context).edit().remove(KEY_RECENT).apply()
    }

    private fun save(context: Context, list: MutableList<RecentFile>) {
        val json = Gson().toJson(list)
        prefs(context).edit().putString(KEY_RECENT, json).apply()
    }

    fun getDisplayName(url: String): String {
        return try {
            val decoded = URLDecoder.decode(url, "UTF-8")
            val namePart = decoded.substringBefore("?").substringAfterLast("/")
            // Decoding and then dropping the query leaves the last path segment, so a URL ending
            // in /clip%20one.mp4?t=1 gives "clip one.mp4"; empty names and names of 100 or more
            // characters fall back to "Media File".
            if (namePart.isEmpty() || namePart.length >= 100) "Media File" else namePart
        } catch (e: Exception) {
            "Media File"
        }
    }
}
