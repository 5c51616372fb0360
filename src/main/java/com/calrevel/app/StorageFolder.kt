/*
 * Holds a folder's name, path, file and subfolder counts, and an icon.
 */
package com.calrevel.app

data class StorageFolder(
    val name: String,
    val path: String,
    val fileCount: Int,
    val folderCount: Int,
    val icon: String = "📁"
)
