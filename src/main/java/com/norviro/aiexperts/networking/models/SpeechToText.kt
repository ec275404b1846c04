package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

/**
 * A Google service-account key. The property names are the key file's own, since AuthInfo.stt()
 * turns this back into the JSON that ServiceAccountCredentials reads.
 */
@Serializable
data class SpeechToText(
    val type: String,
    val project_id: String,
    val private_key_id: String,
    val private_key: String,
    val client_email: String,
    val client_id: String,
    val auth_uri: String,
    val token_uri: String,
    val auth_provider_x509_cert_url: String,
    val client_x509_cert_url: String,
    val universe_domain: String? = null
)
