/*
 * The simplest Taggable: its only data is the tag string it overrides.
 */
package com.norviro.aiexperts.networking.models

import com.norviro.aiexperts.tagadapter.Taggable

data class TaggableModel(override val tag: String) : Taggable
