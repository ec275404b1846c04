/*
 * Wraps one page of UserItem entries with its page counts and a Support object.
 */
package com.norviro.aiexperts.networking.models

data class UserModel (
    val page: Long,
    val perPage: Long,
    val total: Long,
    val totalPages: Long,
    val data: List<UserItem>,
    val support: Support
)
