package com.norviro.aiexperts.networking.models

import android.net.Uri

/**
 * Data class representing a set of properties related to generating a URL.
 *
 * @property path The path of the URL.
 * @property uri The Uri object representing the URI, or `null` if not available.
 * @property fromGallery A boolean flag indicating whether the URL was generated from the gallery.
 */
data class GenerateUrl(
    val path: String,
    val uri: Uri?,
    val fromGallery: Boolean,
)
