/*
 * Carries an ID token that Gson serializes under the JSON key id_token.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class RequestModel(
    @SerializedName("id_token")
    val idToken: String
)
