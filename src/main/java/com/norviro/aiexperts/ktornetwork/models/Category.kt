/*
 * Holds one category record; every property is a required serialized key with no default.
 */
package com.norviro.aiexperts.ktornetwork.models

import kotlinx.serialization.Serializable

@Serializable
data class Category(
  val _id: String,
  val name: String,
  val isActive: Boolean,
  val createdAt: String,
  val updatedAt: String,
  val index: Long,
)
