/*
 * Plain holder for name, job, id and createdAt, all kept as strings.
 */
package com.norviro.aiexperts.networking.models

data class RegisModel(
    val name: String,
    val job: String,
    val id: String,
    val createdAt: String
)
