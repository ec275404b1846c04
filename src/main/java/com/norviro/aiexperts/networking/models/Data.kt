/*
 * Holds a user's numeric id, email, first and last names, and avatar as plain strings.
 */
package com.norviro.aiexperts.networking.models

data class Data(
    val id: Long,
    val email: String,
    val firstName: String,
    val lastName: String,
    val avatar: String
)
