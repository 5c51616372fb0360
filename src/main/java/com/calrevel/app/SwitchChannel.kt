/*
 * Holds a channel's id, name, logo, url, group, subtitle and progress.
 */
package com.calrevel.app

data class SwitchChannel(
    val id: String,
    val name: String,
    val logo: String,
    val url: String,
    val group: String,
    val subtitle: String,
    val progress: Int
)
