/*
 * Result wrapper holding either success data or the Throwable that caused a failure.
 */
package com.belrevo.android.libsupremaac.installreferrer

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Throwable) : ApiResult<Nothing>()
}
