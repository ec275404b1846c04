package com.norviro.aiexperts.ktornetwork.models

import kotlinx.serialization.Serializable

/**
 * Keys without a default are required and must match the property name exactly; timestamps stay unparsed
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
  /** Optional: a still of a video item, and whether the item is still being prepared. */
  val previewLink: String? = null,
  val isLoading: Boolean? = null,
) {
  val isVideo: Boolean get() = type == "video"
}
