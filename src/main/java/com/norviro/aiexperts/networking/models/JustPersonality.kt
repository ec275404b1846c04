package com.norviro.aiexperts.networking.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Personality strings; toJsonString nests the list under the "personalities" key, mirroring
 * JustInterest.
 */
data class JustPersonality(
    val personalities: ArrayList<String>
) {
    /**
     * Converts the personalities to a JSON string format.
     *
     * @return The personalities as a JSON string.
     */
    fun toJsonString(): String {
        // Create a JSONObject to hold the personalities
        val jsonObject = JSONObject()
        // Put the personalities array into the JSONObject
        jsonObject.put("personalities", JSONArray(personalities))
        // Convert the JSONObject to a string
        return jsonObject.toString()
    }
}
