package com.calrevel.app

import android.app.Activity
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.ump.ConsentInformation
import kotlin.jvm.internal.Ref

/**
 * One object serving three SDK callbacks; first and second are untyped and cast per callback, so
 * each instance must hold the types its callback expects.
 */
class AdSdkCallback : AppLovinSdk.SdkInitializationListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener {

    private val kind: Int          // consent callback: 1 = AdMobManager, any other value = MainActivity
    private val first: Any
    private val second: Any

    // kind 1: AdMobManager consent success
    constructor(activity: Activity, context: Context) {
        this.kind = 1
        this.first = context
        this.second = activity
    }

    constructor(first: Any, second: Any, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun onConsentInfoUpdateSuccess() {
        when (kind) {
            1 -> AdMobManager.showConsentForm(second as Activity, first as Context)
            else -> MainActivity.onConsentInfoChecked(first as ConsentInformation, second as MainActivity)
        }
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Here first must be a Context and second a String.
        AdMobManager.onApplovinInitialized(first as Context, second as String, configuration)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // first must be the shared flag that granting the reward sets.
        RewardedAdManager.grantReward(first as Ref.BooleanRef, second as Activity, rewardItem)
    }
}
