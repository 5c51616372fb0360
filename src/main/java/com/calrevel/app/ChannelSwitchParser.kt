/*
 * Turns JSON array text into channel or category lists and returns an empty list for null, empty
 * or unparseable input instead of throwing.
 */
package com.calrevel.app

import org.json.JSONArray

/** Parses channel and category lists given as JSON arrays with short or long keys. */
object ChannelSwitchParser {

    /**
     * Each field tries its short key first, then its long key, then a default. For example,
     * {"name":"A"} at index 2 yields id "2", group "Other" and progress 0. Entries with no name
     * are skipped but still count toward the index used for the default id. Any exception, such as
     * an element that is not an object, discards the whole list rather than returning the entries
     * parsed so far.
     */
    fun parse(json: String?): List<SwitchChannel> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val arr = JSONArray(json)
            val out = ArrayList<SwitchChannel>(arr.length())
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val name = o.optString("n", o.optString("name", ""))
                if (name.isEmpty()) continue
                out += SwitchChannel(
                    id = o.optString("i", o.optString("id", i.toString())),
                    name = name,
                    logo = o.optString("l", o.optString("logo", "")),
                    url = o.optString("u", o.optString("url", "")),
                    group = o.optString("g", o.optString("group", "Other")),
                    subtitle = o.optString("s", o.optString("subtitle", "")),
                    progress = o.optInt("p", o.optInt("progress", 0)),
                )
            }
            out
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Only the short keys are read here, and an entry is kept only when both its id and its name
     * are non-empty.
     */
    fun parseCategories(json: String?): List<SwitchCategory> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val arr = JSONArray(json)
            val out = ArrayList<SwitchCategory>(arr.length())
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val id = o.optString("i", "")
                val name = o.optString("n", "")
                if (id.isNotEmpty() && name.isNotEmpty()) out += SwitchCategory(id, name)
            }
            out
        } catch (e: Exception) {
            emptyList()
        }
    }
}
