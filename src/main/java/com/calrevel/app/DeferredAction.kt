package com.calrevel.app

import android.app.Activity
import android.content.Context
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Runnable that dispatches on kind; ctx1 and ctx2 must have the types its branch casts to, or run
 * throws.
 */
class DeferredAction(private val ctx1: Any, private val ctx2: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> AdMobManager.showTimeoutDismiss(ctx1 as Ref.BooleanRef, ctx2 as () -> Unit)
            1 -> BrowseFragment.populateBrowseHome(ctx1 as View, ctx2 as BrowseFragment)
            2 -> DeviceReporter.fetchBlockedStatus(ctx1 as Context, ctx2 as (Any?) -> Any?)
            else -> SecurityManager.verifyLocalHash(ctx1 as String, ctx2 as Activity)
        }
    }
}
