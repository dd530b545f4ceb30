/*
 * Turns an untyped map into a String-keyed map of BLE hotspot fields, but only when ssid is a
 * non-empty String.
 */
package com.calverex.smart.ota.ui.kit.model

/** Extracts BLE hotspot info from a raw map; returns null when no ssid is present. */
object BleHotspotInfoParser {

    fun parse(raw: Map<*, *>): Map<String, Any>? {
        val ssid = raw["ssid"] as? String
        if (ssid.isNullOrEmpty()) {
            return null
        }
        val password = raw["password"] as? String
        val encryptType = raw["encryptType"]
        return buildMap {
            // Copies every entry whose key is a String and whose value is non-null, so fields not
            // named below also pass through.
            raw.forEach { (k, v) ->
                if (k is String && v != null) {
                    put(k, v)
                }
            }
            // These puts run after the copy, so the named keys end up holding the extracted
            // values.
            put("ssid", ssid)
            if (password != null) {
                put("password", password)
            }
            if (encryptType != null) {
                put("encryptType", encryptType)
            }
        }
    }
}
