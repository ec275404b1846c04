package com.norviro.aiexperts.ktornetwork.models

import kotlinx.serialization.Serializable

/**
 * Every key is required and must match the property name exactly; timestamps stay unparsed
 * strings.
 */
@Serializable
data class Content(
  val _id: String,
  val model: String,
  val type: String,
  val content: String,
  val url: String,
  val isActive: Boolean,
  val createdAt: String,
  val updatedAt: String,
)
