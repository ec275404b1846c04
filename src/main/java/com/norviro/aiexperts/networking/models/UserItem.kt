/*
 * Describes a single user entry, the element type of UserModel's data list.
 */
package com.norviro.aiexperts.networking.models

data class UserItem (
    val id: Long,
    val email: String,
    val firstName: String,
    val lastName: String,
    val avatar: String
)
