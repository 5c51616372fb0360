package com.calrevel.app

import android.app.Activity
import android.content.Context
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Runnable that dispatches on kind; first and second must have the types its branch casts to, or
 * run throws.
 */
class DeferredAction(private val first: Any, private val second: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> AdMobManager.showTimeoutDismiss(first as Ref.BooleanRef, second as () -> Unit)
            1 -> BrowseFragment.populateBrowseHome(first as View, second as BrowseFragment)
            2 -> DeviceReporter.fetchBlockedStatus(first as Context, second as (Any?) -> Any?)
            else -> SecurityManager.verifyLocalHash(first as String, second as Activity)
        }
    }
}
