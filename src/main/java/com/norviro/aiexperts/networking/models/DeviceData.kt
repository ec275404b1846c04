/*
 * Wraps one device string in a data class, giving value equality and copy.
 */
package com.norviro.aiexperts.networking.models

data class DeviceData(val device:String)
