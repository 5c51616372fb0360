/*
 * Holds a category's id and display name, compared by value.
 */
package com.calrevel.app

data class SwitchCategory(
    val id: String,
    val name: String
)
