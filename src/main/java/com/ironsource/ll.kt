/*
 * Holds a message with an ad id, a command and optional JSON params, and its companion parses one
 * from a JSON string.
 */
package com.ironsource

import org.json.JSONException
import org.json.JSONObject

data class ll(val adId: String, val command: String, val params: JSONObject?) {

    override fun toString(): String =
        "MessageToNative(adId=$adId, command=$command, params=$params)"

    companion object {
        /** Parses a JSON message with `adId`, `command` and optional `params`. */
        @JvmStatic
        @Throws(JSONException::class)
        fun a(jsonStr: String): ll {
            val json = JSONObject(jsonStr)
            // getString throws JSONException when adId or command is missing.
            val adId = json.getString("adId")
            val command = json.getString("command")
            // optJSONObject yields null when params is absent or not an object.
            val params = json.optJSONObject("params")
            return ll(adId, command, params)
        }
    }
}
