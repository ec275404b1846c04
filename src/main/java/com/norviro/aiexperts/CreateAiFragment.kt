/*
 * Declares two file-private string keys named as argument parameters.
 */
package com.norviro.aiexperts

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
