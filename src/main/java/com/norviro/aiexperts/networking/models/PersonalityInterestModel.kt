/*
 * Carries two string lists and writes them out as one JSON object with an array under each key.
 */
package com.norviro.aiexperts.networking.models

import org.json.JSONArray
import org.json.JSONObject

data class PersonalityInterestModel(
    val personalities: ArrayList<String>,
    val interests: ArrayList<String>
){
    /**
     * An empty list still yields its key with an empty array, for example "interests":[].
     */
    fun toJsonString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("personalities",JSONArray(personalities))
        jsonObject.put("interests",JSONArray(interests))

        return jsonObject.toString()
    }

}
