/*
 * Holds at most one loaded AdMob rewarded ad, loading it only when AdFreeManager and the remote
 * config allow ads and a unit id is configured. show() consumes the cached ad, tells the caller
 * whether a reward was earned, and starts a new preload whether the ad was dismissed or failed to
 * show. A mutable Boolean holder passed to AdSdkCallback carries the earned state, and grantReward
 * sets it before the dismissal callback reads it.
 */
package com.calrevel.app

import logging.AppLog
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import kotlin.jvm.internal.Ref

object RewardedAdManager {

    private const val TAG = "RewardedAd"
    private var rewarded : RewardedAd? = null
    /**
     * Prevents a second load from starting while one is still in progress.
     */
    private var loading  : Boolean     = false

    fun isReady(): Boolean = rewarded != null

    fun preload(activity: Activity) {
        // The ad is cached or in flight at most once.
        if (rewarded != null || loading) return
        if (!AdFreeManager.isRewardedEnabled()) return
        if (!RemoteConfigManager.isAdsEnabled()) return

        val unitId = RemoteConfigManager.getString("admob_rewarded_id")
        if (unitId.isEmpty()) { Log.d(TAG, "No rewarded ad unit configured"); return }

        // Set before the asynchronous load. Both load callbacks clear it, so a failure allows a
        // retry.
        loading = true
        RewardedAd.load(
            activity, unitId, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewarded = ad; loading = false
                    AdBlockDetector.reportAdSuccess()
                    Log.d(TAG, "✅ Rewarded loaded")
                }
                override fun onAdFailedToLoad(e: LoadAdError) {
                    rewarded = null; loading = false
                    AdBlockDetector.reportAdFailure()
                    AppLog.warn("❌ Rewarded failed: ", e.message, TAG)
                }
            }
        )
    }

    fun show(
        activity: Activity,
        onResult: (rewarded: Boolean) -> Unit   // true = gift mila, false = skip/fail
    ) {
        // With no ad ready, the caller gets false immediately and a load starts, so a later call
        // may succeed.
        val ad = rewarded ?: run {
            Log.d(TAG, "Rewarded not ready")
            onResult(false)
            preload(activity)
            return
        }

        // Stays false unless grantReward flips it, so closing the ad without earning the reward
        // reports false.
        val earned = Ref.BooleanRef()

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Must be cleared before preload, which returns early while an ad is still cached.
                rewarded = null
                preload(activity)
                onResult(earned.element)
            }
            override fun onAdFailedToShowFullScreenContent(e: AdError) {
                rewarded = null
                preload(activity)
                onResult(false)
            }
        }

        ad.show(activity, AdSdkCallback(earned, activity, 0))
    }

    @JvmStatic
    fun grantReward(earned: Ref.BooleanRef, activity: Activity, rewardItem: RewardItem) {
        // Set before AdFreeManager.grant, so the flag is set even if that call fails.
        earned.element = true
        AdFreeManager.grant(activity)   // ✅ ad-free grant karo
        Log.d(TAG, "🎁 Reward granted: ${AdFreeManager.rewardMinutes()} min")
    }
}
