/*
 * Anything shown as a tag exposes its label through tag.
 */
package com.norviro.aiexperts.tagadapter

interface Taggable {
    val tag: String
}
