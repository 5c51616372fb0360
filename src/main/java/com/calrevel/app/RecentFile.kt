/*
 * One recently opened media entry; the timestamp defaults to creation time in epoch milliseconds.
 */
package com.calrevel.app

data class RecentFile(val name: String, val url: String, val timestamp: Long = System.currentTimeMillis())
