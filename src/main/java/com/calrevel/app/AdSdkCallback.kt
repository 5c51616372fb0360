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
 * One object serving three SDK callbacks; ctx1 and ctx2 are untyped and cast per callback, so each
 * instance must hold the types its callback expects.
 */
class AdSdkCallback : AppLovinSdk.SdkInitializationListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener {

    private val kind: Int          // consent callback: 1 = AdMobManager, any other value = MainActivity
    private val ctx1: Any
    private val ctx2: Any

    // kind 1: AdMobManager consent success
    constructor(ctx2: Activity, ctx1: Context) {
        this.kind = 1
        this.ctx1 = ctx1
        this.ctx2 = ctx2
    }

    constructor(ctx1: Any, ctx2: Any, kind: Int) {
        this.kind = kind
        this.ctx1 = ctx1
        this.ctx2 = ctx2
    }

    override fun onConsentInfoUpdateSuccess() {
        when (kind) {
            1 -> AdMobManager.showConsentForm(ctx2 as Activity, ctx1 as Context)
            else -> MainActivity.onConsentInfoChecked(ctx1 as ConsentInformation, ctx2 as MainActivity)
        }
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Here ctx1 must be a Context and ctx2 a String.
        AdMobManager.onApplovinInitialized(ctx1 as Context, ctx2 as String, configuration)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // ctx1 must be the shared flag that granting the reward sets.
        RewardedAdManager.grantReward(ctx1 as Ref.BooleanRef, ctx2 as Activity, rewardItem)
    }
}
