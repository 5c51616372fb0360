/*
 * One folder entry; its icon defaults to a folder or page by type.
 */
package com.calrevel.app

data class BrowseItem(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long = 0,
    val icon: String = if (isDirectory) "📁" else "📄"
)
