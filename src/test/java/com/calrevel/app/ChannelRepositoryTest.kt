/*
 * Tests ChannelRepository against a local stub ApiServer whose responses the tests control through
 * JSON files under the channels directory. setUp starts the server on a free port and points the
 * "vivid.api" system property at it. It also resets the repository's static caches and writes
 * fixture categories and channels. Tests then delete or rename those files to tell network results
 * apart from memory and disk cache results. Results arrive through callbacks, so result idles the
 * main looper while it polls.
 */
package com.calrevel.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vivid.stub.ApiServer
import java.io.File

/** ChannelRepository against the channels API: categories, a category's channels, a channel's URL and group. */
@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {

    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The getter recreates the directory on each access; mkdirs does nothing when it already
     * exists.
     */
    private val dir get() = File(tmp.root, "channels").apply { mkdirs() }

    @Before
    fun setUp() {
        // Port 0 makes the server bind any free port, which port() then reports for the base URL.
        server = ApiServer(tmp.root.toPath()).apply { start(0) }
        System.setProperty("vivid.api", "http://127.0.0.1:${server.port()}")
        // Clears the cached lists and check flags so that state from one test never leaks into the
        // next.
        resetStatics(ChannelRepository, "allChannelsRaw" to emptyList<Any>(), "versionChecked" to false, "schemaChecked" to false, "memory" to null)
        // Fixture: m has type "vod" and must be dropped, while "LIVE", "channel" and a missing
        // type are all kept. u has no order and is expected last. The entry with an empty id and
        // the one without a name are expected absent.
        File(dir, "categories.json").writeText("""[
            {"id": "b", "name": "Beta", "order": 2},
            {"id": "a", "name": "Alpha", "type": "LIVE", "order": 1},
            {"id": "m", "name": "Movies", "type": "vod", "order": 0},
            {"id": "u", "name": "Unordered", "type": "channel"},
            {"id": "", "name": "No id"}, {"id": "x"}]""")
        // News fixture: n1b uses the "categoryId" key and has qualities, and its expected URL is
        // the first quality's ("q1"), not "top". nx has an empty URL and must be skipped, and nz
        // has no order and comes last. s1 belongs to category b.
        File(dir, "channels.json").writeText("""[
            {"id": "n2", "name": "Two", "category_id": "news", "order": 2, "url": "u2"},
            {"id": "n1a", "name": "One A", "category_id": "news", "order": 1, "url": "u1a"},
            {"id": "n1b", "name": "One B", "categoryId": "news", "order": 1, "url": "top",
             "qualities": [{"label": "hd", "url": "q1"}, {"label": "sd", "url": "q2"}]},
            {"id": "nx", "name": "No URL", "category_id": "news", "order": 0, "url": ""},
            {"id": "nz", "name": "Last", "category_id": "news", "url": "uz"},
            {"id": "s1", "name": "Sport", "category_id": "b", "order": 1, "url": "us"}]""")
    }

    @After
    fun tearDown() {
        System.clearProperty("vivid.api")
        resetStatics(ChannelRepository, "versionChecked" to true) // so the next app start does not sync against no server
        server.stop()
    }


    /** Runs [call] and waits (idling the main looper) for its callback's value. */
    private fun <T> result(call: ((T) -> Unit) -> Unit): T? {
        var out: T? = null
        var done = false
        call { out = it; done = true }
        // Polls up to 150 times, idling the looper and then sleeping 20 ms, about 3 s in total. If
        // the callback never fires it returns null, so callers' !! fail.
        repeat(150) { ShadowLooper.idleMainLooper(); if (done) return out; Thread.sleep(20) }
        return out
    }

    private fun categories() = result<List<SwitchCategory>> { ChannelRepository.loadCategories(app, it) }
    private fun news() = result<List<SwitchChannel>> { ChannelRepository.load(app, "news", "News", it) }

    @Test
    fun categoriesAreOrderedFilteredByTypeAndCachedOnDisk() {
        // m is filtered out by type, a and b follow their order values, and u, with no order,
        // comes last.
        assertEquals(listOf("a" to "Alpha", "b" to "Beta", "u" to "Unordered"), categories()!!.map { it.id to it.name })
        File(dir, "categories.json").delete()
        // The server file is gone, yet the same ids come back, so the first load was cached.
        assertEquals(listOf("a", "b", "u"), categories()!!.map { it.id })
    }

    @Test
    fun channelsOfACategoryAreOrderedSkipUrlLessAndAreCached() {
        val list = news()!!
        assertEquals(listOf("n1a", "n1b", "n2", "nz"), list.map { it.id })
        assertEquals(listOf("u1a", "q1", "u2", "uz"), list.map { it.url })
        assertTrue(list.all { it.group == "News" })

        File(dir, "channels.json").delete()
        assertEquals(list, news()) // memory
        // Clearing the memory caches forces the next load to read the disk cache.
        resetStatics(ChannelRepository, "allChannelsRaw" to emptyList<Any>(), "memory" to null)
        assertEquals(listOf("One A", "One B", "Two", "Last"), news()!!.map { it.name }) // disk
    }

    @Test
    fun channelUrlAndGroupComeFromTheCatalogue() {
        assertEquals("q1", result<String> { ChannelRepository.fetchUrl("n1b", it) })
        // An unknown channel id yields an empty string, not null.
        assertEquals("", result<String> { ChannelRepository.fetchUrl("missing", it) })
        val cats = categories()!!
        // s1 belongs to category b, so its group is that category's name, Beta.
        assertEquals("Beta", result<String> { ChannelRepository.resolveGroupForChannel(app, "s1", cats, it) })
        assertEquals("", result<String> { ChannelRepository.resolveGroupForChannel(app, "missing", cats, it) })
    }

    @Test
    fun failedFetchesAreRetriedOnTheNextCall() {
        // With both files renamed the server has nothing to serve, so every fetch fails.
        File(dir, "categories.json").renameTo(File(dir, "categories.bak"))
        File(dir, "channels.json").renameTo(File(dir, "channels.bak"))
        // A failed fetch yields empty lists and is not cached: after the files are restored, the
        // next calls return 3 categories and 4 channels.
        assertEquals(emptyList<SwitchCategory>(), categories())
        assertEquals(emptyList<SwitchChannel>(), news())

        File(dir, "categories.bak").renameTo(File(dir, "categories.json"))
        File(dir, "channels.bak").renameTo(File(dir, "channels.json"))
        assertEquals(3, categories()!!.size)
        assertEquals(4, news()!!.size)
    }

    @Test
    fun unchangedOrUnreadableContentVersionKeepsTheCaches() {
        // Pre-seeds the cache prefs with a schema value, a stored content version and one category
        // in short-key form. The later syncs must leave the cached category in place.
        app.getSharedPreferences("vivid_channels_cache", 0).edit().putInt("cache_schema", 3)
            .putLong("content_version", 1_000_007L).putString("cats", """[{"i":"c","n":"Cached"}]""").commit()
        // No meta.json exists yet, so the sync finds no meta. The callback must still fire.
        assertEquals(Unit, result<Unit> { done -> ChannelRepository.syncVersion(app) { done(Unit) } }) // offline: no meta
        assertEquals(listOf("Cached"), categories()!!.map { it.name })
        File(dir, "meta.json").writeText("""{"categoriesV": 1, "channelsV": 7}""")
        // Without clearing versionChecked, the second syncVersion would skip the check.
        resetStatics(ChannelRepository, "versionChecked" to false)
        assertEquals(Unit, result<Unit> { done -> ChannelRepository.syncVersion(app) { done(Unit) } })
        assertEquals(listOf("Cached"), categories()!!.map { it.name })
    }
}
