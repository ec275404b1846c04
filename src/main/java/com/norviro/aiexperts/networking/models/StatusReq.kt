/*
 * Passed to updateLanguage; carries a single Boolean language flag.
 */
package com.norviro.aiexperts.networking.models

data class StatusReq(
    val language: Boolean
)
