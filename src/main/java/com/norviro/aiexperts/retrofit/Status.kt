/*
 * Six status values, from SUCCESS to UNAUTHORIZED.
 */
package com.norviro.aiexperts.retrofit

enum class Status {
    SUCCESS, ERROR, START, FINISH, LOADING, UNAUTHORIZED
}
