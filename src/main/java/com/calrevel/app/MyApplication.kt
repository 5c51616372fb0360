/*
 * Runs app-wide startup once per process: a version sync on the main thread, then one
 * main-dispatcher coroutine that sets up remote config, its listener and ads, in that order.
 */
package com.calrevel.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.TheeInvisibleMan

class MyApplication : TheeInvisibleMan(0) {
    override fun onCreate() {
        super.onCreate()

        ChannelRepository.syncVersion(this)

        // كل شيء في scope واحد مرتب: init أولاً ثم startListening ثم إعلانات
        CoroutineScope(Dispatchers.Main).launch {
            RemoteConfigManager.init()
            RemoteConfigManager.startListening(this@MyApplication)
            AdMobManager.initialize(this@MyApplication)
            AppOpenAdManager.init(this@MyApplication)
            AppOpenAdManager.load()
        }
    }
}
