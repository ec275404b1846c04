/*
 * Shorter name for a mutable list of configuration entries; it adds no new type.
 */
package com.norviro.aiexperts.networking.models

typealias AppConfigModel = ArrayList<AppConfigModelElement>
