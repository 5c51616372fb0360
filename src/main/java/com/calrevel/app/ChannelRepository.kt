/*
 * Fetches the live-channel catalogue and category list from remote PHP endpoints and caches them
 * in a synchronized in-memory map and in SharedPreferences. syncVersion compares a packed remote
 * revision with the stored one and wipes every cache when they differ. load serves a group from
 * memory, then disk, and otherwise builds it by filtering and ordering the raw catalogue that
 * ensureAllChannelsLoaded fetches. Network work runs on fresh threads and its callbacks are posted
 * to the main looper. Cache hits instead invoke the callback synchronously on the caller's thread.
 */
package com.calrevel.app

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

object ChannelRepository {

    /**
     * Background results are posted here so callbacks run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [block] on a new background thread. */
    private fun io(block: () -> Unit) {
        // Each call starts its own unpooled thread, with no de-duplication of concurrent requests.
        Thread { block() }.start()
    }

    private const val PREFS = "vivid_channels_cache"
    private const val KEY_CATS = "cats"
    private const val KEY_SCHEMA = "cache_schema"
    private const val KEY_VERSION = "content_version"
    /**
     * Each group's channel list is stored under this prefix plus the group name.
     */
    private const val PREFIX_GROUP = "grp_"
    private const val SCHEMA = 3   // bump to flush older cache formats

    // Synchronized: syncVersion clears it on a background thread while the main thread uses it.
    private val memory = java.util.Collections.synchronizedMap(HashMap<String, List<SwitchChannel>>())
    /**
     * Full channels.php catalogue. An empty list means not loaded yet; it is written on a
     * background thread and read on the main thread.
     */
    private var allChannelsRaw: List<JSONObject> = emptyList()
    /**
     * These flags make the schema check and the version sync run at most once per process.
     */
    private var schemaChecked = false
    private var versionChecked = false

    /**
     * Returns the first key that is present, non-null and non-empty. For example, with category_id
     * missing and categoryId "7" it returns "7"; with neither it returns "".
     */
    private fun field(d: JSONObject, vararg keys: String): String {
        for (k in keys) {
            if (d.has(k) && !d.isNull(k)) {
                val v = d.optString(k, "")
                if (v.isNotEmpty()) return v
            }
        }
        return ""
    }

    /**
     * Only the first qualities entry is looked at. If its url is empty, the top-level url is used,
     * not later entries.
     */
    private fun bestUrlFrom(d: JSONObject): String {
        val arr = d.optJSONArray("qualities")
        if (arr != null && arr.length() > 0) {
            arr.optJSONObject(0)?.optString("url", "")?.let { if (it.isNotEmpty()) return it }
        }
        return d.optString("url", "")
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun ensureSchema(ctx: Context) {
        if (schemaChecked) return
        schemaChecked = true
        // A first install reads the default 0, so it also takes the clearing branch.
        if (prefs(ctx).getInt(KEY_SCHEMA, 0) != SCHEMA) {
            android.util.Log.d("ChannelRepository", "cache schema changed — clearing")
            // clear() also drops the stored content version and the categories, so the next
            // syncVersion sees -1 and records the current revision.
            prefs(ctx).edit().clear().putInt(KEY_SCHEMA, SCHEMA).apply()
            memory.clear()
        }
    }

    /**
     * One-time per app run: read platform revision from meta.php and wipe local
     * caches when content changed. Runs in background.
     */
    fun syncVersion(ctx: Context, onDone: (() -> Unit)? = null) {
        // Calls after the first skip the network and run onDone synchronously.
        if (versionChecked) {
            onDone?.invoke()
            return
        }
        // Set before the request, so a failed meta fetch is not retried this run.
        versionChecked = true
        ensureSchema(ctx)
        io {
            val meta = VividChannelsApi.getObject("meta.php")
            // Packs both revisions into one number, e.g. categoriesV 2 and channelsV 15 give
            // 2_000_015.
            val remote = (meta?.optLong("categoriesV", 0L) ?: 0L) * 1_000_000L +
                (meta?.optLong("channelsV", 0L) ?: 0L)
            // -1 means nothing stored yet, so the first successful meta fetch always clears and
            // stores.
            val local = prefs(ctx).getLong(KEY_VERSION, -1L)
            // Any difference in either direction wipes every cached group, the category list and
            // the raw catalogue. A failed meta request (e.g. offline) keeps them.
            if (meta != null && remote != local) {
                prefs(ctx).edit()
                    .clear()
                    .putLong(KEY_VERSION, remote)
                    .putInt(KEY_SCHEMA, SCHEMA)
                    .apply()
                memory.clear()
                allChannelsRaw = emptyList()
            }
            // Posted even when nothing changed, so callers can always wait on it.
            mainHandler.post { onDone?.invoke() }
        }
    }

    /** Looks up a channel's best stream url in the raw catalogue. */
    fun fetchUrl(channelId: String, onResult: (String) -> Unit) {
        // An empty id answers "" at once without loading the catalogue.
        if (channelId.isEmpty()) { onResult(""); return }
        ensureAllChannelsLoaded {
            // Linear scan; with duplicate ids the first entry wins.
            val d = allChannelsRaw.firstOrNull { it.optString("id") == channelId }
            onResult(d?.let { bestUrlFrom(it) } ?: "")
        }
    }

    fun cachedCategories(ctx: Context): List<SwitchCategory> {
        // A missing key yields an empty list, so callers treat it as not cached.
        val raw = prefs(ctx).getString(KEY_CATS, null) ?: return emptyList()
        return ChannelSwitchParser.parseCategories(raw)
    }

    fun saveCategories(ctx: Context, cats: List<SwitchCategory>) {
        // An empty list is not written, so an earlier saved category list survives.
        if (cats.isEmpty()) return
        val arr = JSONArray()
        for (c in cats) {
            arr.put(JSONObject().put("i", c.id).put("n", c.name))
        }
        prefs(ctx).edit().putString(KEY_CATS, arr.toString()).apply()
    }

    /** In-memory first (instant switching), then disk; null if never fetched. */
    fun cached(ctx: Context, groupName: String): List<SwitchChannel>? {
        ensureSchema(ctx)
        // Disk results enter memory only when they parse to a non-empty list. An empty parse
        // returns null, so load fetches again.
        memory[groupName]?.let { return it }
        val raw = prefs(ctx).getString(PREFIX_GROUP + groupName, null) ?: return null
        val parsed = ChannelSwitchParser.parse(raw)
        if (parsed.isNotEmpty()) memory[groupName] = parsed
        return parsed.ifEmpty { null }
    }

    fun load(ctx: Context, categoryId: String, groupName: String, onResult: (List<SwitchChannel>) -> Unit) {
        // A cache hit calls onResult synchronously on the caller's thread.
        cached(ctx, groupName)?.let {
            onResult(it)
            return
        }

        ensureAllChannelsLoaded {
            // seq records catalogue position. Entries without order get Long.MAX_VALUE, so orders
            // 5, none, 2 come out as 2, 5, none, with ties kept in catalogue order.
            data class Row(val order: Long, val seq: Int, val ch: SwitchChannel)

            val rows = ArrayList<Row>()
            var seq = 0
            for (d in allChannelsRaw) {
                // Either key spelling counts; entries with neither compare as "" and match only an
                // empty categoryId.
                if (field(d, "category_id", "categoryId") != categoryId) continue
                val name = d.optString("name", "")
                // Entries lacking a name or a playable url are dropped.
                if (name.isEmpty()) continue
                val url = bestUrlFrom(d)
                if (url.isEmpty()) continue
                val order = if (d.has("order") && !d.isNull("order")) d.optLong("order") else Long.MAX_VALUE
                rows.add(
                    Row(order, seq++, SwitchChannel(
                        d.optString("id", ""),
                        name,
                        field(d, "logo_url", "logoUrl"),
                        url,
                        groupName,
                        "",
                        0,
                    )),
                )
            }

            val list = rows.sortedWith(compareBy({ it.order }, { it.seq })).map { it.ch }
            android.util.Log.d(
                "ChannelRepository",
                "loaded ${list.size} channels for $groupName ($categoryId)",
            )
            // An empty list (e.g. a failed fetch) is not kept in memory, so the next call fetches again.
            if (list.isNotEmpty()) memory[groupName] = list
            // An empty result is still written as "[]", which cached() later treats as absent.
            save(ctx, groupName, list)
            onResult(list)
        }
    }

    /** Categories from categories.php; served from the disk cache when present. */
    fun loadCategories(ctx: Context, onResult: (List<SwitchCategory>) -> Unit) {
        // A disk hit answers synchronously; only a miss goes to the network.
        val cached = cachedCategories(ctx)
        if (cached.isNotEmpty()) {
            onResult(cached)
            return
        }
        io {
            val arr = VividChannelsApi.getArray("categories.php")
            val rows = ArrayList<Triple<Long, String, String>>()
            var seq = 0L
            for (i in 0 until arr.length()) {
                val d = arr.getJSONObject(i)
                // A missing name falls back to title.
                val name = d.optString("name", "").ifEmpty { d.optString("title", "") }
                if (name.isEmpty()) continue
                val type = d.optString("type", "channels").lowercase()
                // A missing type counts as "channels". Only channels, channel and live are kept,
                // in any letter case.
                if (type != "channels" && type != "channel" && type != "live") continue
                val id = d.optString("id", "")
                if (id.isEmpty()) continue
                // seq counts only kept rows. For example, the third kept row without order gets
                // 1002, after explicit orders below 1000.
                val order = if (d.has("order") && !d.isNull("order")) d.optLong("order") else 1000L + seq
                rows.add(Triple(order, id, name))
                seq++
            }
            // sortedBy is stable, so equal orders keep the server's order.
            val cats = rows.sortedBy { it.first }.map { (_, id, name) -> SwitchCategory(id, name) }
            android.util.Log.d("ChannelRepository", "categories loaded: ${cats.size}")
            // Categories are saved on the main thread just before the callback.
            mainHandler.post {
                saveCategories(ctx, cats)
                onResult(cats)
            }
        }
    }

    /**
     * Groups the channels by their group (or [fallbackGroup]) and caches
     * each group's list in memory and on disk.
     */
    fun preload(ctx: Context, fallbackGroup: String, channels: List<SwitchChannel>) {
        ensureSchema(ctx)
        // Nothing is cached when there are no channels or no fallback group name.
        if (channels.isEmpty() || fallbackGroup.isEmpty()) return
        val byGroup = LinkedHashMap<String, MutableList<SwitchChannel>>()
        for (ch in channels) {
            // Channels with an empty group go under fallbackGroup. LinkedHashMap keeps groups in
            // first-seen order.
            val g = ch.group.ifEmpty { fallbackGroup }
            byGroup.getOrPut(g) { mutableListOf() }.add(ch)
        }
        for ((g, list) in byGroup) {
            if (g.isEmpty() || list.isEmpty()) continue
            // Replaces any existing memory and disk list for that group wholesale.
            memory[g] = list
            save(ctx, g, list)
        }
    }

    /** Map a channel id to its group name (category label). */
    fun resolveGroupForChannel(
        ctx: Context,
        channelId: String,
        categories: List<SwitchCategory>,
        onResult: (String) -> Unit,
    ) {
        if (channelId.isEmpty()) { onResult(""); return }
        ensureAllChannelsLoaded {
            val d = allChannelsRaw.firstOrNull { it.optString("id") == channelId }
            val catId = d?.let { field(it, "category_id", "categoryId") } ?: ""
            // An unknown channel or unmatched category id yields "".
            val group = categories.firstOrNull { it.id == catId }?.name ?: ""
            android.util.Log.d(
                "ChannelRepository",
                "channel $channelId -> cat=$catId group=$group",
            )
            onResult(group)
        }
    }

    private fun ensureAllChannelsLoaded(onDone: () -> Unit) {
        // An empty response leaves the list empty, so the next call fetches again.
        if (allChannelsRaw.isNotEmpty()) {
            onDone()
            return
        }
        io {
            val arr = VividChannelsApi.getArray("channels.php")
            val list = ArrayList<JSONObject>(arr.length())
            for (i in 0 until arr.length()) {
                list.add(arr.getJSONObject(i))
            }
            // Assigned on the worker thread before onDone is posted, so the callback sees the new
            // list.
            allChannelsRaw = list
            mainHandler.post { onDone() }
        }
    }

    private fun save(ctx: Context, groupName: String, list: List<SwitchChannel>) {
        val arr = JSONArray()
        for (c in list) {
            val o = JSONObject()
            o.put("i", c.id)
            o.put("n", c.name)
            // The logo key is written only when non-empty, keeping stored entries short.
            if (c.logo.isNotEmpty()) o.put("l", c.logo)
            o.put("g", c.group)
            arr.put(o)
        }
        // apply() writes to disk asynchronously; later reads in this process already see the new
        // value.
        prefs(ctx).edit().putString(PREFIX_GROUP + groupName, arr.toString()).apply()
    }
}
