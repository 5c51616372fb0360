package com.calrevel.app

import android.content.Context
import android.content.SharedPreferences

/**
 * Tracks a temporary ad-free window granted for a rewarded ad. The expiry
 * time is stored in SharedPreferences.
 */
object AdFreeManager {

    private const val PREFS = "vivid_adfree"
    private const val KEY_UNTIL = "ad_free_until"

    fun isAdFree(ctx: Context): Boolean {
        val until = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong(KEY_UNTIL, 0L)
        return until > System.currentTimeMillis()
    }

    fun grant(ctx: Context, minutes: Int = rewardMinutes()) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val current = prefs.getLong(KEY_UNTIL, 0L)
        // Extend from the later of `now` and the current expiry, so a
        // second rewarded-ad view tacks on time instead of resetting it.
        val base = maxOf(current, System.currentTimeMillis())
        // The multiply is done in Long, so it cannot overflow Int. For example, granting 15
        // minutes with 5 minutes still left sets the expiry 20 minutes from now.
        prefs.edit().putLong(KEY_UNTIL, base + minutes * 60_000L).apply()
    }

    /** Reads the remote `rewarded_enabled` flag. */
    fun isRewardedEnabled(): Boolean =
        RemoteConfigManager.getBoolean("rewarded_enabled")

    fun rewardMinutes(): Int {
        return RemoteConfigManager.getString("reward_minutes")
            .toIntOrNull()?.coerceIn(1, 240) ?: 15
    }

    fun remainingMinutes(ctx: Context): Int {
        val until = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong(KEY_UNTIL, 0L)
        val remaining = until - System.currentTimeMillis()
        // Adds one whole minute to the truncated count, so 90 s left reports 2 and 1 ms left
        // reports 1.
        return if (remaining <= 0) 0 else (remaining / 60_000L + 1).toInt()
    }

    fun clear(ctx: Context) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().remove(KEY_UNTIL).apply()
    }
}
