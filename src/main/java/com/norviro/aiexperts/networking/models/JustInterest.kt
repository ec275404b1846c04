package com.norviro.aiexperts.networking.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents a list of interests.
 *
 * @property interests The list of interests.
 */
data class JustInterest(
    val interests: ArrayList<String>
) {
    /**
     * Converts the interests to a JSON string format.
     *
     * @return The interests as a JSON string.
     */
    fun toJsonString(): String {
        // Create a JSONObject to hold the interests
        val jsonObject = JSONObject()
        // Put the interests array into the JSONObject
        jsonObject.put("interests", JSONArray(interests))
        // Convert the JSONObject to a string
        return jsonObject.toString()
    }
}
